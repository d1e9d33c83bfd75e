/*
 * Checks that a SmartBottomNativeBar built in code adds one RadioButton child for each item passed
 * to addItems.
 */
package com.obvovik.smartui.widget.nativebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartBottomNativeBarTest {

    @Test
    public void aBarBuiltInCodeTakesItsItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartBottomNativeBar bar = new SmartBottomNativeBar(activity);
        bar.addItems(new NativeItem("首页", android.R.drawable.ic_menu_view),
                new NativeItem("我的", android.R.drawable.ic_menu_info_details));
        assertEquals(2, bar.getChildCount());
        // The first item starts checked without any click.
        assertTrue(((RadioButton) bar.getChildAt(0)).isChecked());
    }
}
