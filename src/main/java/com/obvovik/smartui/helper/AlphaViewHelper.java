/*
 * Dims a clickable view to half opacity while pressed and restores full opacity on release; null
 * or non-clickable views are left untouched.
 */
package com.obvovik.smartui.helper;

import android.view.View;

/**
 * 按压alpha processor
 */
public class AlphaViewHelper {

    private static final float pressedAlpha = 0.5f;
    private static final float normalAlpha = 1f;

    public static void onPressedChanged(View v, boolean pressed, boolean clickable) {
        if (v != null && clickable) {
            if (pressed) {
                v.setAlpha(pressedAlpha);
            } else {
                v.setAlpha(normalAlpha);
            }
        }
    }
}
