package com.velrorio.pay.ui.activity.forget;

import android.view.View;

public class ReLoginClickListener implements View.OnClickListener {
    private final SetLoginPwdActivity activity;

    public ReLoginClickListener(SetLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // result 9 unwinds the reset screens back to the password sign-in, which asks to sign in again
        activity.resultDialog.dismiss();
        activity.setResult(9);
        // setResult comes before finish, so result 9 reaches the screen below.
        activity.finish();
    }
}
