package com.velrorio.pay.ui.activity.payResult;

import android.view.View;
import android.content.Intent;

public class SuccessNextListener implements View.OnClickListener {
    private final SuccessActivity activity;

    public SuccessNextListener(SuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // the same as the back key: result 8 carries payState up to the screen that started the payment
        Intent intent = activity.getIntent();
        intent.putExtras(activity.resultBundle);
        activity.setResult(8, intent);
        activity.finish();
    }
}
