/*
 * Forwards a tap to SDK_MsgLoginActivity.login; the listener itself checks nothing.
 */
package com.velrorio.pay.ui.activity;

import android.view.View;

public class MsgLoginClickListener implements View.OnClickListener {
    private final SDK_MsgLoginActivity activity;

    public MsgLoginClickListener(SDK_MsgLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.login();
    }
}
