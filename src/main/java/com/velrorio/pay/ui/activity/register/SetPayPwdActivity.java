/*
 * Collects a six-digit payment password twice, has it encrypted, and sets it on the server. If
 * that succeeds, it goes on to a card payment chosen by the "crdTyp" extra. The steps run in
 * order: submitPassword validates the inputs, PasswordEncryptor calls back into
 * onPasswordEncrypted, and requestResetPwd sends the reset. onResponse then starts
 * requestQuickCardPay or requestCreditBindPay and finally opens the success or failure screen.
 * Most request fields come from the extras bundle handed in by the previous screen. The submit
 * button stays disabled from submission until the chain ends in a payment response, a rejected
 * reset or a network error.
 */
package com.velrorio.pay.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;

import cn.zalreria.iprotect.plugin.CEditText;

import com.velrorio.pay.R;
import com.velrorio.pay.app.callback.EncryptCallback;
import com.velrorio.pay.model.ModelCardPay;
import com.velrorio.pay.model.ModelCreaditBindPay;
import com.velrorio.pay.model.ModelResetPayPwdInSdk;
import com.velrorio.pay.ui.activity.payResult.FailureActivity;
import com.velrorio.pay.ui.activity.payResult.SuccessActivity;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.velrorio.pay.utils.encrypt.pwdControls.EncryptUtil;
import com.velrorio.pay.utils.encrypt.pwdControls.PasswordEncryptor;
import com.velrorio.pay.utils.ui.ActivityNavigator;
import com.mr.http.error.MR_VolleyError;
import com.mr.http.init.MR_ApplicationController;
import com.mr.http.util.ToastUtils;

import org.json.JSONObject;

/**
 * 设置支付密码
 */
public class SetPayPwdActivity extends CommonBaseActivity implements EncryptCallback {

    /**
     * 设置支付密码
     */
    private CEditText firstPwdInput;
    /**
     * 确认设置的支付密码
     */
    private CEditText secondPwdInput;

    private Button submitButton;
    /**
     * Encrypted password delivered by onPasswordEncrypted; it is sent as newPayPwd in the reset
     * request and again as payPwd in the quick card payment.
     */
    private String payPwd;
    /**
     * "0" leads to a quick card payment and "1" to a credit card bind payment once the reset
     * succeeds. getString gives null when the key is absent, and then neither branch in onResponse
     * matches.
     */
    private String cardType;

