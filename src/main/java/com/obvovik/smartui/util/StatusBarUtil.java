package com.obvovik.smartui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Lays the content out under the status bar and paints the bar with the given colour
     * (transparent for an immersive bar).
     */
    public static void translucent(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the translucent flag is cleared and system bar
        // backgrounds are drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // The flags are added to the existing ones, so setStatusBarMode's light-bar flag survives.
        // LAYOUT_STABLE keeps insets from changing while bars show and hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // This needs Android 5 (API 21).
        window.setStatusBarColor(color);
    }

    /**
     * @param darkMode true for dark icons and text (on a light bar); needs Android 6, earlier
     *                 versions keep the white icons.
     */
    public static void setStatusBarMode(Activity activity, boolean darkMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Read-modify-write keeps the layout flags that translucent set.
        int visibility = decorView.getSystemUiVisibility();
        if (darkMode) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
    }

    /**
     * Height of the status bar in px; the system resources are used when context is null.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system does not define the dimension.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
