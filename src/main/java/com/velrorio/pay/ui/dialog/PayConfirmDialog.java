package com.velrorio.pay.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrorio.pay.R;

/** Confirms a payment (or a card's deletion) with an SMS code and the pay password. */
public class PayConfirmDialog extends Dialog {
    public TextView bankNameText, cardTypeText, cardNumText, amountText, phoneText;
    public EditText smsCodeInput, passwordInput;
    public Button sendCodeButton, confirmButton;
    public View otherCardButton, closeButton;

    public PayConfirmDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.lkl_dialog_pay_confirm);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        cardTypeText = (TextView) findViewById(R.id.tv_card_type);
        cardNumText = (TextView) findViewById(R.id.tv_card_num);
        amountText = (TextView) findViewById(R.id.tv_amount);
        phoneText = (TextView) findViewById(R.id.tv_phoneNum);
        smsCodeInput = (EditText) findViewById(R.id.et_msgcode);
        passwordInput = (EditText) findViewById(R.id.et_passWord);
        sendCodeButton = (Button) findViewById(R.id.btn_getcode);
        confirmButton = (Button) findViewById(R.id.btn_sure);
        otherCardButton = findViewById(R.id.tv_other_card);
        closeButton = findViewById(R.id.iv_close);
    }
}
