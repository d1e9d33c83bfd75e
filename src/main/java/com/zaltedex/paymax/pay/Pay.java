/*
 * Base of each channel's payment: holds the caller's callback and the charge JSON. onPayFinished
 * lets only the first outcome through, so a later report, such as a cancel after success, is
 * dropped.
 */
package com.zaltedex.paymax.pay;

import android.app.Activity;

import com.zaltedex.paymax.PaymaxCallback;
import com.zaltedex.paymax.PayResult;

/** One payment through one channel; its outcome reaches the callback once. */
public abstract class Pay {
    protected final PaymaxCallback callback;
    protected final String chargeJson;
    private boolean finished;

    protected Pay(PaymaxCallback callback, String chargeJson) {
        this.callback = callback;
        this.chargeJson = chargeJson;
    }

    public abstract void pay(Activity activity);

    public void onPayFinished(PayResult result) {
        if (finished) {
            return;
        }
        // The flag is set before the callback runs, so a report made from inside the callback is
        // dropped too.
        finished = true;
        callback.onPayFinished(result);
    }

    protected boolean isFinished() {
        return finished;
    }
}
