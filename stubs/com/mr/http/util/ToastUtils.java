/*
 * Stand-in for the com.mr.http HTTP and utility library (a Volley-based layer that no registry serves):
 * its toast helper.
 */
package com.mr.http.util;

import android.content.Context;
import android.widget.Toast;

/** One toast at a time: a new one replaces the one showing. */
public class ToastUtils {

    private static Toast toast;

    public static void show(Context context, String text) {
        cancel();
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(Context context, int textId) {
        show(context, context.getString(textId));
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
