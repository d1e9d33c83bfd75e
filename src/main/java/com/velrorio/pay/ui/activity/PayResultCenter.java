package com.velrorio.pay.ui.activity;

import android.os.Bundle;

/**
 * Where the SDK's outcome reaches the host app: SDK_StartJarActivity sends a Bundle whose
 * "payState" is "0" paid, "1" failed or "2" cancelled, to the listener the host set.
 */
public class PayResultCenter {
    public interface ResultListener {
        void onResult(Bundle result);
    }

    private static final PayResultCenter INSTANCE = new PayResultCenter();
    private ResultListener listener;

    public static PayResultCenter getInstance() {
        return INSTANCE;
    }

    public void setResultListener(ResultListener listener) {
        // Replaces any earlier listener, and null clears it.
        this.listener = listener;
    }

    public void sendResult(Bundle result) {
        // With no listener set, the result is dropped, not held for a later one.
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
