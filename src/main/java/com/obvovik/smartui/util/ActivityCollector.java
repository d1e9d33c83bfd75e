package com.obvovik.smartui.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the living activities (StartUpActivity adds and removes them) so they can all be
 * finished at once.
 */
public class ActivityCollector {

    /**
     * These are strong references. Each activity must leave through removeActivity, which
     * StartUpActivity calls in onDestroy.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // There is no duplicate check, so an activity added twice stays listed until it is removed
        // twice.
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every registered activity, e.g. on log out. Iterates over a copy, because an
     * activity may remove itself while it is being finished.
     */
    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            // Activities that are already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // finish() only schedules destruction. The list is cleared now, and the later onDestroy
        // removals find nothing.
        activities.clear();
    }
}
