package com.obvovik.smartui.util;

import android.graphics.Color;

public class ColorUtil {

    private static final float PRESSED_FACTOR = 0.8f;

    /**
     * The pressed variant of a colour: each of red, green and blue is darkened to 80%, alpha is
     * kept. 0 stays 0, so a transparent fill stays transparent when pressed.
     */
    public static int formatPressedColor(int color) {
        if (color == 0) {
            return 0;
        }
        // The result is truncated. For example, white 0xFFFFFFFF becomes 0xFFCCCCCC, since 255 ×
        // 0.8 = 204. Only an exact 0 is kept; other transparent colours change.
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * PRESSED_FACTOR),
                (int) (Color.green(color) * PRESSED_FACTOR),
                (int) (Color.blue(color) * PRESSED_FACTOR));
    }
}
