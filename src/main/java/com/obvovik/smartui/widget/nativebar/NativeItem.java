package com.obvovik.smartui.widget.nativebar;

import androidx.annotation.DrawableRes;

/**
 * One tab of SmartBottomNativeBar: a title (may be empty for an icon-only tab) and an icon.
 */
public class NativeItem {

    private final String title;
    private final @DrawableRes int iconRes;

    public NativeItem(String title, @DrawableRes int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public @DrawableRes int getIconRes() {
        return iconRes;
    }
}
