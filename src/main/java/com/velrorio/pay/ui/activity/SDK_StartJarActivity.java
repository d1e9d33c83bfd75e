/*
 * Runs a card payment screen from the extras it was started with. A user with no bound card goes
 * to card entry, a user who is not logged in goes to SMS login, and otherwise the bound cards are
 * queried and listed in a choice dialog. Continue on a checked card sends an SMS code that depends
 * on the card type, then opens a confirm dialog for the code and password. Confirm either binds
 * the order first and then pays, or pays directly once ApiConfig.isOrderBound is set. Tapping a
 * card's delete area uses the same confirm dialog to delete that card, and the list is then
 * queried again. Server answers arrive in onResponse by method name and read shared fields such as
 * agrNo, cardType, payMode and bankPhone; the flow ends in a result activity or through
 * finishWithResult.
 */
package com.velrorio.pay.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.velrorio.pay.R;
import com.velrorio.pay.app.config.ApiConfig;
import com.velrorio.pay.data.model.card.BankCard;
import com.velrorio.pay.model.ModelBindOrder;
import com.velrorio.pay.model.ModelCardPay;
import com.velrorio.pay.model.ModelCreaditMsgCodePay;
import com.velrorio.pay.model.ModelDeleteBindCrd;
import com.velrorio.pay.model.ModelQryBindCrdInfo;
import com.velrorio.pay.model.ModelSendCode;
import com.velrorio.pay.ui.activity.cardPay.InputCardNoActivity;
import com.velrorio.pay.ui.activity.payResult.FailureActivity;
import com.velrorio.pay.ui.activity.payResult.SuccessActivity;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.velrorio.pay.ui.dialog.CardChoiceDialog;
import com.velrorio.pay.ui.dialog.ChoiceAdapter;
import com.velrorio.pay.ui.dialog.PayConfirmDialog;
import com.velrorio.pay.utils.AmountFormatter;
import com.velrorio.pay.utils.ui.ActivityNavigator;
import com.velrorio.pay.utils.ui.ButtonCountDownTimer;
import com.velrorio.pay.utils.ui.DensityUtils;
import com.mr.http.error.MR_VolleyError;
import com.mr.http.init.MR_ApplicationController;
import com.mr.http.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the state of one payment attempt in fields that the dialog listeners and onResponse read
 * later, so the card opened last decides which agrNo, number and phone a request carries.
 */
public class SDK_StartJarActivity extends CommonBaseActivity {

    /**
     * Both dialogs and the countdown are created only in initPayment and are null until then,
     * which is why onActivityResult checks cardChoiceDialog before dismissing it.
     */
    CardChoiceDialog cardChoiceDialog; // 绑定卡列表dialog
    PayConfirmDialog payConfirmDialog; // 支付确认dialog

    private ModelQryBindCrdInfo qryBindCrdInfoModel;
    private ModelDeleteBindCrd deleteBindCrdModel;
    private ModelCardPay cardPayModel;
    private ModelSendCode sendCodeModel;
    private ModelCreaditMsgCodePay creditMsgCodePayModel;
    private ModelBindOrder bindOrderModel;

    /**
     * Replaced by the parsed list on each successful QryBindCrdInfo. showCardList copies it into
     * the adapter, and every position used later indexes into that adapter, not into this list.
     */
    private ArrayList<BankCard> bindCardList;

    private String userNo;
    private String token;
    private String totalAmount;
    private String agrNo;
    private String bankName;
    private String cardNum;
    /**
     * Set from the card opened last on either path; the resend button switches on it.
     */
    String cardType;
    private String bankPhone;

    /**
     * Holds "pay" (set by continue) or "del" (set by a card's delete tap) and chooses the confirm
     * dialog's texts, which code is resent and what confirm sends. While it is still null, neither
     * branch in showPayConfirmDialog or confirm runs.
     */
    String payMode;
    String payPwd;
    private boolean isLoggedIn;

