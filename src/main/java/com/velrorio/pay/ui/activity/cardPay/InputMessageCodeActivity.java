/*
 * Runs the SMS-verification step of card binding and payment, using the phone, card and order
 * values carried in `extras`. When the screen opens it may send a code, picking the endpoint from
 * the flow type (payPwdType) and the card type (cardType). After confirmation it posts the bind or
 * bind-and-pay request those two values select. Each request is sent through sendRequest under a
 * name, and onResponse switches on that same name to choose the next step, so the request names
 * and the case labels must match. Debit cards take two round trips (BindQuickCrdBySdk, then
 * QuickCrdPay using the stored agreement number), while credit cards take one (CreditBindPay).
 */
package com.velrorio.pay.ui.activity.cardPay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrorio.pay.R;
import com.velrorio.pay.app.AppConfig;
import com.velrorio.pay.model.ModelBindOrder;
import com.velrorio.pay.model.ModelBindQuickCrd;
import com.velrorio.pay.model.ModelCardPay;
import com.velrorio.pay.model.ModelCreaditBindPay;
import com.velrorio.pay.model.ModelCreaditSendMsg;
import com.velrorio.pay.model.ModelSendSmsCode;
import com.velrorio.pay.ui.activity.payResult.FailureActivity;
import com.velrorio.pay.ui.activity.payResult.SuccessActivity;
import com.velrorio.pay.ui.activity.register.SetPayPwdActivity;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.velrorio.pay.utils.ui.ActivityNavigator;
import com.velrorio.pay.utils.ui.ButtonCountDownTimer;
import com.mr.http.error.MR_VolleyError;
import com.mr.http.init.MR_ApplicationController;
import com.mr.http.util.StringUtils;
import com.mr.http.util.ToastUtils;

import org.json.JSONObject;

/**
 * 输入短信验证码界面
 */
public class InputMessageCodeActivity extends CommonBaseActivity {

    /**
     * Flow selector read from "setPayPwdType": "set" and "bind" bind a card, "reSet" only sends a
     * code, and in onCodeConfirmed() both "reSet" and any other value do nothing.
     */
    private String payPwdType;
    String cardType;
    /**
     * Last four digits of crdNo, also copied into extras as "cardNum" for later screens.
     */
    private String cardTail;
    /**
     * Holds the bank-reserved phone if one was passed, else the registered phone; cardPay() sends
     * it as bnkPhone.
     */
    private String bindPhone;//绑定手机或注册手机

    private Button sendCodeButton; // 发送验证码
    /**
     * Started only by a successful SendSmsCode or CreditMsgCode response, and cancelled early on
     * the PWM11119 bind failure.
     */
    private ButtonCountDownTimer countDownTimer;
    Button confirmButton; // 确定按钮
    EditText msgCodeInput;
    private TextView phoneNumText; // 手机号码显示

    /**
     * sendSmsModel and bindQuickCrdModel are created once in initData() and reused, so each send
     * overwrites the same request fields; the other four models are created fresh on every call.
     */
    private ModelSendSmsCode sendSmsModel;
    private ModelBindQuickCrd bindQuickCrdModel;
    private ModelBindOrder bindOrderModel;
    private ModelCreaditSendMsg creditSendMsgModel;
    private ModelCreaditBindPay creditBindPayModel;
    private ModelCardPay cardPayModel;

