/*
 * Inflates the payment confirmation layout and exposes its views as public fields: five texts for
 * the bank, card type, card number, amount and phone, inputs for the SMS code and password, and
 * the send-code, confirm, other-card and close controls. The constructor wires no listeners, so
 * the caller fills the texts, reads the inputs and sets every click.
 */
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
        bankNameText = findViewById(R.id.tv_bank_name);
        cardTypeText = findViewById(R.id.tv_card_type);
        cardNumText = findViewById(R.id.tv_card_num);
        amountText = findViewById(R.id.tv_amount);
        phoneText = findViewById(R.id.tv_phoneNum);
        smsCodeInput = findViewById(R.id.et_msgcode);
        passwordInput = findViewById(R.id.et_passWord);
        sendCodeButton = findViewById(R.id.btn_getcode);
        confirmButton = findViewById(R.id.btn_sure);
        // Both are held as plain View, so any widget type in the layout works for them as long as
        // only View methods are used.
        otherCardButton = findViewById(R.id.tv_other_card);
        closeButton = findViewById(R.id.iv_close);
    }
}
