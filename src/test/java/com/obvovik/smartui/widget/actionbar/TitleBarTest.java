/*
 * Checks the back and menu views of a TitleBar built in code on a fresh activity, looked up by
 * their ids. Back finishes the hosting activity unless a back listener is set, and then only the
 * listener runs. With menu text given through the smart_menuText attribute, the menu is visible
 * and its listener receives the menu TextView itself. A bar built with no attributes hides the
 * menu.
 */
package com.obvovik.smartui.widget.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obvovik.smartui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A new activity for each test, since the back test leaves its activity finishing.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void backFinishesTheActivityWhenNoListenerIsSet() {
        TitleBar titleBar = new TitleBar(activity);
        titleBar.findViewById(R.id.smart_title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCallsItsListenerInsteadOfFinishing() {
        TitleBar titleBar = new TitleBar(activity);
        List<View> clicked = new ArrayList<>();
        // The listener receives the clicked view; collecting them counts the clicks.
        titleBar.setBackViewClickListener(clicked::add);
        titleBar.findViewById(R.id.smart_title_back).performClick();
        assertEquals(1, clicked.size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuShowsItsTextAndHandsTheTextViewToItsListener() {
        // The attribute set carries only the menu text, as a layout file would supply it.
        TitleBar titleBar = new TitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.smart_menuText, "编辑")
                .build());
        TextView menu = titleBar.findViewById(R.id.smart_title_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        List<View> clicked = new ArrayList<>();
        titleBar.setMenuViewClickListener(clicked::add);
        menu.performClick();
        // The listener is handed the very TextView that was clicked, not a copy or a wrapper.
        assertSame(menu, clicked.get(0));
        assertEquals("编辑", ((TextView) clicked.get(0)).getText().toString());
    }

    @Test
    public void noMenuTextNorIconHidesTheMenu() {
        TitleBar titleBar = new TitleBar(activity);
        assertEquals(View.GONE, titleBar.findViewById(R.id.smart_title_menu).getVisibility());
    }
}
