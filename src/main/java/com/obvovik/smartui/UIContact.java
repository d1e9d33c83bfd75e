package com.obvovik.smartui;

import android.graphics.Color;

/**
 * Library constants.
 */
public class UIContact {

    /**
     * Status bar colour used on Android 5.x in place of white (or transparent): dark status bar
     * icons need Android 6, so the white icons of 5.x would not show on a light bar.
     */
    public static int v21StatusBarColor = Color.parseColor("#999999");
}
