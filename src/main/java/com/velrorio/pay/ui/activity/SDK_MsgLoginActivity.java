/*
 * SMS-code login screen that sends a code request for the phone number, then a BindUserLogin
 * request carrying the entered code as the password. Both requests share onResponse and
 * onErrorResponse, which restore the buttons that started them. A successful code request also
 * starts a countdown on the code button. On a success code the account fields are copied into
 * extras and returned with result code 2, and a result 2 from a screen started here is forwarded
 * in the same way. The back key sets result 4 only when the starting extras give isExist as "1".
 */
package com.velrorio.pay.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrorio.pay.R;
import com.velrorio.pay.model.ModelDoLogin;
import com.velrorio.pay.model.ModelSendCode;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.velrorio.pay.utils.ui.ButtonCountDownTimer;
import com.mr.http.error.MR_VolleyError;
import com.mr.http.init.MR_ApplicationController;
import com.mr.http.util.ToastUtils;

import org.json.JSONObject;

public class SDK_MsgLoginActivity extends CommonBaseActivity {

    EditText userNameEdit;
    private EditText msgCodeEdit;
    private Button loginButton;
    private TextView titleRightText;
    private Button getCodeButton;
    private ButtonCountDownTimer sendCodeTimer;
    String phoneNo;
    private ModelSendCode sendCodeModel;
    private ModelDoLogin loginModel;
    /**
     * Read from the starting extras in initData and used only by the back key.
     */
    private String isExist;
    /**
     * Captured in login and sent as logPwd by doLogin.
     */
    private String msgCode;

    @Override
    protected void initData() {
        // getCodeButton must already be assigned by initView, because the timer is built around
        // it. The timer gets 60 000 ms with a 1 000 ms interval, that is 60 one-second ticks, and
        // it is only started after a successful SendSmsCode response.
        isExist = extras.getString("isExist");
        // 发送验证码计时器
        sendCodeTimer = new ButtonCountDownTimer(
                60000L,
                1000L,
                getCodeButton,
                R.drawable.lkl_bg_corner_btn_gray_more,
                R.drawable.lkl_bg_corner_lkl_blue,
                "s后重发",
                "发送验证码");
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.lkl_activity_msg_login);
        userNameEdit = findView(R.id.et_userName);
        msgCodeEdit = findView(R.id.et_msgcode);
        loginButton = findView(R.id.btn_login);
        titleRightText = findView(R.id.title_right);
        getCodeButton = findView(R.id.btn_getcode);
    }

    @Override
    protected void initTitle() {
        setTitleText("登录");
        findView(R.id.action_bar_back).setVisibility(View.INVISIBLE);
        titleRightText.setText("密码登录");
        titleRightText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        loginButton.setOnClickListener(new MsgLoginClickListener(this));
        titleRightText.setOnClickListener(new MsgTitleRightClickListener(this));
        getCodeButton.setOnClickListener(new GetCodeClickListener(this));
    }

    final void login() {
        // Both fields are read before any check, so phoneNo is updated even when validation fails,
        // and later sendSmsCode calls use that value.
        phoneNo = userNameEdit.getText().toString();
        msgCode = msgCodeEdit.getText().toString();
        // Only the length is tested, so any 11 characters pass.
        if (phoneNo.length() != 11) {
            ToastUtils.show(context, "请输入11位手机号码");
            return;
        } else if (TextUtils.isEmpty(msgCode)) {
            ToastUtils.show(context, "请输入正确的验证码");
            return;
        } else {
            doLogin();
        }
    }

    /**
     * Sends the SMS code for phoneNo as last read by login; if the login button has never
     * been pressed, phoneNo is still null. The button stays disabled until a response or an error
     * arrives.
     */
    final void sendSmsCode() {
        getCodeButton.setEnabled(false);
        sendCodeModel = new ModelSendCode();
        sendCodeModel.request.mobilelNo = phoneNo;
        sendCodeModel.request.codeType = "7";
        // userNo comes from the starting extras and is null when the key is absent.
        sendCodeModel.request.userNo = extras.getString("userNo");
        sendRequest("SendSmsCode", sendCodeModel.request.toMap());
    }

    private void doLogin() {
        // Unlike the password screen, the button is disabled only after validation passes, just
        // before the request.
        loginButton.setEnabled(false);
        loginButton.setBackgroundResource(R.drawable.lkl_bg_corner_btn_gray_more);
        loginModel = new ModelDoLogin();
        loginModel.request.userId = phoneNo;
        // The entered code goes in logPwd as typed. gestureFlg "2" is what sets it apart from the
        // password screen's "1".
        loginModel.request.logPwd = msgCode;
        loginModel.request.logTyp = "MBL";
        loginModel.request.merchantId = extras.getString("merchantId");
        loginModel.request.mercUserNo = extras.getString("mercUserNo");
        loginModel.request.gestureFlg = "2";
        sendRequest("BindUserLogin", loginModel.request.toMap());
    }

    @Override
    public void onResponse(String name, JSONObject response, String tag) {
        // Both requests share the callbacks, so the request name decides which button state to
        // restore.
        switch (name) {
            case "SendSmsCode":
                // Re-enabled on both outcomes, and on success the timer is started right after.
                getCodeButton.setEnabled(true);
                if (TextUtils.equals("MCA00000", MR_ApplicationController.responseCommon.getReturnCode())){
                    sendCodeTimer.start();
                    ToastUtils.show(context, R.string.SEND_CODE_SUCCESS);
                }else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                }
                break;
            case "BindUserLogin":
                // As with SendSmsCode, success is read from the shared responseCommon rather than
                // the response argument.
                if (TextUtils.equals("MCA00000", MR_ApplicationController.responseCommon.getReturnCode())){
                    loginModel.response.parseResponseParams(response);
                    extras.putString("mobileNo", loginModel.response.ResponseLogin.getMobileNo());
                    extras.putString("userName", loginModel.response.ResponseLogin.getUserName());
                    extras.putString("authenFlg", loginModel.response.ResponseLogin.getAuthenFlg());
                    extras.putString("accLevel", loginModel.response.ResponseLogin.getAccLevel());
                    extras.putString("payAccBal", loginModel.response.ResponseLogin.getPayAccBal());
                    extras.putString("idNo", loginModel.response.ResponseLogin.getIdNo());
                    extras.putString("userNo", loginModel.response.ResponseLogin.getUserNo());
                    extras.putBoolean("isLogin", true);
                    Intent intent = getIntent();
                    intent.putExtras(extras);
                    // Result 2 returns the updated extras to the caller, the same code that
                    // onActivityResult forwards.
                    setResult(2, intent);
                    SDK_MsgLoginActivity.this.finish();
                }else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                }
                // Restored whether or not the login succeeded, before this screen finishes.
                loginButton.setEnabled(true);
                loginButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorResponse(String name, MR_VolleyError error, String tag) {
        // The name is not checked, so a failure of either request re-enables both buttons.
        getCodeButton.setEnabled(true);
        loginButton.setEnabled(true);
        loginButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
    }

    //重写实体按键，判断返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When isExist is anything but "1", including null, this method sets no result
                // before finishing.
                if (TextUtils.equals("1",isExist)) {
                    setResult(4);
                }
                SDK_MsgLoginActivity.this.finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 5:
                // Result 5 is what SDK_LoginActivity returns on back. Its extras replace this
                // screen's extras, so later requests and results use them.
                extras = data.getExtras();
                break;
            case 2:
                // A successful login from the started screen is passed straight up with the same
                // intent, and this screen closes as well.
                setResult(2, data);
                SDK_MsgLoginActivity.this.finish();
                break;
            default:
                break;
        }
    }

}
