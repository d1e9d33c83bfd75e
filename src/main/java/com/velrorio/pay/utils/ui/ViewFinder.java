/*
 * Finds a view by id, cast unchecked to the type the caller assigns; a mismatch throws
 * ClassCastException at the caller.
 */
package com.velrorio.pay.utils.ui;

import android.app.Activity;
import android.view.View;

public class ViewFinder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
