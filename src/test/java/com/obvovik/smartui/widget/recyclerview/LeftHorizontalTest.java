/*
 * Checks autoOpenMenu on a menu view laid out 200px wide: starting from scroll x -80, the scroller
 * runs from -80 to -200. Opening a left menu therefore means scrolling to minus the menu's width.
 */
package com.obvovik.smartui.widget.recyclerview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.OverScroller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeftHorizontalTest {

    @Test
    public void autoOpenScrollsOnToTheOpenLeftMenu() {
        View menu = new View(RuntimeEnvironment.getApplication());
        menu.layout(0, 0, 200, 50);
        OverScroller scroller = new OverScroller(RuntimeEnvironment.getApplication());
        new LeftHorizontal(menu).autoOpenMenu(scroller, -80, 100);
        assertEquals(-80, scroller.getStartX());
        assertEquals(-200, scroller.getFinalX());
    }
}
