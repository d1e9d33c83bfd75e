/*
 * Covers small helpers with fixed inputs and outputs: phone number matching, time formatting, dp
 * to px conversion, the pressed colour, and finishing every living activity. The last test builds
 * StartUpActivity instances through create(), which gives each the AppCompat theme before
 * onCreate, and destroys one of them before calling finishAllActivity.
 */
package com.obvovik.smartui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.obvovik.smartui.R;
import com.obvovik.smartui.XiaoYuUi;
import com.obvovik.smartui.base.StartUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void checkPhoneAcceptsOnlyElevenDigitMobileNumbers() {
        assertTrue(RegexUtil.checkPhone("13812345678"));
        // Any CharSequence is accepted, not only a String.
        assertTrue(RegexUtil.checkPhone(new StringBuilder("19912345678")));
        // A second digit of 2 is rejected, so not every eleven-digit number starting with 1
        // passes.
        assertFalse(RegexUtil.checkPhone("12812345678"));
        assertFalse(RegexUtil.checkPhone("1381234567"));
        assertFalse(RegexUtil.checkPhone("138123456789"));
        assertFalse(RegexUtil.checkPhone("1381234567a"));
        assertFalse(RegexUtil.checkPhone(""));
    }

    @Test
    public void formatDataUsesTheDefaultOrTheGivenPattern() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, before the set call; Calendar months
        // count from 0, hence Calendar.MARCH.
        calendar.clear();
        calendar.set(2021, Calendar.MARCH, 4, 5, 6, 7);
        long millis = calendar.getTimeInMillis();
        // The one-argument form gives the date, then the 24-hour time with seconds, all
        // zero-padded.
        assertEquals("2021-03-04 05:06:07", TimeUtil.formatData(millis));
        assertEquals("03月04日05时06分", TimeUtil.formatData(millis, "MM月dd日HH时mm分"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dp2pxScalesByDensityAndRounds() {
        XiaoYuUi.init(RuntimeEnvironment.getApplication());
        // xhdpi is density 2: 10dp gives 20px, and 10.3dp gives 20.6px, which comes back as 21, so
        // the result is rounded, not truncated.
        assertEquals(20, DensityUtil.dp2px(10f));
        assertEquals(21, DensityUtil.dp2px(10.3f));
    }

    @Test
    public void pressedColorIsDarkerAndKeepsAlphaAndTransparency() {
        // Each colour channel is scaled by 0.8: 255 becomes 204 (0xCC), and 100, 200, 0 become 80,
        // 160, 0, while alpha 0x80 stays as it is.
        assertEquals(Color.parseColor("#CCCCCC"), ColorUtil.formatPressedColor(Color.WHITE));
        assertEquals(Color.argb(0x80, 80, 160, 0), ColorUtil.formatPressedColor(Color.argb(0x80, 100, 200, 0)));
        // A fully transparent zero colour comes back unchanged.
        assertEquals(0, ColorUtil.formatPressedColor(0));
    }

    @Test
    public void finishAllActivityFinishesTheLivingActivities() {
        ActivityController<StartUpActivity> first = create();
        ActivityController<StartUpActivity> second = create();
        ActivityController<StartUpActivity> destroyed = create();
        destroyed.destroy();

        ActivityCollector.finishAllActivity();

        assertTrue(first.get().isFinishing());
        assertTrue(second.get().isFinishing());
        // A destroyed activity has left the collector, so it is not finished again.
        assertFalse(destroyed.get().isFinishing());
    }

    private static ActivityController<StartUpActivity> create() {
        ActivityController<StartUpActivity> controller = Robolectric.buildActivity(StartUpActivity.class);
        // The theme is set on the instance before create(), so it is in place when onCreate runs.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.create();
    }
}