    private ButtonCountDownTimer smsCountDownTimer; // 发送校验码

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.lkl_activity_order_info);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initData() {
        // Only "0" and "1" lead anywhere; any other value, including a missing key, starts nothing
        // and leaves only the plain layout on screen.
        String isExistFlag = extras.getString("isExist");
        if (TextUtils.equals("0", isExistFlag)) { // 未绑卡
            ActivityNavigator.startActivity(context, InputCardNoActivity.class, "", extras);
        } else if (TextUtils.equals("1", isExistFlag)) { // 已绑卡
            // Bundle.getBoolean returns false for a missing key, so an absent isLogin routes to
            // SMS login.
            isLoggedIn = extras.getBoolean("isLogin");
            if (isLoggedIn ) {
                initPayment();
            } else {
                ActivityNavigator.startActivity(context, SDK_MsgLoginActivity.class, "", extras);
            }
        }
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Reads the user, token and amount from the current extras and builds fresh dialogs and a
     * fresh timer. It runs on start and again from onActivityResult with returned extras, so each
     * call replaces the previous dialog objects.
     */
    private void initPayment() {
        userNo = extras.getString("userNo");
        token = extras.getString("token");
        totalAmount = extras.getString("totalAmount");
        bindCardList = new ArrayList<BankCard>();
        cardChoiceDialog = new CardChoiceDialog(context, bindCardList, R.style.toast_dialog);
        payConfirmDialog = new PayConfirmDialog(context, R.style.toast_dialog);

        // A 60-second countdown ticking every 1000 ms on the send button, with two backgrounds and
        // two labels to switch between; onResponse starts it only after a code request succeeds.
        smsCountDownTimer = new ButtonCountDownTimer(
                60000L,
                1000L,
                payConfirmDialog.sendCodeButton, R.drawable.lkl_bg_corner_btn_gray_more,
                R.drawable.lkl_bg_corner_lkl_blue, "s后重发", "发送验证码");

        // Nothing is shown until this query answers; the card list opens from the QryBindCrdInfo
        // success branch.
        queryBindCards();
    }

    private void queryBindCards() {
        qryBindCrdInfoModel = new ModelQryBindCrdInfo();
        qryBindCrdInfoModel.request.userNo = userNo;
        qryBindCrdInfoModel.request.qryTyp = "";
        sendRequest("QryBindCrdInfo",
                qryBindCrdInfoModel.request.toMap());
    }

    private void showCardList() {

        // selectedCheckId is a static field of ChoiceAdapter, so the selection is shared by every
        // adapter instance and must be reset here for each new list.
        ChoiceAdapter.selectedCheckId = null;

        cardChoiceDialog.continueButton.setText("继续");
        cardChoiceDialog.cardAdapter.clearCards();
        cardChoiceDialog.cardAdapter.addCards(bindCardList);
        // With three or more cards the list height is fixed at 132 dp; with fewer it wraps its
        // rows. Both branches keep 15 dp side margins.
        if (cardChoiceDialog.cardAdapter.getCount() >= 3) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    DensityUtils.dip2px(context, 132.0F));
            params.leftMargin = DensityUtils.dip2px(context, 15.0F);
            params.rightMargin = DensityUtils.dip2px(context, 15.0F);
            cardChoiceDialog.cardListLayout.setLayoutParams(params);
        } else {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dip2px(context, 15.0F);
            params.rightMargin = DensityUtils.dip2px(context, 15.0F);
            cardChoiceDialog.cardListLayout.setLayoutParams(params);

        }
        cardChoiceDialog.titleText.setText("选择支付方式");
        cardChoiceDialog.show();

        // Listeners are set again on each showCardList call; setOnClickListener replaces the
        // earlier listener instead of adding a second one.
        cardChoiceDialog.addCardButton.setOnClickListener(new OnClickListener() { // 增加银行卡按钮

                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.startActivity(context, InputCardNoActivity.class,
                                "", extras);
                    }
                });

        // A tap on a card row's right-hand (delete) area starts the delete flow (payMode "del").
        // Paying goes through the continue button.
        cardChoiceDialog.cardAdapter
                .setOnItemClickListener(new ChoiceAdapter.ItemClickListener() { // 删除银行卡

                    @Override
                    public void onItemClick(View view, int position) {
                        payMode = "del";
                        onCardSelected(position);
                    }
                });

        cardChoiceDialog.cancelButton.setOnClickListener(new OnClickListener() { // cancel按钮

            @Override
            public void onClick(View v) {
                // Cancel and a tap outside the dialog both end the whole flow with payState "2"
                // through finishWithResult.
                cardChoiceDialog.dismiss();
                Bundle bd = new Bundle();
                bd.putString("payState", "2");
                finishWithResult(bd);

            }
        });

        cardChoiceDialog.setOnCancelListener(new OnCancelListener() { // 点cardChoiceDialog窗口外围
            @Override
            public void onCancel(DialogInterface dialog) {
                Bundle bd = new Bundle();
                bd.putString("payState", "2");
                finishWithResult(bd);
            }
        });

        cardChoiceDialog.continueButton.setOnClickListener(new OnClickListener() { // 继续按钮

            @Override
            public void onClick(View v) {
                // payMode has to be set before onCardChosen, because showPayConfirmDialog reads it
                // to pick the payment texts.
                payMode = "pay";
                onCardChosen();

            }
        });

    }

    @SuppressLint("DefaultLocale")
    final void onCardSelected(int position) {
        // Reads the card at the tapped row, stores its agrNo, name and number, fills the confirm
        // dialog, requests a code to the account mobile and opens the dialog bound to this
        // position. Unlike onCardChosen, it leaves the card list open under the dialog and does
        // not change bankPhone.
        BankCard bankCard = cardChoiceDialog.cardAdapter.getBankCard(position);
        String cardTypeStr = "";
        cardType = bankCard.crdTyp;
        // An unknown crdTyp leaves cardTypeStr empty. Whatever the type, the delete dialog's code,
        // sent here and by the resend button, is sendPayCode's.
        switch (cardType) {
            case "0":
                cardTypeStr = "储蓄卡";
                break;
            case "1":
                cardTypeStr = "信用卡";
                break;
        }
        agrNo = bankCard.agrNo;
        bankName = bankCard.bankName;
        cardNum = bankCard.cardNo;

        payConfirmDialog.bankNameText.setText(bankName);
        payConfirmDialog.cardTypeText.setText(cardTypeStr);
        payConfirmDialog.cardNumText.setText(cardNum);

        sendPayCode();

        showPayConfirmDialog(position);
    }

    private void deleteBindCard(int position, String password) {

        // Reads the card again by the position captured when the dialog opened. The SMS code is
        // whatever the input holds at confirm time, and the merchant fields come from extras.
        BankCard bankCard = cardChoiceDialog.cardAdapter.getBankCard(position);

        deleteBindCrdModel = new ModelDeleteBindCrd();
        deleteBindCrdModel.request.bnkNo = bankCard.bnkNo;
        deleteBindCrdModel.request.payPwd = password;
        deleteBindCrdModel.request.smsCode = payConfirmDialog.smsCodeInput.getText().toString();
        deleteBindCrdModel.request.agrNo = bankCard.agrNo;
        deleteBindCrdModel.request.crdTyp = bankCard.crdTyp;
        deleteBindCrdModel.request.userNo = userNo;
        deleteBindCrdModel.request.merchantId = extras.getString("merchantId");
        deleteBindCrdModel.request.mercUserNo = extras.getString("mercUserNo");

        sendRequest("DeleteBindCrd",
                deleteBindCrdModel.request.toMap());
    }

    @SuppressLint("DefaultLocale")
    final void onCardChosen() {
        // selectedCheckId is cleared to null in showCardList, so continue does nothing until a
        // card is checked. The value must be a position inside cardAdapter.
        if (ChoiceAdapter.selectedCheckId == null) return;
        // The selection is stored as text and parsed back to a position; for example "2" gives 2
        // and picks the third card in the adapter.
        int position = Integer.parseInt(ChoiceAdapter.selectedCheckId);

        BankCard bankCard = cardChoiceDialog.cardAdapter.getBankCard(position);
        agrNo = bankCard.agrNo;
        bankName = bankCard.bankName;
        cardNum = bankCard.cardNo;
        // bankPhone is set only on this path; the pay dialog shows it, sendStoredCardCode sends to
        // it and requestQuickCardPay passes it on.
        bankPhone = bankCard.bnkPhone;

        payConfirmDialog.bankNameText.setText(bankName);
        payConfirmDialog.cardNumText.setText(cardNum);

        cardChoiceDialog.dismiss();
        cardChoiceDialog.cardListLayout.reset();
        String cardTypeStr = "";
        cardType = bankCard.crdTyp;
        // Type "0" (shown as a savings card) gets a code sent to bankPhone. Type "1" (shown as a
        // credit card) gets one requested with agrNo and totalAmount. Any other type requests no
        // code here.
        switch (cardType) {
            case "0":
                cardTypeStr = "储蓄卡";
                sendStoredCardCode();
                break;
            case "1":
                cardTypeStr = "信用卡";
                sendCreditPayCode();
                break;
        }
        payConfirmDialog.cardTypeText.setText(cardTypeStr);
        // -1 marks the payment path; only the delete path passes a real position on to confirm.
        showPayConfirmDialog(-1);
    }

    /**
     * 发送信用卡校验码
     */
    final void sendCreditPayCode() {
        // Each code request disables the send button until onResponse or onErrorResponse turns it
        // back on.
        payConfirmDialog.sendCodeButton.setEnabled(false);
        creditMsgCodePayModel = new ModelCreaditMsgCodePay();
        creditMsgCodePayModel.request.agrNo = agrNo;
        creditMsgCodePayModel.request.totAmt = totalAmount;
        // Reads userNo from extras instead of the field; both come from the same key, since
        // initPayment re-reads extras each time it runs.
        creditMsgCodePayModel.request.userNo = extras.getString("userNo");
        sendRequest("CreditPayMsgCode", creditMsgCodePayModel.request.toMap());
    }

    /**
     * 向账户手机号发送短信验证码
     */
    final void sendPayCode() {

        payConfirmDialog.sendCodeButton.setEnabled(false);
        sendCodeModel = new ModelSendCode();
        // Sent to the mobileNo extra, the same number the delete dialog displays.
        sendCodeModel.request.mobilelNo = extras.getString("mobileNo");
        sendCodeModel.request.codeType = "7";
        sendCodeModel.request.userNo = extras.getString("userNo");
        sendRequest("SendSmsCode", sendCodeModel.request.toMap());
    }

    /**
     * 储蓄卡pay短信
     */
    final void sendStoredCardCode() {
        payConfirmDialog.sendCodeButton.setEnabled(false);
        sendCodeModel = new ModelSendCode();
        // Sent to the chosen card's bank phone, so onCardChosen must set bankPhone before calling
        // this.
        sendCodeModel.request.mobilelNo = bankPhone;
        sendCodeModel.request.codeType = "8";
        sendCodeModel.request.userNo = extras.getString("userNo");
        sendRequest("SendSmsCode", sendCodeModel.request.toMap());
    }

    private void showPayConfirmDialog(int position) {
        // Each mode clears the code input and sets its own texts. The password is cleared whatever
        // the mode, so a reopened dialog carries no earlier password.
        if (TextUtils.equals("pay", payMode)) {
            // 显示支付金额
            payConfirmDialog.amountText.setText(AmountFormatter.format(totalAmount, 2) + "元");
            payConfirmDialog.confirmButton.setText("确认支付");
            payConfirmDialog.smsCodeInput.setText("");
            payConfirmDialog.phoneText.setText(bankPhone);
        } else if (TextUtils.equals("del", payMode)) { // 删卡
            payConfirmDialog.amountText.setText("删除银行卡");
            payConfirmDialog.confirmButton.setText("确认删除");
            payConfirmDialog.smsCodeInput.setText("");
            payConfirmDialog.phoneText.setText(extras.getString("mobileNo"));
        }
        payConfirmDialog.passwordInput.setText("");
        payConfirmDialog.show();

        // These listeners are set again on each call and capture this call's position, so
        // reopening the dialog rebinds confirm to the newly opened card.
        payConfirmDialog.otherCardButton.setOnClickListener(new OnClickListener() { // 选择其他卡支付

            @Override
            public void onClick(View v) {
                // cancel stops the ticking, and the direct onFinish call then runs the timer's
                // finish handling at once instead of after the remaining seconds.
                smsCountDownTimer.cancel();
                smsCountDownTimer.onFinish();
                cardChoiceDialog.show();
                payConfirmDialog.dismiss();
            }
        });

        payConfirmDialog.sendCodeButton.setOnClickListener(new OnClickListener() { // 重新发送验证码

            @Override
            public void onClick(View v) {
                // The delete dialog resends the code that opening it sent, whatever the card.
                if (TextUtils.equals("del", payMode)) {
                    sendPayCode();
                    return;
                }
                switch (cardType) {
                    case "0":
                        sendStoredCardCode();
                        break;
                    case "1":
                        sendCreditPayCode();
                        break;
                    default: // 非信用储蓄卡
                        sendPayCode();
                        break;
                }
            }
        });

        payConfirmDialog.closeButton.setOnClickListener(new OnClickListener() { // 关闭支付确认窗口

            @Override
            public void onClick(View v) {
                // Closing returns to the card list; unlike otherCardButton, it does not touch the
                // countdown.
                cardChoiceDialog.show();
                payConfirmDialog.dismiss();
            }
        });

        payConfirmDialog.setOnCancelListener(new OnCancelListener() { // 点payConfirmDialog窗口外围

            @Override
            public void onCancel(DialogInterface dialog) {
                // A tap outside the confirm dialog ends the whole flow, not just the dialog.
                Bundle bd = new Bundle();
                bd.putString("payState", "2");
                finishWithResult(bd);
            }
        });

        payConfirmDialog.confirmButton.setOnClickListener(new OnClickListener() { // 确定支付

            @Override
            public void onClick(View v) {
                // The button is greyed and disabled before the request so a second tap cannot send
                // again; the response handlers turn it back on where the flow stays open.
                payPwd = payConfirmDialog.passwordInput.getText().toString();
                if (TextUtils.equals("pay", payMode)) {
                    payConfirmDialog.confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_btn_gray_more);
                    payConfirmDialog.confirmButton.setEnabled(false);
                    // ApiConfig.isOrderBound is a static flag; once AccBindOrders succeeds, later
                    // confirms go straight to payment.
                    if (ApiConfig.isOrderBound) {
                        // 已绑单，直接支付
                        requestQuickCardPay();
                    } else {
                        // 绑单
                        requestBindOrder();
                    }
                } else if (TextUtils.equals("del", payMode)) {
                    // 删卡
                    payConfirmDialog.confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_btn_gray_more);
                    payConfirmDialog.confirmButton.setEnabled(false);
                    // position is the one captured when the delete dialog was opened by
                    // onCardSelected.
                    deleteBindCard(position, payPwd);
                }
            }
        });
    }


    /** 绑单 */
    final void requestBindOrder() {
        // On success onResponse sets the flag and calls requestQuickCardPay, which uses payPwd and
        // the code input as they stood at the confirm tap.
        bindOrderModel = new ModelBindOrder();
        bindOrderModel.request.userNo = userNo;
        bindOrderModel.request.token = token;
        sendRequest("AccBindOrders", bindOrderModel.request.toMap());
    }

    /** 储蓄卡快捷支付 */
    final void requestQuickCardPay() {
        // Sends totAmt as the full totalAmount and fixed "0" values for accAmt and payFlg. The
        // code is read from the input when this runs, including when it runs after a successful
        // bind.
        cardPayModel = new ModelCardPay();
        cardPayModel.request.agrNo = agrNo;
        cardPayModel.request.token = token;
        cardPayModel.request.accAmt = "0";
        cardPayModel.request.payPwd = payPwd;
        cardPayModel.request.smsCode = payConfirmDialog.smsCodeInput.getText().toString();
        cardPayModel.request.totAmt = totalAmount;
        cardPayModel.request.userNo = userNo;
        cardPayModel.request.payFlg = "0";
        cardPayModel.request.merchantId = extras.getString("merchantId");
        cardPayModel.request.mercUserNo = extras.getString("mercUserNo");
        cardPayModel.request.bnkPhone = bankPhone;

        sendRequest("QuickCrdPay", cardPayModel.request.toMap());
    }

    @Override
    public void onResponse(String method, JSONObject rawResult, String tag) {
        // The return code is read from MR_ApplicationController.responseCommon in every branch.
        // rawResult is parsed only for the card list and for payment.
        switch (method) {
            case "AccBindOrders": // 绑单
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    ApiConfig.isOrderBound = true;
                    requestQuickCardPay();
                } else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                }
                break;
            case "QryBindCrdInfo": // 银行卡列表查询
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    try {
                        // A successful query, on first load or after a delete, re-enables confirm
                        // and closes the confirm dialog before rebuilding the list. A parse
                        // failure is only printed, so no dialog is shown afterwards.
                        payConfirmDialog.confirmButton.setEnabled(true);
                        payConfirmDialog.confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                        payConfirmDialog.dismiss();
                        qryBindCrdInfoModel.response.parseResponseParams(rawResult);
                        bindCardList = qryBindCrdInfoModel.response.responseBindCardList.toList();
                        showCardList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                }
                break;
            case "DeleteBindCrd": // 删除银行卡
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    // The server list is fetched again and shown anew, instead of the row being
                    // removed locally.
                    queryBindCards();
                    ToastUtils.show(context, "删卡成功");
                } else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                    // On a failed delete the confirm dialog stays open with its button re-enabled,
                    // so the user can correct the code or password and confirm again.
                    payConfirmDialog.confirmButton.setEnabled(true);
                    payConfirmDialog.confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                }
                break;
            case "SendSmsCode": // 发送短信验证码
                // The send button is re-enabled before the result check. On success the countdown
                // takes the button over again, and confirm is unlocked for the new code.
                payConfirmDialog.sendCodeButton.setEnabled(true);
                if (TextUtils.equals("MCA00000", MR_ApplicationController.responseCommon.getReturnCode())) {
                    payConfirmDialog.confirmButton.setEnabled(true);
                    payConfirmDialog.confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                    ToastUtils.show(context, R.string.SEND_CODE_SUCCESS);
                    smsCountDownTimer.start();
                } else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                }
                break;
            case "CreditPayMsgCode": // 信用卡发送短信
                payConfirmDialog.sendCodeButton.setEnabled(true);
                if (TextUtils.equals("MCA00000", MR_ApplicationController.responseCommon.getReturnCode())) {
                    // As on SendSmsCode, a new code re-enables the confirm button.
                    payConfirmDialog.confirmButton.setEnabled(true);
                    payConfirmDialog.confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                    ToastUtils.show(context, R.string.SEND_CODE_SUCCESS);
                    smsCountDownTimer.start();
                } else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                }
                break;
            case "QuickCrdPay":
                // cardNum is put into extras before the result check, so both the success and the
                // failure screens receive it.
                extras.putString("cardNum", cardNum);
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    payConfirmDialog.dismiss();
                    cardPayModel.response.parseResponseParams(rawResult);

                    ActivityNavigator.startActivity(context, SuccessActivity.class, "", extras);
                } else {
                    payConfirmDialog.confirmButton.setEnabled(true);
                    payConfirmDialog.confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
                    String errorMsg = MR_ApplicationController.responseCommon.getMessage();
                    String errorCode = MR_ApplicationController.responseCommon.getReturnCode();
                    // These two codes keep the dialog open for another try. PWM11119 also locks
                    // confirm and resets the send button, so a new code must be requested, and
                    // that request's success unlocks confirm again. Any other code closes the
                    // dialog and opens FailureActivity with errMsg.
                    if (TextUtils.equals("URM20530", errorCode)
                            || TextUtils.equals("PWM11119", errorCode)) {
                        ToastUtils.show(context, errorMsg);
                        if (TextUtils.equals("PWM11119", errorCode)) {
                            payConfirmDialog.confirmButton.setEnabled(false);
                            payConfirmDialog.confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_btn_gray_more);
                            smsCountDownTimer.cancel();
                            smsCountDownTimer.onFinish();
                        }
                    } else {
                        payConfirmDialog.dismiss();
                        extras.putString("errMsg", errorMsg);
                        ActivityNavigator.startActivity(context, FailureActivity.class, "",  extras);
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String method, MR_VolleyError error, String tag) {
        // A transport failure on the list query or the order binding ends the flow with payState
        // "2". For any other method only the button reset below runs.
        switch (method) {
            case "QryBindCrdInfo":
            case "AccBindOrders":
                Bundle bd = new Bundle();
                bd.putString("payState", "2");
                finishWithResult(bd);
                break;
        }
        // Runs for every method, including the two that have just finished the activity.
        payConfirmDialog.sendCodeButton.setEnabled(true);
        payConfirmDialog.confirmButton.setEnabled(true);
        payConfirmDialog.confirmButton.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
    }

    protected void finishWithResult(Bundle extras) {
        // PayResultCenter gets the bundle before the activity finishes.
        PayResultCenter.getInstance().sendResult(extras);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches only on resultCode; requestCode is not checked, and codes not listed here are
        // ignored.
        switch (resultCode) {
            // 使用返回的参数重新初始化
            case 2: {
                // The list and countdown are stopped before initPayment replaces them with new
                // objects built from the returned extras.
                if (cardChoiceDialog != null) {
                    cardChoiceDialog.dismiss();
                    // The timer exists whenever the card dialog does, because initPayment creates
                    // both.
                    smsCountDownTimer.cancel();
                }
                extras = data.getExtras();
                initPayment();
                break;
            }
            case 8: { // 带返回结果结束
                if (cardChoiceDialog != null) {
                    cardChoiceDialog.dismiss();
                }
                // The returned extras are passed on unchanged as this activity's result.
                finishWithResult(data.getExtras());
                break;
            }
            case 4:
            case 11: {
                // Codes 4 and 11 finish with payState "2" without dismissing the list.
                Bundle bd = new Bundle();
                bd.putString("payState", "2");
                finishWithResult(bd);
                break;
            }
            case 12: {
                // As in case 8, the list is dismissed only if initPayment has run.
                if (cardChoiceDialog != null) {
                    cardChoiceDialog.dismiss();
                }
                Bundle bd = new Bundle();
                bd.putString("payState", "2");
                finishWithResult(bd);
                break;
            }
        }
    }

    /**
     * Ignores every message; this screen's server answers are handled in onResponse and
     * onErrorResponse.
     */
    @Override
    protected void handleMessage(Message msg) {
    }
}
