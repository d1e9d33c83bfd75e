/*
 * Keeps one process-wide list of weakly held activities in the order they were added. Each add
 * first prunes entries whose activity was collected or is finishing, then appends the new one.
 */
package com.velrorio.pay.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The SDK's open screens, oldest first; finished screens drop out. */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    /**
     * Weak references keep this list from holding any activity in memory.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Pruning runs only on add, so entries can go stale between adds; adding the same activity
        // twice gives two entries.
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            }
        }
        activities.add(new WeakReference<Activity>(activity));
    }
}
