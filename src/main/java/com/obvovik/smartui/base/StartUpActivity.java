package com.obvovik.smartui.base;

import android.os.Bundle;

import com.obvovik.smartui.util.ActivityCollector;

/**
 * Registers every activity with ActivityCollector while it exists, so that
 * ActivityCollector.finishAllActivity can close them all (log out, quit).
 */
public class StartUpActivity extends CheckPermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers only after super.onCreate has set the activity up.
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Every registered activity leaves the static list here, so the list keeps no destroyed
        // activity.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
