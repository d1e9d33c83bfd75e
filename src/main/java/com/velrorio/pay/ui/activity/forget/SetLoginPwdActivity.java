/*
 * Lets the user set a new login password after recovery, using two secure input fields for the new
 * password and its confirmation. submitPassword checks the length and that both entries match,
 * then disables the submit button and hands both fields to PasswordEncryptor. Its
 * onPasswordEncrypted callback passes the encrypted value to resetLoginPwd, which sends a
 * ResetLogPwd request with the mobileNo and smsCode extras. On the MCA00000 return code a dialog
 * offers re-login, and any other code shows the server's message. Every response or error turns
 * the button back on.
 */
package com.velrorio.pay.ui.activity.forget;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;

import cn.zalreria.iprotect.plugin.CEditText;

import com.velrorio.pay.R;
import com.velrorio.pay.app.callback.EncryptCallback;
import com.velrorio.pay.model.ModelResetLoginPwd;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.velrorio.pay.ui.dialog.ConfirmDialog;
import com.velrorio.pay.utils.encrypt.pwdControls.EncryptUtil;
import com.velrorio.pay.utils.encrypt.pwdControls.PasswordEncryptor;
import com.mr.http.error.MR_VolleyError;
import com.mr.http.init.MR_ApplicationController;
import com.mr.http.util.ToastUtils;

import org.json.JSONObject;

/**
 * 设置登录密码
 */
public class SetLoginPwdActivity extends CommonBaseActivity implements EncryptCallback
{
	private CEditText newPwdEdit, confirmPwdEdit;
	private Button submitButton;
	private ModelResetLoginPwd resetModel;
	/**
	 * Created once in initData and reused. Its title, message and button text are filled in only
	 * when the reset succeeds.
	 */
	ConfirmDialog resultDialog;

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		setContentView(R.layout.lkl_activity_set_login_pwd);
		newPwdEdit = findView(R.id.et_inputOne);
		confirmPwdEdit = findView(R.id.et_inputTwo);
		submitButton = findView(R.id.btn_sure);
		// Each secure input gets its own plugin name and a maximum length of 16; both inputs must
		// be set up before the comparison in submitPassword can work.
		new EncryptUtil().setup(newPwdEdit, "CC-iProtect  Plugin1", false, 16);
		new EncryptUtil().setup(confirmPwdEdit, "CC-iProtect  Plugin2", false, 16);
	}

	@Override
	protected void initTitle()
	{
		setTitleText("设置登录密码");
		setBackButton();
	}

	@Override
	protected void initData()
	{
		resultDialog = new ConfirmDialog(this, R.style.toast_dialog);
	}

	@Override
	protected void initListener()
	{
		submitButton.setOnClickListener(new SureClickListener(this));
	}

	/**
	 * 校验两次输入的密码，通过后加密提交
	 */
	final void submitPassword()
	{
		// Accepted lengths are 8 through 16 inclusive. For example, 7 is rejected and clears the
		// first field, while 8 and 16 go on to the match check.
		if (newPwdEdit.getLength() < 8 || newPwdEdit.getLength() > 16)
		{
			ToastUtils.show(context, "设置密码长度应大于8位，小于16位");
			newPwdEdit.clear();
		}
		else if (!TextUtils.equals(newPwdEdit.getMeasureValue(), confirmPwdEdit.getMeasureValue()))
		{
			// On a mismatch only the confirmation field is cleared, so the first entry is kept for
			// the retry.
			confirmPwdEdit.clear();
			ToastUtils.show(context, "两次输入密码不相同");
		}
		else
		{
			// The button is disabled before encryption starts so a second tap cannot start another
			// submit. onResponse and onErrorResponse turn it back on.
			submitButton.setEnabled(false);
			submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_btn_gray_more);
			new PasswordEncryptor(this, context, tag, submitButton).encrypt(newPwdEdit, confirmPwdEdit);
		}
	}

	@Override
	public void onPasswordEncrypted(String encryptData, String measureLength)
	{
		// Encryption ends in this EncryptCallback method, which is what moves the flow on to the
		// network request.
		resetLoginPwd(encryptData);
	}

	private void resetLoginPwd(String encryptData)
	{
		resetModel = new ModelResetLoginPwd();
		// Both the user id and the SMS code come from the extras this screen was started with, so
		// the screen that starts it has to put mobileNo and smsCode there.
		resetModel.request.userId = extras.getString("mobileNo");
		resetModel.request.smsCode = extras.getString("smsCode");
		resetModel.request.newLogPwd = encryptData;
		sendRequest("ResetLogPwd", resetModel.request.toMap());
	}

	@Override
	public void onResponse(String name, JSONObject response, String tag)
	{
		switch (name)
		{
		case "ResetLogPwd":
			if (TextUtils.equals("MCA00000", MR_ApplicationController.responseCommon.getReturnCode()))
			{
				resultDialog.titleView.setText("找回密码");
				resultDialog.messageView.setText("登录密码找回成功！");
				resultDialog.confirmButton.setText("重新登录");
				resultDialog.show();
				resultDialog.confirmButton.setOnClickListener(new ReLoginClickListener(this));
			}
			else
				ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
			// Placed after the if/else so the button is restored whether the reset succeeded or
			// failed.
			submitButton.setEnabled(true);
			submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
		}
	}

	@Override
	public void onErrorResponse(String name, MR_VolleyError error, String tag)
	{
		// A failed request also restores the button; otherwise it would stay gray and disabled.
		submitButton.setEnabled(true);
		submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
	}

	@Override
	protected void handleMessage(Message msg)
	{
	}

	@Override
	protected void onDestroy()
	{
		// Both secure inputs are released before the base class teardown runs.
		newPwdEdit.onDestroy();
		confirmPwdEdit.onDestroy();
		super.onDestroy();
	}
}
