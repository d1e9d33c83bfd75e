/*
 * Forwards a tap to SDK_LoginActivity.login; the listener checks nothing itself.
 */
package com.velrorio.pay.ui.activity;

import android.view.View;

public class LoginClickListener implements View.OnClickListener {
    private final SDK_LoginActivity activity;

    public LoginClickListener(SDK_LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.login();
    }
}
