package com.velrorio.pay.ui.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A main-thread handler whose messages go to the callback set last. */
public class UIHandler extends Handler {
    /**
     * This holds one callback at a time. Setting another replaces it, so only the last screen to
     * set it receives messages.
     */
    private Handler.Callback callback;

    public UIHandler(Looper looper) {
        super(looper);
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message that arrives while no callback is set is dropped.
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
