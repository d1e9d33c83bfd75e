/*
 * Password login screen that checks the phone field and the protected password field, encrypts the
 * password, then sends a BindUserLogin request with the result. Control passes from login to
 * PasswordEncryptor, which calls back onPasswordEncrypted, then to doLogin, then to the shared
 * onResponse or onErrorResponse. The login button is disabled and grayed from the start of
 * encryption until one of those callbacks restores it. On a success code the account fields are
 * copied into extras and returned with result code 2, while the back key returns the extras with
 * result code 5.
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

import cn.zalreria.iprotect.plugin.CEditText;

import com.velrorio.pay.R;
import com.velrorio.pay.app.callback.EncryptCallback;
import com.velrorio.pay.model.ModelDoLogin;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.velrorio.pay.utils.encrypt.pwdControls.EncryptUtil;
import com.velrorio.pay.utils.encrypt.pwdControls.PasswordEncryptor;
import com.mr.http.error.MR_VolleyError;
import com.mr.http.init.MR_ApplicationController;
import com.mr.http.util.ToastUtils;

import org.json.JSONObject;

public class SDK_LoginActivity extends CommonBaseActivity implements EncryptCallback {

    private EditText userNameEdit;
    /**
     * Protected input widget that is set up in initTitle, checked with verify, and released in
     * onDestroy.
     */
    private CEditText passwordEdit;
    private Button loginButton;
    private TextView titleRightText, forgetPwdText;
    /**
     * Captured in login and read again by doLogin once the encryption callback arrives.
     */
    private String phoneNo;
    /**
     * Kept as a field so onResponse parses into the same model whose request was sent.
     */
    private ModelDoLogin loginModel;

    @Override
    protected void initData() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.lkl_activity_login);
        userNameEdit = findView(R.id.et_userName);
        passwordEdit = findView(R.id.et_passWord);
        loginButton = findView(R.id.btn_login);
        titleRightText = findView(R.id.title_right);
        forgetPwdText = findView(R.id.tv_forget);
    }

    @Override
    protected void initTitle() {
        setTitleText("登录");
        // The title's back arrow is hidden, so the back key handled in onKeyDown is the way out.
        findView(R.id.action_bar_back).setVisibility(View.INVISIBLE);
        titleRightText.setText("验证码登录");
        titleRightText.setVisibility(View.VISIBLE);
        // Needs initView to have run first, since passwordEdit is only assigned there.
        EncryptUtil encryptUtil = new EncryptUtil();
        encryptUtil.setup(passwordEdit, "CC-iProtect  Plugin", false, 16);
    }

    @Override
    protected void initListener() {
        loginButton.setOnClickListener(new LoginClickListener(this));
        titleRightText.setOnClickListener(new TitleRightClickListener(this));
        forgetPwdText.setOnClickListener(new ForgetPwdClickListener(this));
    }

    final void login() {
        // The assignment inside the test stores the number for doLogin. Only the length is
        // checked, so any 11 characters pass, while 10 or 12 are rejected.
        if ((phoneNo = userNameEdit.getText().toString()).length() != 11) {
            ToastUtils.show(context, "请输入11位手机号码");
            return;
        } else if (passwordEdit.verify() == -1) {
            // validate failed
            passwordEdit.clear();
            // The field is cleared before this message, so the password must be entered again.
            ToastUtils.show(context, "登录密码不能为空");
            return;
        } else {
            // Disabled before encryption so a second tap cannot start another login, and
            // re-enabled only in onResponse or onErrorResponse.
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.lkl_bg_corner_btn_gray_more);
            // The encrypted value comes back through onPasswordEncrypted, because this activity is
            // the EncryptCallback passed in.
            new PasswordEncryptor(this, context, tag, loginButton).encrypt(passwordEdit);
        }
    }

    /**
     * Called by PasswordEncryptor; "length" is not used here.
     */
    @Override
    public void onPasswordEncrypted(String encrypted, String length) {
        doLogin(encrypted);
    }

    private void doLogin(String encrypted) {
        loginModel = new ModelDoLogin();
        loginModel.request.userId = phoneNo;
        loginModel.request.logPwd = encrypted;
        loginModel.request.logTyp = "MBL";
        // The merchant values are taken from the starting extras as they are, and Bundle.getString
        // gives null when a key is absent.
        loginModel.request.merchantId = extras.getString("merchantId");
        loginModel.request.mercUserNo = extras.getString("mercUserNo");
        // Password login sends gestureFlg "1", and the SMS login screen sends "2" with the same
        // logTyp.
        loginModel.request.gestureFlg = "1";
        sendRequest("BindUserLogin", loginModel.request.toMap());
    }

    @Override
    public void onResponse(String name, JSONObject response, String tag) {
        // Success is read from the shared responseCommon, not from the response argument. The
        // request name is not checked because BindUserLogin is the only request sent here.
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
            // Result code 2 marks a successful login, and onKeyDown uses 5 for back.
            setResult(2, intent);
            SDK_LoginActivity.this.finish();
        }else {
            ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
        }
        // Runs on both branches, so the button gets its active look back even after finish has
        // been called.
        loginButton.setEnabled(true);
        loginButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
    }

    @Override
    public void onErrorResponse(String name, MR_VolleyError error, String tag) {
        loginButton.setEnabled(true);
        loginButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
    }

    //重写实体按键，判断返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = getIntent();
                intent.putExtras(extras);
                // Result 5 hands back the current extras, and SDK_MsgLoginActivity takes them over
                // in its onActivityResult.
                setResult(5,intent);
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Result code 9 from a started screen only shows a prompt to log in again, and other
            // codes are ignored.
            case 9:
                ToastUtils.show(context, "登录密码设置成功，请重新登录");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The protected field is released before the base class teardown.
        passwordEdit.onDestroy();
        super.onDestroy();
    }

}
