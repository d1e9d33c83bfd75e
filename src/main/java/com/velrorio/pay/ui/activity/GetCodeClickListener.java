/*
 * Checks the phone number on the SMS sign-in screen before asking it to send a code.
 */
package com.velrorio.pay.ui.activity;

import android.view.View;
import com.mr.http.util.ToastUtils;

public class GetCodeClickListener implements View.OnClickListener {
    private final SDK_MsgLoginActivity activity;

    public GetCodeClickListener(SDK_MsgLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stored on the activity so sendSmsCode can read it; unlike the reset screen, the text is
        // not trimmed here.
        activity.phoneNo = activity.userNameEdit.getText().toString();
        // Only the length is checked, not that the characters are digits.
        if (activity.phoneNo.length() != 11) {
            ToastUtils.show(activity, "请输入11位手机号码");
            return;
        }
        activity.sendSmsCode();
    }
}
