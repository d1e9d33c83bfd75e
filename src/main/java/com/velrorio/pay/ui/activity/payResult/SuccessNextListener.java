package com.velrorio.pay.ui.activity.payResult;

import android.view.KeyEvent;
import android.view.View;

/**
 * Button on the success screen. It goes the back-key way, so both exits give one result.
 */
public class SuccessNextListener implements View.OnClickListener {
    private final SuccessActivity activity;

    public SuccessNextListener(SuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // the same as the back key: result 8 carries payState up to the screen that started the payment
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