    /**
     * The request models are kept as fields so that onResponse can parse each reply into the same
     * model that built the request.
     */
    private ModelResetPayPwdInSdk resetPwdModel;
    private ModelCreaditBindPay creditBindModel;
    private ModelCardPay cardPayModel;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.lkl_activity_set_pay_pwd);

        firstPwdInput = findView(R.id.et_inputOne);
        secondPwdInput = findView(R.id.et_inputTwo);
        submitButton = findView(R.id.btn_sure);


        // Each input is set up on its own with a distinct name string; the 6 matches the
        // exact-length checks in submitPassword.
        new EncryptUtil().setup(firstPwdInput, "CC-iProtect  Plugin1", true, 6);
        new EncryptUtil().setup(secondPwdInput, "CC-iProtect  Plugin2", true,6);

    }

    @Override
    protected void initTitle() {
        setTitleText("设置支付密码");
        setBackButton();
    }

    @Override
    protected void initData() {
        // extras is never null here, because the base class swaps a missing bundle for an empty
        // one before initData runs.
        cardType = extras.getString("crdTyp");
    }

    @Override
    protected void initListener() {
        submitButton.setOnClickListener(new SubmitClickListener(SetPayPwdActivity.this));
    }

    /**
     * Validates both password inputs and starts encrypting them
     */
     final void submitPassword() {

        // A verify() result of -1 counts as empty input, so the field is cleared and no later
        // check runs.
        if (firstPwdInput.verify() == -1) {
            firstPwdInput.clear();
            ToastUtils.show(context, "密码不能为空");
            return;
        }
        if (secondPwdInput.verify() == -1) {
            secondPwdInput.clear();
            ToastUtils.show(context, "密码不能为空");
            return;
        }
        // Both entries must be exactly 6 long; for example, a 5-digit first entry shows the toast,
        // clears only that field and stops.
        if (firstPwdInput.getLength() != 6) {
            ToastUtils.show(context, "支付密码必须是6位数字");
            firstPwdInput.clear();
            return;
        }
        if (secondPwdInput.getLength() != 6) {
            ToastUtils.show(context, "支付密码必须是6位数字");
            secondPwdInput.clear();
            return;
        }
        // On a mismatch only the confirmation field is cleared, so the user retypes just the
        // second entry.
        if (!TextUtils.equals(firstPwdInput.getMeasureValue(), secondPwdInput.getMeasureValue())) {
            secondPwdInput.clear();
            ToastUtils.show(context, "两次输入的支付密码不同");
            return;
        }

        // Disabling the button blocks repeat submissions while encryption and the request chain
        // are in flight, and the gray background shows the disabled state.
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_btn_gray_more);

        // The encryptor receives this activity as the EncryptCallback, so a successful encryption
        // comes back through onPasswordEncrypted.
        PasswordEncryptor encryptor = new PasswordEncryptor(this, context, tag, submitButton);
        encryptor.encrypt(firstPwdInput, secondPwdInput);

    }

    /**
     * The length argument is ignored; setFlag "0" and an empty SMS code are always sent from this
     * screen.
     */
    @Override
    public void onPasswordEncrypted(String pwd, String length) {
        // The encrypted value is stored first because requestResetPwd and, later,
        // requestQuickCardPay both read it from the field.
        payPwd = pwd;
        requestResetPwd("0", "");
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * Builds the reset request from the encrypted password and the merchant identifiers in extras;
     * the reply is handled under the "ResetPayPwdInSdk" case.
     */
    private void requestResetPwd(String setFlg, String smsCode) {
        resetPwdModel = new ModelResetPayPwdInSdk();
        resetPwdModel.request.newPayPwd = payPwd;
        resetPwdModel.request.merchantId = extras.getString("merchantId");
        resetPwdModel.request.mercUserNo = extras.getString("mercUserNo");
        resetPwdModel.request.smsCode = smsCode;
        resetPwdModel.request.setFlag = setFlg;
        sendRequest("ResetPayPwdInSdk", resetPwdModel.request.toMap());
    }

    /**
     * The card details, phone ("mobileNo") and SMS code come from extras, while accAmt, crdTyp and
     * idTyp are fixed values. No payment password is set on this request.
     */
    private void requestCreditBindPay() {
        creditBindModel = new ModelCreaditBindPay();
        creditBindModel.request.userNo = extras.getString("userNo");
        creditBindModel.request.token = extras.getString("token");
        creditBindModel.request.totAmt = extras.getString("totalAmount");
        creditBindModel.request.accAmt = "0";
        creditBindModel.request.bnkNo = extras.getString("bnkNo");
        creditBindModel.request.crdNo = extras.getString("crdNo");
        creditBindModel.request.merchantId = extras.getString("merchantId");
        creditBindModel.request.mercUserNo = extras.getString("mercUserNo");
        creditBindModel.request.cvn2 = extras.getString("cvn2");
        creditBindModel.request.crdExpDate = extras.getString("crdExpDate");
        creditBindModel.request.bnkPhone = extras.getString("mobileNo");
        creditBindModel.request.crdTyp = "1";
        creditBindModel.request.smsCode = extras.getString("smsCode");
        creditBindModel.request.capCrdName = extras.getString("capCrdName");
        creditBindModel.request.idTyp = "00";
        creditBindModel.request.idNo = extras.getString("idNo");
        sendRequest("CreditBindPay", creditBindModel.request.toMap());
    }

    /**
     * Pays with the agreement number from extras and the encrypted password that was just set,
     * using fixed accAmt "0" and payFlg "1".
     */
    private void requestQuickCardPay() {
        cardPayModel = new ModelCardPay();
        cardPayModel.request.userNo = extras.getString("userNo");
        cardPayModel.request.token = extras.getString("token");
        cardPayModel.request.totAmt = extras.getString("totalAmount");
        cardPayModel.request.agrNo = extras.getString("agrNo");
        cardPayModel.request.payPwd = payPwd;
        cardPayModel.request.accAmt = "0";
        cardPayModel.request.payFlg = "1";
        cardPayModel.request.merchantId = extras.getString("merchantId");
        cardPayModel.request.mercUserNo = extras.getString("mercUserNo");
        cardPayModel.request.bnkPhone = extras.getString("mobileNo");
        sendRequest("QuickCrdPay", cardPayModel.request.toMap());
    }

    @Override
    public void onResponse(String request, JSONObject response, String tag) {
        // request is the reqName passed to sendRequest. Success is judged by the return code in
        // the shared MR_ApplicationController.responseCommon, not by reading the response JSON.
        switch (request) {
            case "QuickCrdPay":
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    cardPayModel.response.parseResponseParams(response);
                    // The same extras bundle is passed on, so the result screen sees everything
                    // this screen received.
                    ActivityNavigator.startActivity(context, SuccessActivity.class, "", extras);
                } else {
                    String failureMsg = MR_ApplicationController.responseCommon.getMessage();
                    // The server message is stored in extras under "errMsg" before FailureActivity
                    // opens.
                    extras.putString("errMsg", failureMsg);
                    ActivityNavigator.startActivity(context, FailureActivity.class, "", extras);
                }
                // The button is restored after either outcome so the user can try again.
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                break;
            case "CreditBindPay":
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    creditBindModel.response.parseResponseParams(response);
                    ActivityNavigator.startActivity(context, SuccessActivity.class, "", extras);
                } else {
                    String failureMsg = MR_ApplicationController.responseCommon.getMessage();
                    extras.putString("errMsg", failureMsg);
                    ActivityNavigator.startActivity(context, FailureActivity.class, "", extras);
                }
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                break;
            case "ResetPayPwdInSdk":
                // After a successful reset the button stays disabled while the payment request
                // runs.
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    if (TextUtils.equals("0", cardType)) {
                        requestQuickCardPay();
                    } else if (TextUtils.equals("1", cardType)) {
                        requestCreditBindPay();
                    }
                } else {
                    // A rejected reset only shows the server message and re-enables the button; no
                    // result screen opens.
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String request, MR_VolleyError error, String tag) {
        // Any request error, whichever step of the chain it hits, makes the button usable again.
        submitButton.setEnabled(true);
        submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started from here returns result code 8, that code and its data are passed
        // on to this screen's caller and this screen closes.
        if (resultCode == 8) {
            setResult(8, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The password inputs are released before super.onDestroy, which cancels the requests
        // still pending under this screen's tag.
        firstPwdInput.onDestroy();
        secondPwdInput.onDestroy();
        super.onDestroy();
    }
}
