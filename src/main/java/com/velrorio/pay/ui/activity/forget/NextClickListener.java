/*
 * Handles Next on the forgotten-password screen. It reads the phone and the SMS code, refuses a
 * phone that is not 11 characters long or an empty code, and then opens SetLoginPwdActivity with
 * both added to the screen's extras.
 */
package com.velrorio.pay.ui.activity.forget;

import android.view.View;
import android.text.TextUtils;

import com.velrorio.pay.utils.ui.ActivityNavigator;
import com.mr.http.util.ToastUtils;

public class NextClickListener implements View.OnClickListener {
    private final FindLoginPwdActivity activity;

    public NextClickListener(FindLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so surrounding spaces do not count toward the 11 characters.
        activity.phoneNum = activity.phoneEdit.getText().toString().trim();
        activity.savedCode = activity.codeEdit.getText().toString().trim();
        // The phone is checked first, so with both fields wrong only the phone message shows.
        if (activity.phoneNum.length() != 11) {
            ToastUtils.show(activity, "请输入11位手机号码");
            return;
        }
        if (TextUtils.isEmpty(activity.savedCode)) {
            ToastUtils.show(activity, "请输入短信验证码");
            return;
        }
        // SetLoginPwdActivity sends both with the new password, and the server checks the code
        activity.extras.putString("mobileNo", activity.phoneNum);
        // Written into the activity's own extras Bundle, which is the same object passed on next.
        activity.extras.putString("smsCode", activity.savedCode);
        ActivityNavigator.startActivity(activity, SetLoginPwdActivity.class, "", activity.extras);
    }
}
