package com.obvovik.smartui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    /**
     * On a touch down outside the focused EditText of the dialog, hides the soft keyboard and
     * clears that focus.
     */
    public static void dispatchTouchEvent(MotionEvent event, Dialog dialog) {
        // Only the touch down is checked, so one tap gives one check and later moves are ignored.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View focus = dialog.getCurrentFocus();
        // A tap inside the field keeps the keyboard, as does focus on any view other than an
        // EditText.
        if (focus instanceof EditText && !isTouchInView(focus, event)) {
            InputMethodManager manager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard even when it was shown explicitly.
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }

    /**
     * The event's coordinates are relative to the dialog's window, as is getLocationInWindow.
     */
    private static boolean isTouchInView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        // Both edges are inclusive, so a tap exactly on the border counts as inside.
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }
}
