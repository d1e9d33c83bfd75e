package com.velrorio.pay.ui.base;

import android.os.Handler;
import android.os.Message;

/** Hands the shared UI handler's messages to the screen in front. */
public class UIHandlerCallback implements Handler.Callback {
    private final CommonBaseActivity activity;

    public UIHandlerCallback(CommonBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.handleMessage(msg);
        // Returning true marks the message as handled, per the Handler.Callback contract.
        return true;
    }
}
