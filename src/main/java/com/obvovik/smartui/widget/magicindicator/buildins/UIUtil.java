package com.obvovik.smartui.widget.magicindicator.buildins;

import android.content.Context;

public class UIUtil {

    /**
     * dp to pixels, unrounded, so results can be added to other float sizes.
     */
    public static float dip2px(Context context, float dip) {
        // 3 dp at density 2.75 gives 8.25 px; callers truncate when they need whole pixels.
        return dip * context.getResources().getDisplayMetrics().density;
    }
}
