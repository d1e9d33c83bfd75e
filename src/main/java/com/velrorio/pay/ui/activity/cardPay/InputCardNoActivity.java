/*
 * First screen of the card flow: the user types a card number, QryCrdInfo looks it up, and the
 * bank number, bank name, card type and last digits are stored in the shared extras. It then opens
 * BindDebitCardActivity for type "0" or BindCreditCardActivity for type "1". In the "bind" flow
 * the title bar shows a logoff action, the back arrow also logs off, and a successful logoff
 * returns result 12. The login button is disabled for existing or bound users. The back key and
 * results from later screens are mapped to result codes for the caller.
 */
package com.velrorio.pay.ui.activity.cardPay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrorio.pay.R;
import com.velrorio.pay.model.ModelLogoff;
import com.velrorio.pay.model.ModelQryCrdInfo;
import com.velrorio.pay.ui.activity.SDK_LoginActivity;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.velrorio.pay.utils.ui.ActivityNavigator;
import com.mr.http.error.MR_VolleyError;
import com.mr.http.init.MR_ApplicationController;
import com.mr.http.util.ToastUtils;

import org.json.JSONObject;

public class InputCardNoActivity extends CommonBaseActivity {

	EditText cardNoEdit;
	Button nextButton;
	private Button toLoginButton;
	private String cardNo;
	/**
	 * One model is reused for every lookup; queryCardInfo overwrites its card number each time.
	 */
	private ModelQryCrdInfo qryCardInfoModel;
	String payPwdType;
	private TextView logoffTextView;
	private ModelLogoff logoffModel;
	private TextView supportBankView;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.lkl_activity_input_card_no);

		cardNoEdit = findView(R.id.et_cardno);// 卡号
		nextButton = findView(R.id.btn_next);
		toLoginButton = findView(R.id.btn_to_login);
		logoffTextView = findView(R.id.title_right);
		supportBankView = findView(R.id.tv_supportBank);
	}

	@Override
	protected void initTitle() {
		setTitleText("示例支付");
	}

	@Override
	protected void initData() {
		payPwdType = extras.getString("setPayPwdType");
		
		// In the "bind" flow the title-bar back arrow sends a logoff request instead of closing;
		// the screen closes only when that request succeeds.
		findView(R.id.action_bar_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ((TextUtils.equals("bind", payPwdType))) {
					logoff();
				}else {
					finish();
				}
			}
		});
		
		if ((TextUtils.equals("bind", payPwdType))) {
			logoffTextView.setText("注销");
			logoffTextView.setVisibility(View.VISIBLE);
			logoffTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					logoff();
				}
			});
		}
		
		qryCardInfoModel = new ModelQryCrdInfo();
		// An existing or bound user cannot use the login button.
		if (TextUtils.equals(extras.getString("isExist"), "1") || (TextUtils.equals("bind", payPwdType))) {
			toLoginButton.setBackgroundResource(R.drawable.lkl_bg_corner_btn_gray_more);
			toLoginButton.setEnabled(false);
		}
	}

	final void logoff() {
		logoffModel = new ModelLogoff();
		logoffModel.request.merchantId = extras.getString("merchantId");
		logoffModel.request.mercUserNo = extras.getString("mercUserNo");
		sendRequest("UserLogOutFromSdk", logoffModel.request.toMap());
	}
	
	@Override
	protected void initListener() {
		// Next stays disabled until the card field has text.
		nextButton.setEnabled(false);
		
		supportBankView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityNavigator.startActivity(InputCardNoActivity.this ,SupportBankCardActivity.class,"" ,null);
			}
		});
		
		cardNoEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any non-empty text enables Next; the number's format is not checked here.
				if (TextUtils.isEmpty(s)) {
					nextButton.setEnabled(false);
				} else {
					nextButton.setEnabled(true);

				}

			}
		});
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				queryCardInfo();
			}
		});
		toLoginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityNavigator.startActivity(InputCardNoActivity.this,SDK_LoginActivity.class,"",extras);
				
			}
		});
	}

	final void queryCardInfo() {
		nextButton.setBackgroundResource(R.drawable.lkl_bg_corner_btn_gray_little);
		nextButton.setEnabled(false);
		// The raw text is sent untrimmed and later stored as "crdNo" for the binding screen.
		cardNo = cardNoEdit.getText().toString();
		qryCardInfoModel.request.crdNo = cardNo;
		sendRequest("QryCrdInfo", qryCardInfoModel.request.toMap());
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	public void onResponse(String action, JSONObject result, String page) {
		switch (action) {
		case "QryCrdInfo":
			if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
				qryCardInfoModel.response.parseResponseParams(result);
				// These keys feed the next screen; BindDebitCardActivity reads "crdNo", "bnkNo"
				// and "bnkName".
				extras.putString("crdNo", cardNo);
				extras.putString("bnkNo", qryCardInfoModel.response.responseCardInfo.getBnkNo());// 发卡行号
				extras.putString("bnkName", qryCardInfoModel.response.responseCardInfo.getBnkName());// 发卡行名称
				extras.putString("crdTyp", qryCardInfoModel.response.responseCardInfo.getCrdTyp());// 卡类型
				extras.putString("crdNoLast",qryCardInfoModel.response.responseCardInfo.getCrdNoLast());
				String cardTypeCode = qryCardInfoModel.response.responseCardInfo.getCrdTyp();
				// Type "0" opens the debit screen and "1" the credit screen; any other code opens
				// nothing.
				if (cardTypeCode.equals("0")) {
					ActivityNavigator.startActivity(context, BindDebitCardActivity.class, "", extras);
				}else if (cardTypeCode.equals("1")) {
					ActivityNavigator.startActivity(context, BindCreditCardActivity.class, "", extras);
				}
			} else {
				ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
			}
			// Next is re-enabled after every lookup reply, success or not, so returning from a
			// binding screen allows another lookup.
			nextButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
			nextButton.setEnabled(true);
			break;
			case "UserLogOutFromSdk":
			if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
				// Result 12 tells the caller the user logged off; on failure the screen stays open
				// and shows a toast.
				setResult(12);
				finish();
			} else {
				ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
			}
			break;
		}
	}

	@Override
	public void onErrorResponse(String action, MR_VolleyError error, String page) {
		// Any failed request, the logoff included, re-enables Next.
		nextButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
		nextButton.setEnabled(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed: the "bind" flow closes without setting a result, and
		// other flows return 11.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((TextUtils.equals("bind", payPwdType))) {
				finish();
			}else {
				setResult(11);
				finish();
			}
	    	return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results 8 and 2 from later screens are passed up with their data and close this screen;
		// other codes leave it open.
		switch (resultCode) {
		case 8 :
			setResult(8,data);
			finish();
			break;
		case 2:
			setResult(2, data);
			finish();
			break;
		}
	}

}
