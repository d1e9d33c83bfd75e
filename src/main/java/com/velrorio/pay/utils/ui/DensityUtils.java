/*
 * Converts dp to pixels at the display density, rounding to nearest: 3dp at 1.5 gives 5.
 */
package com.velrorio.pay.utils.ui;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
