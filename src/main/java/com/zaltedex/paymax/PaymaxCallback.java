package com.zaltedex.paymax;

/**
 * Each Pay calls this at most once per payment (see Pay.onPayFinished).
 */
public interface PaymaxCallback {
    /** A payment's outcome; PayResult.getCode() is PaymaxSDK.CODE_SUCCESS when it is paid. */
    void onPayFinished(PayResult result);
}
