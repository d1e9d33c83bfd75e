/*
 * Switches from the SMS-code sign-in to SDK_LoginActivity, handing it the same extras Bundle.
 */
package com.velrorio.pay.ui.activity;

import android.view.View;
import com.velrorio.pay.utils.ui.ActivityNavigator;

public class MsgTitleRightClickListener implements View.OnClickListener {
    private final SDK_MsgLoginActivity activity;

    public MsgTitleRightClickListener(SDK_MsgLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startActivity(activity, SDK_LoginActivity.class, "", activity.extras);
    }
}