    /**
     * Must hold the entered code before onCodeConfirmed() runs, because bindQuickCard(),
     * requestCreditBindPay() and the SetPayPwdActivity extras all copy it.
     */
    String smsCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be inflated before the findView lookups below, or they find no views.
        setContentView(R.layout.lkl_activity_input_message_code);
        sendCodeButton = findView(R.id.btn_getcode);
        confirmButton = findView(R.id.btn_sure);
        msgCodeInput = findView(R.id.et_msgcode);
        phoneNumText = findView(R.id.tv_phoneNum);
    }

    @Override
    protected void initTitle() {
        setTitleText("短信验证码");
        setBackButton();
    }

    @Override
    protected void initData() {
        // 60,000 ms in 1,000 ms steps gives 60 ticks on sendCodeButton, so sendCodeButton must
        // already be found when this runs.
        countDownTimer = new ButtonCountDownTimer(60000L, 1000L, sendCodeButton,
                R.color.white, R.color.white, "s后可重新发送", "获取短信验证码");
        sendSmsModel = new ModelSendSmsCode();
        bindQuickCrdModel = new ModelBindQuickCrd();
        // The bank-reserved phone wins; the registered "mobileNo" is the fallback only when
        // "bnkPhone" is null or empty.
        bindPhone = extras.getString("bnkPhone");
        if (TextUtils.isEmpty(bindPhone)) {
            bindPhone = extras.getString("mobileNo");
        }
        //将手机号码中的几位替换成星号
        String hidePhoneNum = StringUtils.getHidePhoneNum(bindPhone);
        // The masked number keeps the full phone off the screen.
        phoneNumText.setText("短信验证码已下发至" + hidePhoneNum + "的手机");
        payPwdType = extras.getString("setPayPwdType");
        // crdTyp: "0" is a debit card and "1" is a credit card. Any other value sends no code
        // automatically and binds nothing in onCodeConfirmed().
        cardType = extras.getString("crdTyp"); //0：借记卡，1：贷记卡

        /*
         * 有银行卡换绑/有银行卡设置支付密码/无银行卡设置绑定但未设置支付密码
         */
        if (TextUtils.equals("set", payPwdType)
                || TextUtils.equals("bind", payPwdType)) {
            // 有银行卡设置支付密码
            String cardNo = extras.getString("crdNo");
            // crdNo must be present and at least four characters long or this throws; for example
            // "6222001234" gives "1234".
            cardTail = cardNo.substring(cardNo.length() - 4, cardNo.length());
            // Written back into the shared bundle so every screen later opened with extras can
            // read it.
            extras.putString("cardNum", cardTail);
            if (TextUtils.equals("0", cardType)) {
                // Code type "4" is the bind-card SMS, which sendSmsCode() sends to the
                // bank-reserved phone when one exists.
                sendSmsCode("4");
            } else if (TextUtils.equals("1", cardType)) {
                // 信用卡通过专用接口发送短信验证码
                sendCreditCode();
            }
        } else if (TextUtils.equals("reSet", payPwdType)) {
            // 重置支付密码
            sendSmsCode("3");
        }
    }

    @Override
    protected void initListener() {
        // The listeners get the activity itself, so they can reach its non-private members:
        // smsCode, msgCodeInput, confirmButton, cardType, onCodeConfirmed(), sendSmsCode(),
        // sendCreditCode() and queryBindOrdersWithToken().
        sendCodeButton.setOnClickListener(new SendCodeClickListener(
                InputMessageCodeActivity.this));
        confirmButton.setOnClickListener(new ConfirmClickListener(
                InputMessageCodeActivity.this));
    }

    /**
     * 在短信验证之后的操作,根据情况选择绑定快捷卡或者绑定快捷卡加支付
     */
    final void onCodeConfirmed() {
        /**
         * 在短信验证之后的操作
         * 绑卡或者绑卡加支付
         */
        if (TextUtils.equals("set", payPwdType)) {
            // The debit path only binds here; the payment follows in the BindQuickCrdBySdk case of
            // onResponse once an agreement number exists.
            if (TextUtils.equals("0", cardType)) {
                // 设置支付密码，借记卡
                bindQuickCard();
            } else if (TextUtils.equals("1", cardType)) {
                // 设置支付密码，信用卡
                extras.putString("smsCode", smsCode);
                // existTyp "3" goes to password setup carrying smsCode, "1" or "2" binds and pays
                // at once, and any other value does nothing.
                String existType = extras.getString("existTyp");
                if (TextUtils.equals("3", existType)) {
                    ActivityNavigator.startActivity(context, SetPayPwdActivity.class, "",
                            extras);
                    // No request is pending on this path, so the button is unlocked straight away.
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                } else if (TextUtils.equals("1", existType)
                        || TextUtils.equals("2", existType)) {
                    requestCreditBindPay();
                }
            }
        } else if (TextUtils.equals("bind", payPwdType)) { // 更换银行卡
            // Card change with a debit card binds first and then pays in cardPay() from the bind
            // response.
            if (TextUtils.equals("0", cardType)) {
                bindQuickCard();
            } else if (TextUtils.equals("1", cardType)) {
                // Card change with a credit card binds and pays in one request.
                requestCreditBindPay();
            }
        }
    }

    /**
     * 发送信用卡短信验证码
     */
    final void sendCreditCode() {
        // Stays disabled until the CreditMsgCode response or onErrorResponse unlocks it, so one
        // tap sends one request.
        sendCodeButton.setEnabled(false);
        creditSendMsgModel = new ModelCreaditSendMsg();
        creditSendMsgModel.request.userNo = extras.getString("userNo");
        creditSendMsgModel.request.totAmt = extras.getString("totalAmount");
        creditSendMsgModel.request.bnkNo = extras.getString("bnkNo");
        creditSendMsgModel.request.crdNo = extras.getString("crdNo");
        creditSendMsgModel.request.merchantId = extras.getString("merchantId");
        creditSendMsgModel.request.mercUserNo = extras.getString("mercUserNo");
        creditSendMsgModel.request.cvn2 = extras.getString("cvn2");
        creditSendMsgModel.request.crdExpDate = extras.getString("crdExpDate");
        creditSendMsgModel.request.bnkPhone = extras.getString("mobileNo");
        // Card type and identity type are fixed here rather than read from extras.
        creditSendMsgModel.request.crdTyp = "1";
        creditSendMsgModel.request.capCrdName = extras.getString("capCrdName");
        creditSendMsgModel.request.idTyp = "00";
        creditSendMsgModel.request.idNo = extras.getString("idNo");
        creditSendMsgModel.request.token = extras.getString("token");
        // The name "CreditMsgCode" routes the reply to the matching case in onResponse.
        sendRequest("CreditMsgCode",
                creditSendMsgModel.request.toMap());
    }

    /**
     * 信用卡绑卡并支付
     */
    private void requestCreditBindPay() {
        // A new model on every confirm means a retry never reuses the previous response object.
        creditBindPayModel = new ModelCreaditBindPay();
        creditBindPayModel.request.userNo = extras.getString("userNo");
        creditBindPayModel.request.token = extras.getString("token");
        creditBindPayModel.request.totAmt = extras.getString("totalAmount");
        creditBindPayModel.request.accAmt = "0";
        creditBindPayModel.request.bnkNo = extras.getString("bnkNo");
        creditBindPayModel.request.crdNo = extras.getString("crdNo");
        creditBindPayModel.request.merchantId = extras.getString("merchantId");
        creditBindPayModel.request.mercUserNo = extras.getString("mercUserNo");
        creditBindPayModel.request.cvn2 = extras.getString("cvn2");
        creditBindPayModel.request.crdExpDate = extras.getString("crdExpDate");
        creditBindPayModel.request.bnkPhone = extras.getString("mobileNo");
        creditBindPayModel.request.crdTyp = "1";
        // Carries the code the user typed; an empty smsCode is sent as it is.
        creditBindPayModel.request.smsCode = smsCode;
        creditBindPayModel.request.capCrdName = extras.getString("capCrdName");
        creditBindPayModel.request.idTyp = "00";
        creditBindPayModel.request.idNo = extras.getString("idNo");
        // The CreditBindPay case unlocks confirmButton before it checks the result.
        sendRequest("CreditBindPay", creditBindPayModel.request.toMap());
    }

    /**
     * 发送短信请求
     *
     * @param codeType 3重置支付密码;4绑定快捷卡
     */
    final void sendSmsCode(String codeType) {
        // Re-enabled when the SendSmsCode reply or a transport error arrives.
        sendCodeButton.setEnabled(false);
        // codeType must not be null; the callers shown pass the literals "3" and "4".
        if (codeType.equals("4")) {
            // Same bank-phone-first fallback as bindPhone in initData().
            sendSmsModel.request.mobilelNo = extras.getString("bnkPhone"); // 银行预留手机号
            if (TextUtils.isEmpty(sendSmsModel.request.mobilelNo)) {
                sendSmsModel.request.mobilelNo = extras.getString("mobileNo"); // 注册手机号
            }
        } else {
            // The reset code ("3") always goes to the registered phone.
            sendSmsModel.request.mobilelNo = extras.getString("mobileNo");
        }
        sendSmsModel.request.codeType = codeType;
        sendSmsModel.request.merchantId = extras.getString("merchantId");
        sendSmsModel.request.mercUserNo = extras.getString("mercUserNo");
        // The SendSmsCode case starts the countdown only when the return code is MCA00000.
        sendRequest("SendSmsCode", sendSmsModel.request.toMap());
    }

    /**
     * 绑定快捷卡
     */
    private void bindQuickCard() {
        // Greyed and disabled so repeated taps cannot send duplicate binds; each outcome in
        // onResponse or onErrorResponse unlocks it again.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_btn_gray_more);
        bindQuickCrdModel.request.merchantId = extras.getString("merchantId");
        bindQuickCrdModel.request.mercUserNo = extras.getString("mercUserNo");
        bindQuickCrdModel.request.bnkNo = extras.getString("bnkNo");
        bindQuickCrdModel.request.crdNo = extras.getString("crdNo");
        // Reads crdTyp from extras instead of the cardType field; for "0" the CVN2 and expiry are
        // sent as empty strings.
        if (extras.getString("crdTyp").equals("0")) {// 借记卡
            bindQuickCrdModel.request.cvn2 = "";
            bindQuickCrdModel.request.crdExpDate = "";
        } else {
            bindQuickCrdModel.request.cvn2 = extras.getString("cvn2");
            bindQuickCrdModel.request.crdExpDate = extras
                    .getString("crdExpDate");
        }
        // Unlike sendSmsCode(), this uses the "bnkPhone" key with no fallback to "mobileNo".
        bindQuickCrdModel.request.bnkPhone = extras.getString("bnkPhone");
        bindQuickCrdModel.request.crdTyp = extras.getString("crdTyp");
        bindQuickCrdModel.request.smsCode = smsCode;
        bindQuickCrdModel.request.capCrdName = extras.getString("capCrdName");
        bindQuickCrdModel.request.idTyp = "00";
        bindQuickCrdModel.request.idNo = extras.getString("idNo");
        // The SDK version comes from the global AppConfig.ApiConfig.
        bindQuickCrdModel.request.sdkVersion = AppConfig.ApiConfig.sdkVersion;
        sendRequest("BindQuickCrdBySdk", bindQuickCrdModel.request.toMap());
    }

    /**
     * 查询绑定卡列表
     */
    final void queryBindOrdersWithToken() {
        // On success the AccBindOrders case sets the global flag and re-runs onCodeConfirmed().
        bindOrderModel = new ModelBindOrder();
        bindOrderModel.request.userNo = extras.getString("userNo");
        bindOrderModel.request.token = extras.getString("token");
        sendRequest("AccBindOrders", bindOrderModel.request.toMap());
    }

    /**
     * 快捷卡支付
     */
    private void cardPay() {
        // Needs "agrNo" in extras, which the BindQuickCrdBySdk case stores just before calling
        // this.
        cardPayModel = new ModelCardPay();
        cardPayModel.request.userNo = extras.getString("userNo");
        cardPayModel.request.token = extras.getString("token");
        cardPayModel.request.totAmt = extras.getString("totalAmount");
        cardPayModel.request.agrNo = extras.getString("agrNo");
        // Sent with an empty password and fixed accAmt and payFlg values.
        cardPayModel.request.payPwd = "";
        cardPayModel.request.accAmt = "0";
        cardPayModel.request.payFlg = "1";
        cardPayModel.request.merchantId = extras.getString("merchantId");
        cardPayModel.request.mercUserNo = extras.getString("mercUserNo");
        // bindPhone is used here, so the bank-reserved phone wins over the registered one.
        cardPayModel.request.bnkPhone = bindPhone;
        sendRequest("QuickCrdPay", cardPayModel.request.toMap());
    }

    @Override
    public void onResponse(String name, JSONObject json, String tag) {
        // name is the first argument given to sendRequest. The result is judged by the shared
        // MR_ApplicationController.responseCommon return code, where "MCA00000" means success, and
        // not by the json.
        switch (name) {
            case "SendSmsCode":// 发送短信验证码
                // The send button is unlocked on both outcomes, but the countdown starts only on
                // success.
                sendCodeButton.setEnabled(true);
                if ("MCA00000".equals(MR_ApplicationController.responseCommon
                        .getReturnCode())) {
                    countDownTimer.start();
                    ToastUtils.show(context, R.string.SEND_CODE_SUCCESS);
                } else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon
                            .getMessage());
                }
                break;
            case "BindQuickCrdBySdk":// 绑定快捷卡
                if ("MCA00000".equals(MR_ApplicationController.responseCommon
                        .getReturnCode())) {
                    // The response must be parsed before getAgrNo() can return the new agreement
                    // number.
                    bindQuickCrdModel.response.parseResponseParams(json);
                    String agreementNo = bindQuickCrdModel.response.responseBindQuickCrd
                            .getAgrNo();
                    extras.putString("agrNo", agreementNo);
                    // The bind result carries on as in onCodeConfirmed(). With "set" and existTyp "3"
                    // it goes to password setup; otherwise it pays at once with the new agreement
                    // number stored under "agrNo".
                    if (TextUtils.equals("set", payPwdType)) { // 设置支付密码
                        String existType = extras.getString("existTyp");
                        if (TextUtils.equals("3", existType)) { // 无支付密码
                            // Unlocked before leaving, so the button works if the user comes back
                            // from password setup.
                            confirmButton.setEnabled(true);
                            confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                            ActivityNavigator.startActivity(context, SetPayPwdActivity.class, "",
                                    extras);
                        } else if (TextUtils.equals("1", existType)
                                || TextUtils.equals("2", existType)) {
                            cardPay();
                        }
                    } else if (TextUtils.equals("bind", payPwdType)) { // 更换绑定银行卡
                        cardPay();
                    }
                } else {
                    // A failed bind shows the server message and unlocks confirm so the user can
                    // try again with the same code.
                    ToastUtils.show(context, MR_ApplicationController.responseCommon
                            .getMessage());
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                }
                break;
            case "AccBindOrders":// 绑定卡列表
                if ("MCA00000".equals(MR_ApplicationController.responseCommon
                        .getReturnCode())) {
                    // Sets a global flag in AppConfig that outlives this activity, and then
                    // re-runs the post-verification branching through onCodeConfirmed().
                    AppConfig.ApiConfig.bindOrdersQueried = true;
                    onCodeConfirmed();
                } else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon
                            .getMessage());
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                }
                break;
            // Success and failure both open a result screen; the failure screen gets the server
            // message under "errMsg".
            case "QuickCrdPay":// 快捷卡支付
                if ("MCA00000".equals(MR_ApplicationController.responseCommon
                        .getReturnCode())) {
                    cardPayModel.response.parseResponseParams(json);
                    ActivityNavigator.startActivity(context, SuccessActivity.class, "",
                            extras);
                } else {
                    String message = MR_ApplicationController.responseCommon.getMessage();
                    extras.putString("errMsg", message);
                    ActivityNavigator.startActivity(context, FailureActivity.class, "",
                            extras);
                }
                // Unlocked whatever the outcome, because no request is pending any more.
                confirmButton.setEnabled(true);
                confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                break;
            // Unlike SendSmsCode, a successful credit send also enables confirmButton.
            case "CreditMsgCode":
                sendCodeButton.setEnabled(true);
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                    countDownTimer.start();
                    ToastUtils.show(context, R.string.SEND_CODE_SUCCESS);
                } else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                }
                break;
            // Unlocked first, and then only PWM11119 locks it again.
            case "CreditBindPay":
                confirmButton.setEnabled(true);
                confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    creditBindPayModel.response.parseResponseParams(json);
                    ActivityNavigator.startActivity(context, SuccessActivity.class, "", extras);
                } else {
                    String message = MR_ApplicationController.responseCommon.getMessage();
                    // On PWM11119 the confirm button is locked, the timer is cancelled, and
                    // onFinish() is called directly so the finish handling runs now instead of at
                    // the end of the count; the user must ask for a new code.
                    if (TextUtils.equals("PWM11119", MR_ApplicationController.responseCommon.getReturnCode())) {
                        ToastUtils.show(context, message);
                        confirmButton.setEnabled(false);
                        confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_btn_gray_more);
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    } else {
                        // Every other failure goes to FailureActivity with the message in
                        // "errMsg".
                        extras.putString("errMsg", message);
                        ActivityNavigator.startActivity(context, FailureActivity.class, "", extras);
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String name, MR_VolleyError error, String tag) {
        // Any transport error unlocks both buttons so the user can retry. The name is ignored, so
        // no particular request is recovered.
        sendCodeButton.setEnabled(true);
        // The grey background that bindQuickCard() set is replaced as well.
        confirmButton.setEnabled(true);
        confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 7 and 8 are passed up to this activity's caller, 8 together with its data,
        // and the activity then closes; any other code leaves it open.
        switch (resultCode) {
            case 7:
                setResult(7);
                finish();
                break;
            case 8:
                setResult(8, data);
                finish();
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
