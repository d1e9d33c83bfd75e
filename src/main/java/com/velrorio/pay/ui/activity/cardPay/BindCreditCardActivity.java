/*
 * Collects a card holder's name, ID number, phone, card expiry and CVN2 for a card whose number
 * and bank arrive in extras, checks them locally, then runs a chain of server requests. A submit
 * click greys and disables the button and sends CheckIdNo. Its reply either stops with a dialog or
 * sends AuthByFourFactor. A passed authentication then either sends RegWhitOutLogPwd or opens
 * InputMessageCodeActivity, depending on payPwdType and existType. Every request reads the values
 * that checkInput copied into fields, and extras is the shared Bundle that gathers results and is
 * handed to each next screen.
 */
package com.velrorio.pay.ui.activity.cardPay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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

/**
 * 绑定银行卡信息界面
 */
@SuppressLint("DefaultLocale")
public class BindCreditCardActivity extends CommonBaseActivity {
    /*发卡行名称*/
    private TextView bankNameView;
    /*户主姓名*/
    private EditText masterNameInput;
    /*户主身份证号*/
    private EditText masterIdInput;
    /*户主电话号*/
    private EditText masterTelInput;
    /*银行卡cvn2*/
    private EditText cvn2Input;
    /*银行卡有效期*/
    private EditText expDateInput;
    /**
     * Greyed and disabled while a request chain runs. Error responses, failed return codes and the
     * branches that open the next screen turn it blue and enabled again.
     */
    Button submitButton;
    CheckBox agreeCheckBox;
    /*服务协议*/
    private TextView protocolView;
    /**
     * One dialog is reused for every warning, and its confirm listener is set again each time it
     * is shown.
     */
    ConfirmDialog messageDialog;
    /**
     * checkInput copies these from the views, and the request builders and the extras writes read
     * them. All but bankName are trimmed.
     */
    private String bankName;
    private String holderName;
    private String holderIdNo;
    private String mobileNo;
    private String cvn2;
    private String expDate;
    //实名检查返回的用户存在类型
    private String existType;
    //实名标识：是否实名
    private String isExist;
    //个人的身份证号码（加密后）
    private String savedIdNo;

    /**
     * Read from the extras key setPayPwdType. After authentication it is compared with "set",
     * "reSet" and "bind" to pick the next step, and "bind" also turns on the ID match in
     * checkInput.
     */
    String payPwdType;
    private String merchantCode, mercUserNo;

