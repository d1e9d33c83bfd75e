/*
 * Shows the result screen for a successful payment, built from the launch extras: the formatted
 * amount, a masked card label and the order number. A masked phone number row is added when the
 * launch came from registration. The toolbar back button is hidden, and the hardware back key
 * finishes with result code 8 and adds payState "0" to the original intent. FailureActivity does
 * the same but sends "1".
 */
package com.velrorio.pay.ui.activity.payResult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorio.pay.R;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.velrorio.pay.utils.AmountFormatter;
import com.mr.http.error.MR_VolleyError;
import com.mr.http.util.StringUtils;

import org.json.JSONObject;

/**
 * 支付结果---成功
 */
public class SuccessActivity extends CommonBaseActivity
{
	private TextView payMoneyText, payTypeText, orderNumText;
	private TextView phoneNumText;
	private LinearLayout phoneLayout;
	private Button nextButton;
	private String totalAmount;
	/**
	 * Stays null until initData runs, so the back key handling depends on initData having run
	 * first.
	 */
	Bundle resultBundle;

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		setContentView(R.layout.lkl_aty_success);
		payMoneyText = findView(R.id.tv_payMoney);
		payTypeText = findView(R.id.tv_payType);
		orderNumText = findView(R.id.tv_orderNum);
		nextButton = findView(R.id.rb_next);
		phoneNumText = findView(R.id.tv_phoneNum);
		phoneLayout = findView(R.id.lly_creat);
	}

	@Override
	protected void initTitle()
	{
		setTitleText("支付结果");
		//  该界面屏蔽返回按钮
		findView(R.id.action_bar_back).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initData()
	{
		// 如果是从注册页面跳过来的，需要给手机号赋值
		if (TextUtils.equals("register", extras.getString("register")))
		{
			// The mobile number is masked by StringUtils before it is shown, and only on the
			// registration path.
			String phone = StringUtils.getHidePhoneNum(extras.getString("mobileNo"));
			phoneNumText.setText(phone);
			phoneLayout.setVisibility(View.VISIBLE);
		}
		// 将接收到的参数取出来，组装页面内容
		totalAmount = extras.getString("totalAmount");
		// The amount string from the extras is passed to AmountFormatter with the argument 2, and
		// the yuan sign is appended.
		String payMoney = AmountFormatter.format(totalAmount, 2);
		payMoneyText.setText(payMoney + "元");
		payTypeText.setText("银行卡****" + extras.getString("cardNum"));
		orderNumText.setText(extras.getString("mercOrdNo"));
		resultBundle = new Bundle();
		resultBundle.putString("payState", "0");
	}

	@Override
	protected void initListener()
	{
		nextButton.setOnClickListener(new SuccessNextListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = this.getIntent();
			intent.putExtras(resultBundle);
			// Success and failure both return code 8, so the caller has to read payState from the
			// returned intent to tell them apart.
			setResult(8, intent);
			finish();
			// Consuming the back key keeps the base onKeyDown from handling it after the result
			// has been set.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void handleMessage(Message msg)
	{
	}

	@Override
	public void onResponse(String name, JSONObject response, String tag)
	{
	}

	@Override
	public void onErrorResponse(String name, MR_VolleyError error, String tag)
	{
	}
}
