/*
 * Click listener that, on any click of its view, calls submitPassword on the SetPayPwdActivity it
 * was built with.
 */
package com.velrorio.pay.ui.activity.register;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
    private final SetPayPwdActivity activity;

    public SubmitClickListener(SetPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitPassword();
    }
}
