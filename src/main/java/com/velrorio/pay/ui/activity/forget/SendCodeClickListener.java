/*
 * Checks the phone on the forgotten-password screen before asking it to send a code.
 */
package com.velrorio.pay.ui.activity.forget;

import android.view.View;
import com.mr.http.util.ToastUtils;

public class SendCodeClickListener implements View.OnClickListener {
    private final FindLoginPwdActivity activity;

    public SendCodeClickListener(FindLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Kept in phoneNum for sendSmsCode; Next reads the field again later and overwrites it.
        activity.phoneNum = activity.phoneEdit.getText().toString().trim();
        if (activity.phoneNum.length() != 11) {
            ToastUtils.show(activity, "请输入11位手机号码");
            return;
        }
        activity.sendSmsCode();
    }
}
