package com.velrorio.pay.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens an SDK screen with the flow's extras. From a screen it starts for a result, because each
 * screen reports back through result codes (2, 4, 5, 7, 8, 9, 11, 12) that its caller acts on.
 */
public class ActivityNavigator {
    public static void startActivity(Context context, Class<?> target, String title, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The request code 0 is not negative, so the result comes back to the calling screen's
        // onActivityResult.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            // Outside an Activity a new task is required, or startActivity throws. No result can
            // come back on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
