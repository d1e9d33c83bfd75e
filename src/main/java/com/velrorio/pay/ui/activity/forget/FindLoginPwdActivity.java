/*
 * Lets a user who forgot the login password request an SMS verification code for a phone number.
 * sendSmsCode builds a SendSmsCode request from phoneNum, a fixed code type and the userNo extra.
 * onResponse starts a 60-second countdown on the send button only when the return code is
 * MCA00000, and otherwise shows the server's message. A result code of 9 from a screen started
 * here is passed upward and closes this screen as well.
 */
package com.velrorio.pay.ui.activity.forget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.velrorio.pay.R;
import com.velrorio.pay.model.ModelSendCode;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.velrorio.pay.utils.ui.ButtonCountDownTimer;
import com.mr.http.error.MR_VolleyError;
import com.mr.http.init.MR_ApplicationController;
import com.mr.http.util.ToastUtils;

import org.json.JSONObject;

/**
 * 忘记登录密码
 */
public class FindLoginPwdActivity extends CommonBaseActivity
{
	EditText phoneEdit;
	EditText codeEdit;
	private Button sendCodeButton, nextButton;
	private ButtonCountDownTimer countDownTimer;

	private ModelSendCode sendCodeModel;
	/**
	 * Must hold the phone number before sendSmsCode runs, because it is copied into the request
	 * unchanged.
	 */
	String phoneNum;
	String savedCode;

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		setContentView(R.layout.lkl_activity_find_login_pwd);
		phoneEdit = findView(R.id.et_phoneNum);
		codeEdit = findView(R.id.et_codeNum);
		sendCodeButton = findView(R.id.btn_sendCode);
		nextButton = findView(R.id.btn_next);
	}

	@Override
	protected void initTitle()
	{
		setTitleText("找回密码");
		setBackButton();
	}

	@Override
	protected void initData()
	{
		// Uses sendCodeButton, so initView must have assigned it first. The total of 60000 ms in
		// 1000 ms ticks gives 60 ticks. The timer is only created here and starts only after a
		// successful send.
		countDownTimer = new ButtonCountDownTimer(60000, 1000, sendCodeButton, R.drawable.lkl_bg_corner_btn_gray_more, R.drawable.lkl_bg_corner_lkl_blue, "s后重发", "发送验证码");
	}

	@Override
	protected void initListener()
	{
		sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
	}

	final void sendSmsCode()
	{
		// 发送短信验证码请求
		sendCodeModel = new ModelSendCode();
		sendCodeModel.request.mobilelNo = phoneNum;
		sendCodeModel.request.codeType = "2";
		// userNo comes from the extras this screen was started with, not from anything the user
		// types.
		sendCodeModel.request.userNo = extras.getString("userNo");
		sendRequest("SendSmsCode", sendCodeModel.request.toMap());
	}

	@Override
	protected void handleMessage(Message msg)
	{
	}

	@Override
	public void onResponse(String name, JSONObject response, String tag)
	{
		switch (name)
		{
		case "SendSmsCode":
			// The countdown starts only on the success code, so a failed send leaves the button as
			// it was for another try.
			if (TextUtils.equals("MCA00000", MR_ApplicationController.responseCommon.getReturnCode()))
			{
				countDownTimer.start();
				ToastUtils.show(context, R.string.SEND_CODE_SUCCESS);
			}
			else
				ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
		}
	}

	@Override
	public void onErrorResponse(String name, MR_VolleyError error, String tag)
	{
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 9 from a child screen is forwarded with setResult(9) and this screen
		// finishes, so the recovery screens close together.
		if (9 == resultCode)
		{
			setResult(9);
			finish();
		}
	}
}
