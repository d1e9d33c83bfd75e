package com.velrorio.pay.ui.activity;

import android.view.View;
import android.view.KeyEvent;

/**
 * Title-bar right button of the password sign-in screen.
 */
public class TitleRightClickListener implements View.OnClickListener {
    /**
     * Kept on the onKeyDown path, so this button and the back key always act alike.
     */
    private final SDK_LoginActivity activity;

    public TitleRightClickListener(SDK_LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // back to the SMS-code sign-in that opened this screen, as the back key goes
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
