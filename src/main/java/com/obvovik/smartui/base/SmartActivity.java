/*
 * Base activity that builds its screen in a fixed order in onCreate. It runs the pre-content hook,
 * sets the layout from getLayoutId, then applies translucency, the status bar color and the icon
 * mode, and calls init last. Subclasses supply the layout, color, dark mode and init.
 */
package com.obvovik.smartui.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.obvovik.smartui.UIContact;
import com.obvovik.smartui.util.StatusBarUtil;

public abstract class SmartActivity extends StartUpActivity {

    /**
     * 设置透明的状态栏
     */
    protected boolean isTranslucent() {
        return false;
    }

    /**
     * 在setContentView之前调用
     */
    protected void setContentViewBeforeInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBeforeInit();
        setContentView(getLayoutId());
        if (isTranslucent()) {
            StatusBarUtil.translucent(this, getStatusBarColor());
        }
        // Only on API 21 and 22, a white or transparent color is replaced by
        // UIContact.v21StatusBarColor; every other case uses getStatusBarColor directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M &&
                (getStatusBarColor() == Color.WHITE ||
                        getStatusBarColor() == Color.TRANSPARENT)) {
            getWindow().setStatusBarColor(UIContact.v21StatusBarColor);
        } else {
            getWindow().setStatusBarColor(getStatusBarColor());
        }
        StatusBarUtil.setStatusBarMode(this, isStatusBarDarkMode());
        // init runs after the layout and status bar are set, so views from getLayoutId can be
        // looked up inside it.
        init();
    }

    protected abstract int getLayoutId();

    protected abstract int getStatusBarColor();

    protected abstract boolean isStatusBarDarkMode();

    protected abstract void init();
}
