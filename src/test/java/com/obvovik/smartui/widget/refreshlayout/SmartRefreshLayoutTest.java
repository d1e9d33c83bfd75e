/*
 * Drives SmartRefreshLayout through a programmatic refresh and a synthetic upward drag, counting
 * listener calls in mRefreshes and mLoads. setUp runs before each test and builds a fresh layout
 * around one plain View. It registers the counting listeners, attaches the layout to an activity
 * brought to visible, and idles the main looper. Tests then act and compare the counters and
 * getState. pullUp idles the looper again so that work posted by the gesture finishes before
 * anything is asserted.
 */
package com.obvovik.smartui.widget.refreshlayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obvovik.smartui.widget.refreshlayout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A refresh layout around content that cannot scroll, so it can be pulled either way.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {
    private SmartRefreshLayout mLayout;
    private int mRefreshes;
    private int mLoads;

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        mLayout = new SmartRefreshLayout(activity);
        mLayout.addView(new View(activity));
        // Each listener only counts its calls, so a test can tell how many times a refresh or a
        // load started.
        mLayout.setOnRefreshListener(layout -> mRefreshes++);
        mLayout.setOnLoadMoreListener(layout -> mLoads++);
        activity.setContentView(mLayout);
        controller.start().resume().visible();
        // Idling runs whatever was posted during creation and attachment, so each test starts from
        // a settled layout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoRefreshCallsListenerUntilFinished() {
        mLayout.autoRefresh();

        // Read right after autoRefresh with no looper idle in between, so the listener call and
        // the Refreshing state must already be in place.
        assertEquals(1, mRefreshes);
        assertEquals(RefreshState.Refreshing, mLayout.getState());

        // finishRefresh is expected to bring the state back to None, also without idling.
        mLayout.finishRefresh();

        assertEquals(RefreshState.None, mLayout.getState());
    }

    @Test
    public void pullUpLoadsMore() {
        pullUp();

        assertEquals(1, mLoads);
        assertEquals(RefreshState.Loading, mLayout.getState());
    }

    @Test
    public void pullUpAfterNoMoreDataDoesNotLoad() {
        // With no more data set, the same drag that loads in pullUpLoadsMore must start no load
        // and leave the state at None.
        mLayout.setNoMoreData(true);

        pullUp();

        assertEquals(0, mLoads);
        assertEquals(RefreshState.None, mLayout.getState());
    }

    /**
     * A finger drag of 300px upwards, well past the footer band.
     */
    private void pullUp() {
        // All events share this down time, so they form one gesture.
        long time = SystemClock.uptimeMillis();
        float x = 100;
        float y = 350;
        mLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 30 px each, 10 ms apart: at i = 10 the finger is at 350 - 300 = 50.
            mLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        // Lifting at y 50 at 110 ms ends the 300 px drag.
        mLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, y - 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
