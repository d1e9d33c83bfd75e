/*
 * Builds an activity holding a vertical LinearLayout: a MagicIndicator strip 60px high above a
 * three-page ViewPager 300px high. A CommonNavigator in adjust mode gets three ClipPagerTitleView
 * titles and a red LinePagerIndicator from TabsAdapter, and ViewPagerHelper.bind ties the strip to
 * the pager. One test taps the right third of the strip and expects page 2. The other draws the
 * line indicator into a bitmap and expects red under the selected title, moving from the first
 * third to the second when the pager changes page.
 */
package com.obvovik.smartui.widget.magicindicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A tab row (adjust mode, three titles) bound to a three-page pager, set up like the app's
 * activities do it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicIndicatorTest {
    private static final int LINE_COLOR = Color.RED;

    private MagicIndicator mTabs;
    private ViewPager mPager;
    /**
     * Set only when the navigator asks TabsAdapter for its indicator; until then it is null.
     */
    private LinePagerIndicator mLine;

    @Before
    public void setUp() {
        // Only created at this point: the content view is set first, and the rest of the lifecycle
        // runs afterwards.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        mTabs = new MagicIndicator(activity);
        root.addView(mTabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
        mPager = new ViewPager(activity);
        mPager.setAdapter(new PagesAdapter());
        root.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));

        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new TabsAdapter(new String[]{"A", "B", "C"}));
        mTabs.setNavigator(navigator);
        ViewPagerHelper.bind(mTabs, mPager);

        activity.setContentView(root);
        controller.start().resume().visible();
        // Runs whatever was posted to the main looper, so the views are laid out before a test
        // reads their sizes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingTitleSwitchesPage() {
        // The third of three equal titles covers the right third of the row.
        tap(mTabs.getWidth() * 5 / 6f, mTabs.getHeight() / 2f);

        // The third title's click listener moved the pager to index 2.
        assertEquals(2, mPager.getCurrentItem());
    }

    @Test
    public void lineFollowsPageChangeOnPager() {
        int third = mTabs.getWidth() / 3;
        // On page 0 the line sits under the first title, so the middle of the first third is red.
        assertEquals(LINE_COLOR, lineColorAt(third / 2));

        // false switches without smooth scrolling, so the pager is on page 1 at once.
        mPager.setCurrentItem(1, false);

        // A new ARGB_8888 bitmap starts all zero, so 0 means the line no longer draws under the
        // first title.
        assertEquals(0, lineColorAt(third / 2));
        assertEquals(LINE_COLOR, lineColorAt(third + third / 2));
    }

    private void tap(float x, float y) {
        long time = SystemClock.uptimeMillis();
        mTabs.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, count as a tap on the title under that
        // point.
        mTabs.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the posted click and page change run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Colour the line indicator draws at x, just above the bottom edge.
     */
    private int lineColorAt(int x) {
        // A fresh bitmap on each call, the size of the indicator view, so nothing from an earlier
        // draw remains.
        Bitmap bitmap = Bitmap.createBitmap(mLine.getWidth(), mLine.getHeight(), Bitmap.Config.ARGB_8888);
        mLine.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, mLine.getHeight() - 2);
    }

    /**
     * Like the app's adapters: a title click selects the page with the same index.
     */
    private class TabsAdapter extends CommonNavigatorAdapter {
        private final String[] mTitles;

        TabsAdapter(String[] titles) {
            mTitles = titles;
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ClipPagerTitleView view = new ClipPagerTitleView(context);
            view.setText(mTitles[index]);
            // Each title captures its own index, so a click selects the page at the same position.
            view.setOnClickListener(v -> mPager.setCurrentItem(index));
            return view;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Kept so lineColorAt can draw the indicator on its own.
            mLine = new LinePagerIndicator(context);
            mLine.setColors(LINE_COLOR);
            return mLine;
        }
    }

    /**
     * Three blank pages; each page View is both the view added to the container and the object
     * returned for it, so isViewFromObject compares identity.
     */
    private static class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
