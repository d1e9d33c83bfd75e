package com.velrorio.pay.ui.base;

import android.app.Activity;
import android.view.View;

/** The title bar's back arrow: the same as the back key's default. */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Going through onBackPressed keeps any back handling the screen overrides, rather than
        // finishing it directly.
        activity.onBackPressed();
    }
}
