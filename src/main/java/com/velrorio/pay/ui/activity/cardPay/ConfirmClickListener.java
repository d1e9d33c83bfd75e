/*
 * Reads the SMS code the user typed. It refuses an empty code with a toast and otherwise hands on
 * to onCodeConfirmed.
 */
package com.velrorio.pay.ui.activity.cardPay;

import android.view.View;
import android.text.TextUtils;

import com.mr.http.util.ToastUtils;

public class ConfirmClickListener implements View.OnClickListener {
    private final InputMessageCodeActivity activity;

    public ConfirmClickListener(InputMessageCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so a code of only spaces counts as empty and is refused.
        activity.smsCode = activity.msgCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(activity.smsCode)) {
            ToastUtils.show(activity, "请输入短信验证码");
            return;
        }
        // Reached only with a non-empty code already stored in activity.smsCode.
        activity.onCodeConfirmed();
    }
}
