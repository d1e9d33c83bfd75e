package com.velrorio.pay.ui.activity.cardPay;

import android.view.View;

public class SendCodeClickListener implements View.OnClickListener {
    private final InputMessageCodeActivity activity;

    public SendCodeClickListener(InputMessageCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // a credit card's code comes from its own endpoint, a debit card's is sent to the bank phone
        if ("1".equals(activity.cardType)) {
            activity.sendCreditCode();
        } else {
            // Code type "4". Any cardType other than "1", null included, comes here.
            activity.sendSmsCode("4");
        }
    }
}