    /**
     * Each model's request object is filled field by field before sending, and its response object
     * is parsed in onResponse.
     */
    private ModelCheckIDNo checkIdNoModel;
    private ModelAuthByFourFactor authByFourFactorModel;
    /**
     * Not created in initData; requestRegWithoutLogPwd builds a new one for each registration
     * call.
     */
    private ModelRegWhitOutLogPwd regWithoutLogPwdModel;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views are bound here, so initData, which writes into masterNameInput and bankNameView,
        // must run after this.
        setContentView(R.layout.lkl_activity_bind_credit_card);
        bankNameView = findView(R.id.tv_bank_name);
        masterNameInput = findView(R.id.edt_masterName);
        masterIdInput = findView(R.id.edt_masterID);
        masterTelInput = findView(R.id.edt_masterTel);
        cvn2Input = findView(R.id.et_cvn2);
        expDateInput = findView(R.id.et_card_expdate);
        submitButton = findView(R.id.btn_submit);
        agreeCheckBox = findView(R.id.cb_agree);
        protocolView = findView(R.id.tv_protocol);
    }

    @Override
    protected void initTitle() {
        setTitleRes(R.string.title_add_bank);
        setBackButton();
    }

    @Override
    protected void initData() {
        // extras must be non-null here. The same Bundle is later passed to WebViewActivity and
        // InputMessageCodeActivity.
        payPwdType = extras.getString("setPayPwdType");
        merchantCode = extras.getString("merchantId");
        mercUserNo = extras.getString("mercUserNo");
        isExist = extras.getString("isExist");
        // When the user is already real-name verified or is binding, the name comes from extras
        // and is locked, and savedIdNo is kept for the ID comparison in checkInput.
        if (TextUtils.equals(isExist, "1") || TextUtils.equals("bind", payPwdType)) {
            savedIdNo = extras.getString("idNo");
            masterNameInput.setText(extras.getString("userName"));
            masterNameInput.setEnabled(false);
        }
        // The bank name shown here is the value checkInput later requires to be non-empty.
        bankNameView.setText(extras.getString("bnkName"));

        checkIdNoModel = new ModelCheckIDNo();
        authByFourFactorModel = new ModelAuthByFourFactor();
        messageDialog = new ConfirmDialog(this, R.style.toast_dialog);
    }

    @Override
    protected void initListener() {

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the first request so a second tap cannot start
                // another chain while one is in flight.
                if (checkInput()) {
                    submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_btn_gray_little);
                    submitButton.setEnabled(false);
                    requestCheckIdNo();
                }
            }
        });

        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These keys go into the shared extras Bundle, so url and mTitle stay in it when
                // it is later passed to the code-entry screen.
                extras.putString("url", ContentsUtils.SERVICE_PROTOCOL_URL);
                extras.putString("mTitle", "示例支付服务协议");
                ActivityNavigator.startActivity(context, WebViewActivity.class, "", extras);
            }
        });

    }

    /**
     * 输入信息验证
     *
     * @return boolean
     */
    @SuppressLint("DefaultLocale")
    final boolean checkInput() {
        // All four values are copied before any check, so after a false return they may hold text
        // that failed. Requests are sent only after a true return.
        bankName = bankNameView.getText().toString();
        holderName = masterNameInput.getText().toString().trim();
        holderIdNo = masterIdInput.getText().toString().trim();
        mobileNo = masterTelInput.getText().toString().trim();


        if (TextUtils.isEmpty(bankName)) {
            ToastUtils.show(context, "请选择发卡行");
            return false;
        }
        if (TextUtils.isEmpty(holderName)) {
            ToastUtils.show(context, "持卡人姓名不能为空");
            return false;
        }

        // Accepts 1 to 4 characters. For example, a 5-character name fails here before the
        // character check.
        if (holderName.length() >= 1 && holderName.length() <= 4) {
        } else {
            ToastUtils.show(context, "请输入真实的姓名");
            return false;
        }

        if (!(isChineseName(holderName))) {
            ToastUtils.show(context, "请输入中文姓名");
            return false;
        }

        if (TextUtils.isEmpty(holderIdNo)) {
            ToastUtils.show(context, "身份证号不能为空");
            return false;
        }

        // Only the length is tested, so any 15 or 18 characters pass this step.
        if (holderIdNo.length() == 18 || holderIdNo.length() == 15) {

        } else {
            ToastUtils.show(context, "请输入真实的身份证号");
            return false;
        }

        //验证身份证号是否一致
        if (TextUtils.equals(isExist, "1") || TextUtils.equals("bind", payPwdType)) {
            //身份证号是否有误
            if (holderIdNo.endsWith("x") || holderIdNo.endsWith("X")) {
                // savedIdNo is an encrypted ID whose trailing letter may have been stored in
                // either case. Both spellings are encrypted, and the check fails only if neither
                // matches. For an 18-character ID ending in X, both the ...x and ...X forms are
                // tried.
                String idNoLowerX = holderIdNo.substring(0, holderIdNo.length() - 1) + "x";
                String idNoUpperX = holderIdNo.substring(0, holderIdNo.length() - 1) + "X";
                String encryptedLowerX = IdNoEncryptUtils.encrypt(idNoLowerX);
                String encryptedUpperX = IdNoEncryptUtils.encrypt(idNoUpperX);

                if (!TextUtils.equals(savedIdNo, encryptedLowerX) && !TextUtils.equals(savedIdNo, encryptedUpperX)) {
                    messageDialog.titleView.setText("提示");
                    messageDialog.messageView.setText("请绑定自己的银行卡或查检您的身份证号是否有误");
                    messageDialog.confirmButton.setText("确定");
                    messageDialog.show();
                    messageDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                        }
                    });
                    return false;
                }
            } else {
                // Without a trailing x, the entered ID is encrypted as typed and must equal
                // savedIdNo exactly.
                String encryptedIdNo = IdNoEncryptUtils.encrypt(holderIdNo);

                if (!TextUtils.equals(savedIdNo, encryptedIdNo)) {
                    messageDialog.titleView.setText("提示");
                    messageDialog.messageView.setText("请绑定自己的银行卡或查检您的身份证号是否有误");
                    messageDialog.confirmButton.setText("确定");
                    messageDialog.show();
                    messageDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                        }
                    });
                    return false;
                }
            }
        }

        // Expiry and CVN2 are read only after the name and ID checks pass.
        expDate = expDateInput.getText().toString().trim();
        cvn2 = cvn2Input.getText().toString().trim();

        //验证有效期
        if (TextUtils.isEmpty(expDate)) {
            ToastUtils.show(context, "有效期不能为空");
            return false;
        }

        // Only the length is checked, so any 4 characters pass.
        if (expDate.length() != 4) {
            ToastUtils.show(context, "请输入4位有效期");
            return false;
        }

        //验证cvn2
        if (TextUtils.isEmpty(cvn2)) {
            ToastUtils.show(context, "cvn2不能为空");
            return false;
        }

        if (cvn2.length() != 3) {
            ToastUtils.show(context, "请输入3位cvn2");
            return false;
        }

        //验证手机号
        if (TextUtils.isEmpty(mobileNo)) {
            ToastUtils.show(context, "手机号不能为空");
            return false;
        }

        // Needs 11 characters with a leading 1. The remaining characters are not checked here.
        if (mobileNo.length() == 11 && mobileNo.startsWith("1")) {
        } else {
            ToastUtils.show(context, "请输入真实的手机号");
            return false;
        }

        return true;
    }

    //验证姓名
    private boolean isChineseName(String name) {
        // Each character is matched on its own against the CJK Unified Ideographs range, and one
        // character outside it makes the result false. An empty name would return true, but
        // checkInput rejects empty names first.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        boolean allChinese = true;

        for (int i = 0; i < name.length(); i++) {
            Matcher m = p.matcher(name.substring(i, i + 1));
            if (!m.matches()) {
                allChinese = false;
            }
        }
        return allChinese;
    }

    final void requestCheckIdNo() {
        // The ID is sent as typed, and the phone number serves as the user id.
        checkIdNoModel.request.IdNo = holderIdNo;
        checkIdNoModel.request.IdTyp = "00";
        checkIdNoModel.request.userId = mobileNo;
        // The flag string must match the case label in onResponse that handles the reply.
        sendRequest("CheckIdNo", checkIdNoModel.request.toMap());
    }

    /**
     * This sends the four-factor authentication request (name, ID, card details, bank phone). It
     * depends on the field values captured by the last successful checkInput call and on crdNo and
     * bnkNo in extras.
     */
    final void requestAuthByFourFactor() {
        authByFourFactorModel.request.merchantId = merchantCode;
        authByFourFactorModel.request.mercUserNo = mercUserNo;
        authByFourFactorModel.request.capCrdName = holderName;
        authByFourFactorModel.request.idTyp = "00";
        authByFourFactorModel.request.idNo = holderIdNo;
        authByFourFactorModel.request.crdTyp = "0";
        // The card number and bank number are not entered on this screen; they come only from
        // extras.
        authByFourFactorModel.request.crdNo = extras.getString("crdNo");
        authByFourFactorModel.request.bnkNo = extras.getString("bnkNo");
        authByFourFactorModel.request.cvn2 = cvn2;
        authByFourFactorModel.request.crdExpDate = expDate;
        authByFourFactorModel.request.bnkPhone = mobileNo;
        authByFourFactorModel.request.whoSendMsg = "P";
        authByFourFactorModel.request.checkTyp = "O";

        sendRequest("AuthByFourFactor", authByFourFactorModel.request.toMap());
    }

    private void requestRegWithoutLogPwd() {
        // A new model is built on each call, so each registration request starts from empty
        // fields.
        regWithoutLogPwdModel = new ModelRegWhitOutLogPwd();
        regWithoutLogPwdModel.request.merchantId = merchantCode;
        regWithoutLogPwdModel.request.mercUserNo = mercUserNo;
        regWithoutLogPwdModel.request.regTyp = "MBL";
        regWithoutLogPwdModel.request.userId = mobileNo;
        regWithoutLogPwdModel.request.capCrdName = holderName;
        regWithoutLogPwdModel.request.idNo = holderIdNo;
        regWithoutLogPwdModel.request.idTyp = "00";
        // Its reply is handled in the RegWhitOutLogPwd case of onResponse.
        sendRequest("RegWhitOutLogPwd", regWithoutLogPwdModel.request.toMap());
    }

    @Override
    public void onResponse(String requestFlag, JSONObject responseJson, String tag) {
        // Each case first checks the shared return code held by MR_ApplicationController. Only a
        // match with MCA00000 leads to parsing the body, and any other code shows the common
        // message and restores the button.
        switch (requestFlag) {
            case "CheckIdNo"://实名认证
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    checkIdNoModel.response.parseResponseParams(responseJson);
                    existType = checkIdNoModel.response.responseIdNo.getExistType();
                    String userNo = checkIdNoModel.response.responseIdNo.getUserNo();
                    if (TextUtils.equals(existType, "0")) {//该手机号已被占用
                        submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                        submitButton.setEnabled(true);
                        messageDialog.titleView.setText("提示");
                        messageDialog.messageView.setText("该手机号已被其他实名用户占用，如该手机号为您本人号码，请联系示例支付客服：400-000-0000");
                        messageDialog.confirmButton.setText("知道了");
                        messageDialog.show();
                        messageDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageDialog.dismiss();
                            }
                        });
                        return;
                    } else {
                        // existTyp and userNo go into extras for the following screens, and the
                        // chain continues with authentication using the same field values.
                        extras.putString("existTyp", existType);
                        extras.putString("userNo", userNo);
                        requestAuthByFourFactor();
                    }
                } else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                    submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                    submitButton.setEnabled(true);
                }
                break;
            case "AuthByFourFactor"://四要素鉴权
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    authByFourFactorModel.response.parseResponseParams(responseJson);
                    String authResult = authByFourFactorModel.response.responseAuthByFourFactor.getAuthResult();
                    // An authResult of "0" ends the chain with a toast, and "1" continues.
                    if (TextUtils.equals("0", authResult)) {
                        ToastUtils.show(context, "认证未通过");
                        submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                        submitButton.setEnabled(true);
                    } else if (TextUtils.equals("1", authResult)) {
                        //保存填写的信息
                        extras.putString("capCrdName", holderName);
                        // This overwrites the idNo that may have come in through extras, so the
                        // next screen receives the ID as the user typed it.
                        extras.putString("idNo", holderIdNo);
                        extras.putString("mobileNo", mobileNo);
                        extras.putString("cvn2", cvn2);
                        extras.putString("crdExpDate", expDate);
                        extras.putString("capCrdName", holderName);

                        // In set mode, existType picks the path. "3" registers first through
                        // RegWhitOutLogPwd, and the button stays disabled until that reply. "1" or
                        // "2" go straight to the code screen.
                        if (TextUtils.equals("set", payPwdType)) {
                            if (TextUtils.equals("3", existType)) {
                                requestRegWithoutLogPwd();
                            }
                            //跳转到验证短信码
                            else if (TextUtils.equals("1", existType) || TextUtils.equals("2", existType)) {
                                ActivityNavigator.startActivity(context, InputMessageCodeActivity.class, "", extras);
                                submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                                submitButton.setEnabled(true);
                            }
                        } else if (TextUtils.equals("reSet", payPwdType)) {
                            // In reSet and bind modes, the code screen opens directly, with no
                            // registration step.
                            ActivityNavigator.startActivity(context, InputMessageCodeActivity.class, "", extras);
                            submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                            submitButton.setEnabled(true);
                        } else if (TextUtils.equals("bind", payPwdType)) {
                            ActivityNavigator.startActivity(context, InputMessageCodeActivity.class, "", extras);
                            submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                            submitButton.setEnabled(true);
                        }
                    }
                } else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                    submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                    submitButton.setEnabled(true);
                }

                break;
            case"RegWhitOutLogPwd"://未注册用户注册
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    // Marks extras so the code screen can tell that a registration just happened.
                    // The userNo read from the raw JSON replaces the one stored after CheckIdNo.
                    extras.putString("register", "register");
                    extras.putString("userNo", responseJson.optString("userNo"));
                    ActivityNavigator.startActivity(context, InputMessageCodeActivity.class, "", extras);
                    submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                    submitButton.setEnabled(true);
                } else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                    submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                    submitButton.setEnabled(true);
                }
                break;
        }

    }

    @Override
    public void onErrorResponse(String requestFlag, MR_VolleyError error, String tag) {
        // Any transport error, from whichever request, only restores the button; this method shows
        // no message.
        submitButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
        submitButton.setEnabled(true);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 7 and 8 from a screen started from here are passed back to this screen's
        // caller, and this screen closes. Code 8 also forwards the returned Intent, and other
        // codes are ignored.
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
}
