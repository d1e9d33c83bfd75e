/*
 * The counter shows whole seconds rounded up.
 */
package com.velrorio.pay.utils.ui;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Locks a send-code button while it counts down ("59s后重发" on tickBackground), then gives it back
 * with its idle text and background.
 */
public class ButtonCountDownTimer extends CountDownTimer {
    private final Button button;
    private final int tickBackground;
    private final int idleBackground;
    private final String tickSuffix;
    private final String idleText;

    public ButtonCountDownTimer(long millisInFuture, long countDownInterval, Button button,
                                int tickBackground, int idleBackground, String tickSuffix, String idleText) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.tickBackground = tickBackground;
        this.idleBackground = idleBackground;
        this.tickSuffix = tickSuffix;
        this.idleText = idleText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick locks the button again, and the locking happens on the first tick rather than
        // when start is called.
        button.setEnabled(false);
        button.setBackgroundResource(tickBackground);
        // Adding 999 before dividing rounds up: 59001 ms left shows 60, and 1 ms left still shows
        // 1.
        button.setText((millisUntilFinished + 999) / 1000 + tickSuffix);
    }

    @Override
    public void onFinish() {
        // Finishing restores the button's enabled state, idle background and idle text together,
        // so one onFinish undoes all three things onTick changes.
        button.setEnabled(true);
        button.setBackgroundResource(idleBackground);
        button.setText(idleText);
    }
}
