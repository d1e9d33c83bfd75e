/*
 * Collects the cardholder's name, ID number and phone for a debit card whose bank name, card
 * number and bank number arrive in the extras, checks them locally, then runs a chain of server
 * calls: CheckIdNo, then AuthByFourFactor, then RegWhitOutLogPwd for an unregistered user in the
 * "set" flow, before opening InputMessageCodeActivity with the enriched extras. checkInput fills
 * the cardholderName, idNo and phone fields that the later request builders read, so those
 * requests must follow a passing checkInput. The submit button is grayed and disabled when the
 * chain starts and is re-enabled when a step fails or the flow hands off to the next screen.
 * Result codes 7 and 8 from later screens are passed back and close this one.
 */
package com.velrorio.pay.ui.activity.cardPay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velrorio.pay.R;
import com.velrorio.pay.model.ModelAuthByFourFactor;
import com.velrorio.pay.model.ModelCheckIDNo;
import com.velrorio.pay.model.ModelRegWhitOutLogPwd;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.velrorio.pay.ui.dialog.ConfirmDialog;
import com.velrorio.pay.utils.IdNoEncryptUtils;
import com.velrorio.pay.utils.ui.ActivityNavigator;
import com.mr.http.error.MR_VolleyError;
import com.mr.http.init.MR_ApplicationController;
import com.mr.http.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class BindDebitCardActivity extends CommonBaseActivity {

	private TextView bankNameView;// 发卡行
	private EditText nameEdit, idNoEdit, phoneEdit;
	Button submitButton;
	CheckBox agreeCheckBox;
	private TextView protocolView;
	/**银行名称，持卡人姓名，身份证号，手机号，预留手机号*/
	private String bankName, cardholderName, idNo, phone, reservedPhone;
	/**
	 * isExist, merchantId and mercUserNo come from the extras. boundIdNo holds the bound ID in the
	 * form IdNoEncryptUtils.encrypt produces, so a typed number is encrypted before it is
	 * compared. existType is filled from the CheckIdNo reply and picks the branch taken after
	 * AuthByFourFactor.
	 */
	private String isExist, merchantId, mercUserNo, boundIdNo, existType;
	/**接口验证身份证是否存在*/
	private ModelCheckIDNo checkIdNoModel;
	/**
	 * One dialog serves every prompt, and its text and confirm listener are set again each time it
	 * is shown.
	 */
	ConfirmDialog tipDialog;
	private ModelRegWhitOutLogPwd registerModel;
	/**
	 * Read from the "setPayPwdType" extra; the values "set" and "bind" decide the locked-name
	 * check and the branch taken after authentication.
	 */
	String payPwdType;
	private ModelAuthByFourFactor authModel;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.lkl_activity_bind_debit_card);
		bankNameView = findView(R.id.tv_bank_name);// 银行名称
		nameEdit = findView(R.id.edt_masterName);// 持卡人姓名
		idNoEdit = findView(R.id.edt_masterID);// 持卡人身份证号
		phoneEdit = findView(R.id.edt_masterTel);// 持卡人手机号
		submitButton = findView(R.id.btn_submit);

		protocolView = findView(R.id.tv_protocol);
		agreeCheckBox = findView(R.id.cb_agree);
	}

	@Override
	protected void initTitle() {
		setTitleText("银行卡信息");
		setBackButton();
	}

	@Override
	protected void initData() {
		// extras comes from the base activity and is also the bundle handed to the next screen, so
		// keys put into it later travel forward.
		payPwdType = extras.getString("setPayPwdType");
		merchantId = extras.getString("merchantId");
		mercUserNo = extras.getString("mercUserNo");
		isExist = extras.getString("isExist");
		// A known user's name is filled in and locked. boundIdNo is set only in this branch, and
		// checkInput reads it only under the same condition.
		if (TextUtils.equals(isExist,"1") || TextUtils.equals("bind", payPwdType)) {
			boundIdNo = extras.getString("idNo");
			nameEdit.setText(extras.getString("userName"));
			nameEdit.setEnabled(false);
		}
		// "bnkName" is put by the card lookup screen; if it is empty, checkInput stops at its
		// first check.
		bankNameView.setText(extras.getString("bnkName"));
		checkIdNoModel = new ModelCheckIDNo();
		authModel = new ModelAuthByFourFactor();
		tipDialog = new ConfirmDialog(this, R.style.toast_dialog);
	}

	@Override
	protected void initListener() {
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled only after checkInput passes, so a second CheckIdNo
				// cannot start while one is pending.
				if (agreeCheckBox.isChecked()) {
					if (checkInput()) {
						submitButton
								.setBackgroundResource(R.drawable.lkl_bg_corner_btn_gray_little);
						submitButton.setEnabled(false);
						requestCheckIdNo();
					}
				} else {
					ToastUtils.show(context, "您需同意协议才可进行下一步操作");
				}

			}
		});
		protocolView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityNavigator.startActivity(BindDebitCardActivity.this,
						HtmlProtocolActivity.class, "用户服务协议", null);
			}
		});
	}

	/**
	 * 校验输入信息
	 */
	final boolean checkInput() {
		/** 银行名称，持卡人姓名，身份证号，手机号 */
		bankName = bankNameView.getText().toString().trim();
		// Reads the four values into fields that requestCheckIdNo, requestAuthByFourFactor and
		// requestRegister reuse. It returns false at the first failed rule, showing a toast or the
		// tip dialog; true means every check passed.
		cardholderName = nameEdit.getText().toString().trim();
		idNo = idNoEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();

		if (TextUtils.isEmpty(bankName)) {
			ToastUtils.show(context, "请选择发卡行");
			return false;
		}
		if (TextUtils.isEmpty(cardholderName)) {
			ToastUtils.show(context, "持卡人姓名不能为空");
			return false;
		}
		// Names of one to four characters pass: "张三" (two) continues, while a five-character name
		// stops here.
		if (cardholderName.length() < 1 || cardholderName.length() > 4) {
			ToastUtils.show(context, "请输入真实的姓名");
			return false;

		}
		if (!isChineseName(cardholderName)) {
			ToastUtils.show(context, "请输入中文姓名");
			return false;
		}
		if (TextUtils.isEmpty(idNo)) {
			ToastUtils.show(context, "身份证号不能为空");
			return false;
		}
		// Only the length is checked: 15 or 18 characters of any kind continue to the bound-ID
		// comparison.
		if (idNo.length() != 18 && idNo.length() != 15) {
			ToastUtils.show(context, "请输入真实的身份证号");
			return false;
		}
		// This check runs only when an identity is already bound (isExist is "1" or the flow is
		// "bind"). A missing "isExist" extra skips it.
		if (TextUtils.equals(isExist, "1") || TextUtils.equals("bind", payPwdType)) {
			
		    if (idNo.endsWith("x") || idNo.endsWith("X")) {
		        // 末位的x大小写都与已绑定的身份证号比对
		        String xCodeS = idNo.substring(0, idNo.length() - 1) + "x";
		        String xCodeB = idNo.substring(0, idNo.length() - 1) + "X";
		        String idNoAfterUtilsS = IdNoEncryptUtils.encrypt(xCodeS);
		        String idNoAfterUtilsB = IdNoEncryptUtils.encrypt(xCodeB);
		        // Passes when boundIdNo equals the encrypted form of either case variant, so a
		        // user who typed the letter in the other case from the bound record still gets
		        // through.
		        if (!(TextUtils.equals(boundIdNo, idNoAfterUtilsS) ||TextUtils
						.equals(boundIdNo, idNoAfterUtilsB))) {
					// A mismatch shows the tip dialog and returns false; the dialog's confirm
					// button restores the blue background and enables submit.
					tipDialog.titleView.setText("提示");
					tipDialog.messageView.setText("请绑定自己的银行卡或查检您的身份证号是否有误");
					tipDialog.confirmButton.setText("确定");
					tipDialog.show();
					tipDialog.confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							tipDialog.dismiss();
							submitButton
									.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
							submitButton.setEnabled(true);
						}
					});
					return false;
				}
			}else {
		    	
		    	// Without a trailing letter, the number is encrypted exactly as typed and must
		    	// equal boundIdNo.
		    	String idNoAfterUtils = IdNoEncryptUtils.encrypt(idNo);
		    	if (!TextUtils.equals(boundIdNo, idNoAfterUtils)) {
		    		tipDialog.titleView.setText("提示");
		    		tipDialog.messageView.setText("请绑定自己的银行卡或查检您的身份证号是否有误");
		    		tipDialog.confirmButton.setText("确定");
		    		tipDialog.show();
		    		tipDialog.confirmButton.setOnClickListener(new OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View v) {
		    				tipDialog.dismiss();
		    				submitButton
		    				.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
		    				submitButton.setEnabled(true);
		    			}
		    		});
		    		return false;
		    	}
		    }
		    
		}


		if (TextUtils.isEmpty(phone)) {
			ToastUtils.show(context, "手机号不能为空");
			return false;
		}
		// Eleven characters starting with "1" pass, and the rest are not checked to be digits, so
		// "1abcdefghij" would pass.
		if (phone.length() != 11 || !phone.startsWith("1")) {
			ToastUtils.show(context, "请输入真实的手机号");
			return false;

		}
		return true;
	}

	/**
	 * 判断是不是中文姓名
	 * 
	 * @param name 姓名
	 * @return 是否全部为中文字符
	 */
	private boolean isChineseName(String name) {
		// matches() needs the whole name to lie in U+4E00 to U+9FA5, with at least one character:
		// "张三" returns true, while "张三A" and an empty string return false.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]+");
		Matcher m = p.matcher(name);
		if (m.matches()) {
			return true;
		}
		return false;
	}

	final void requestCheckIdNo() {
		// Sends the typed ID number with type "00" and the typed phone as userId; the reply
		// arrives in onResponse under "CheckIdNo".
		checkIdNoModel.request.IdNo = idNo;
		checkIdNoModel.request.IdTyp = "00";
		checkIdNoModel.request.userId = phone;
		sendRequest("CheckIdNo",
				checkIdNoModel.request.toMap());
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	final void requestAuthByFourFactor() {
		// Combines the merchant values from initData, the name, ID and phone from checkInput, and
		// the card and bank numbers that InputCardNoActivity put into extras. Card type "0" is
		// sent with an empty CVN2 and expiry date.
		authModel.request.merchantId = merchantId;
		authModel.request.mercUserNo = mercUserNo;
		authModel.request.capCrdName = cardholderName;
		authModel.request.idTyp = "00";
		authModel.request.idNo = idNo;
		authModel.request.crdTyp = "0";
		authModel.request.crdNo = extras
				.getString("crdNo");
		authModel.request.bnkNo = extras
				.getString("bnkNo");
		authModel.request.cvn2 = "";
		authModel.request.crdExpDate = "";
		authModel.request.bnkPhone = phone;
		authModel.request.whoSendMsg = "P";
		authModel.request.checkTyp = "O";
		sendRequest("AuthByFourFactor",
				authModel.request.toMap());
	}

	@Override
	public void onResponse(String action, JSONObject result, String page) {
		// The action string matches the name given to sendRequest. Success is read from the shared
		// MR_ApplicationController.responseCommon rather than from result, and only "MCA00000"
		// counts.
		switch (action) {
		case "CheckIdNo":
			if ("MCA00000".equals(MR_ApplicationController.responseCommon
					.getReturnCode())) {
				checkIdNoModel.response.parseResponseParams(result);
				existType = checkIdNoModel.response.responseIdNo
						.getExistType();//是否注册
				reservedPhone = checkIdNoModel.response.responseIdNo
						.getReservedPhone();// 预留手机号
				String userNo = checkIdNoModel.response.responseIdNo
						.getUserNo();// 用户编号
 				// existType "0" stops the flow with a dialog and re-enables submit. Any other
 				// value, null included, stores "existTyp" and "userNo" in the extras and moves on
 				// to four-factor authentication.
 				if(TextUtils.equals(existType,"0")){//已被占用
					submitButton
							.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
					submitButton.setEnabled(true);
					tipDialog.titleView.setText("提示");
					tipDialog.messageView.setText("该手机号已被其他实名用户占用，如该手机号为您本人号码，请联系示例客服：400-000-0000");
					tipDialog.confirmButton.setText("知道了");
					tipDialog.show();
					tipDialog.confirmButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							tipDialog.dismiss();
						}
					});
				}else{//否则进入下一步
					extras.putString("existTyp", existType);
					extras.putString("userNo", userNo);
					requestAuthByFourFactor();
				}

			} else {
				ToastUtils.show(context, MR_ApplicationController.responseCommon
						.getMessage());
				submitButton
						.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
				submitButton.setEnabled(true);
			}
			break;
		case "AuthByFourFactor":
			if ("MCA00000".equals(MR_ApplicationController.responseCommon
					.getReturnCode())) {
				authModel.response.parseResponseParams(result);
				String authResult = authModel.response.responseAuthByFourFactor
						.getAuthResult();// 是否验证通过
				// "0" shows a rejection and re-enables submit, "1" continues, and any other value
				// changes nothing.
				if (TextUtils.equals("0", authResult)) {
					ToastUtils.show(context, "认证未通过");
					submitButton
							.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
					submitButton.setEnabled(true);
				}else if (TextUtils.equals("1", authResult)) {
					extras.putString("capCrdName", cardholderName);// 持卡人姓名
					extras.putString("idNo", idNo);// 持卡人身份证号
					// In the "set" flow, existType "3" registers first with the typed phone as
					// mobileNo. "1" or "2" skips registration and uses the reserved phone from
					// CheckIdNo as mobileNo. In both cases bnkPhone is the typed phone.
					if(TextUtils.equals("set",payPwdType)){
						if(TextUtils.equals("3",existType)){ //未注册
							extras.putString("mobileNo", phone);// 手机号
							extras.putString("bnkPhone", phone);// 银行预留手机号
							requestRegister();//去注册
						}else if(TextUtils.equals("1",existType)||TextUtils.equals("2",existType)){
							extras.putString("mobileNo", reservedPhone); // 预留手机号
							extras.putString("bnkPhone", phone);// 银行预留手机号
							ActivityNavigator.startActivity(context,InputMessageCodeActivity.class,"",extras);
							submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
							submitButton.setEnabled(true); 
						}

					}else if(TextUtils.equals("bind",payPwdType)){
						extras.putString("bnkPhone", phone); //银行预留手机号
						ActivityNavigator.startActivity(context,InputMessageCodeActivity.class,"",extras);
						submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
						submitButton.setEnabled(true); 
					}
				}

			} else {
				ToastUtils.show(context, MR_ApplicationController.responseCommon
						.getMessage());
				submitButton
						.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
				submitButton.setEnabled(true);
			}
			break;
			case "RegWhitOutLogPwd":
				if ("MCA00000".equals(MR_ApplicationController.responseCommon
						.getReturnCode())) {
					// userNo is read straight from the raw result rather than a parsed model, and
					// it replaces the value stored after CheckIdNo. The button is re-enabled
					// whether or not registration succeeded.
					extras.putString("register", "register");
					extras.putString("userNo", result.optString("userNo"));
					ActivityNavigator.startActivity(context, InputMessageCodeActivity.class, "", extras);
				} else {
					ToastUtils.show(context, MR_ApplicationController.responseCommon
							.getMessage());
				}
				submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
				submitButton.setEnabled(true);
				break;
		}
	}

	@Override
	public void onErrorResponse(String action, MR_VolleyError error, String page) {
		// Any failed request, whatever its action, restores the submit button.
		submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
		submitButton.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode: 7 is passed up without data and 8 with data,
		// and both close this screen; other codes leave it open.
		switch (resultCode) {
		case 7:
			setResult(7);
			finish();
			break;
		case 8:
			setResult(8, data);
			finish();
		}
	}
	
	private void requestRegister() {
		// Builds a new request model on each call; the phone doubles as userId, and it sends type
		// "MBL" with ID type "00".
		registerModel = new ModelRegWhitOutLogPwd();
		registerModel.request.merchantId = merchantId;
		registerModel.request.mercUserNo = mercUserNo;
		registerModel.request.regTyp = "MBL";
		registerModel.request.userId = phone;
		registerModel.request.capCrdName = cardholderName;
		registerModel.request.idNo = idNo;
		registerModel.request.idTyp = "00";
		sendRequest("RegWhitOutLogPwd",
				registerModel.request.toMap());
	}


}
