/*
 * Forwards a tap to SetLoginPwdActivity.submitPassword; the listener itself checks nothing.
 */
package com.velrorio.pay.ui.activity.forget;

import android.view.View;

public class SureClickListener implements View.OnClickListener {
    private final SetLoginPwdActivity activity;

    public SureClickListener(SetLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitPassword();
    }
}
