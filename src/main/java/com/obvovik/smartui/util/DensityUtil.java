package com.obvovik.smartui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obvovik.smartui.UIKit;

public class DensityUtil {

    /**
     * dp to px with the density of the context given to XiaoYuUi.init, rounded to the nearest
     * pixel.
     */
    public static int dp2px(float dpValue) {
        // UIKit's context is null until XiaoYuUi.init has run.
        float density = UIKit.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values: 10 dp at density 2.75 is 27.5, which
        // gives 28. Negative values round toward zero.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Shows the soft keyboard for the view that has the focus; does nothing when no view has it.
     */
    public static void showInputMethod(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The keyboard counts as shown when it hides more than a quarter of the window: the visible
     * part of the window then ends well above the bottom of the decor view.
     */
    public static boolean isSoftShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // For example, with a decor height of 2000 and a visible bottom of 1400, 600 is above 500,
        // so the keyboard counts as shown. A 100 px bar alone does not. A decor view not yet laid
        // out gives false.
        return screenHeight - rect.bottom > screenHeight / 4;
    }
}
