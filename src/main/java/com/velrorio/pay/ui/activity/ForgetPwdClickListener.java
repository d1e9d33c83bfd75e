/*
 * Opens FindLoginPwdActivity from the password sign-in screen, passing that screen's own extras
 * Bundle on.
 */
package com.velrorio.pay.ui.activity;

import android.view.View;
import com.velrorio.pay.ui.activity.forget.FindLoginPwdActivity;
import com.velrorio.pay.utils.ui.ActivityNavigator;

public class ForgetPwdClickListener implements View.OnClickListener {
    /**
     * The screen whose extras are forwarded and which starts the next one.
     */
    private final SDK_LoginActivity activity;

    public ForgetPwdClickListener(SDK_LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startActivity(activity, FindLoginPwdActivity.class, "", activity.extras);
    }
}
