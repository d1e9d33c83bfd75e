/*
 * Checks that SmartMultiStateView holds exactly one child, the view of its current state, and that
 * attributes set the first state and each state's layout. attach builds a set-up activity,
 * constructs the view with the given attributes or null, and makes it the content view.
 * assertShows then compares getViewState, a child count of one, and identity between
 * getView(state) and that child. Each switch in the first test is followed by those same three
 * checks.
 */
package com.obvovik.smartui.widget.statusview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import com.obvovik.smartui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartMultiStateViewTest {

    private SmartMultiStateView attach(AttributeSet attrs) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartMultiStateView view = new SmartMultiStateView(activity, attrs);
        activity.setContentView(view);
        return view;
    }

    private static void assertShows(SmartMultiStateView view, int state) {
        assertEquals(state, view.getViewState());
        assertEquals(1, view.getChildCount());
        // assertSame checks identity, so a separately built view of the same kind would fail.
        assertSame(view.getView(state), view.getChildAt(0));
    }

    @Test
    public void switchingStatesShowsOnlyThatStatesView() {
        // With no attributes the expected first state is Empty.
        SmartMultiStateView view = attach(null);
        assertShows(view, SmartMultiStateView.Empty);
        view.setViewState(SmartMultiStateView.Loading);
        assertShows(view, SmartMultiStateView.Loading);
        view.setViewState(SmartMultiStateView.Content);
        assertShows(view, SmartMultiStateView.Content);
        view.setViewState(SmartMultiStateView.Error);
        assertShows(view, SmartMultiStateView.Error);
    }

    @Test
    public void attributesGiveTheFirstStateAndTheStateLayouts() {
        // buildAttributeSet builds in code the attributes that XML inflation would pass: the state
        // is given by the name "content" and the content view by a layout reference.
        SmartMultiStateView view = attach(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.smart_view_state, "content")
                .addAttribute(R.attr.smart_content_view_reference, "@layout/layout_add_decrease_view")
                .build());
        assertShows(view, SmartMultiStateView.Content);
        // The two-argument findViewById looks only inside the named state's view, where the
        // referenced layout holds value_view.
        assertNotNull(view.findViewById(SmartMultiStateView.Content, R.id.value_view));
    }

    @Test
    public void theSameIdInTwoStatesGivesEachStatesOwnView() {
        // Empty and Error get the same layout, so value_view exists in two trees while only the
        // Empty view is the attached child.
        SmartMultiStateView view = attach(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.smart_empty_view_reference, "@layout/layout_add_decrease_view")
                .addAttribute(R.attr.smart_error_view_reference, "@layout/layout_add_decrease_view")
                .build());
        View empty = view.findViewById(SmartMultiStateView.Empty, R.id.value_view);
        View error = view.findViewById(SmartMultiStateView.Error, R.id.value_view);
        // Each lookup must return the view from its own state's tree, not the first match across
        // states, and the Error view is checked though it is not the shown child.
        assertSame(view.getView(SmartMultiStateView.Empty).findViewById(R.id.value_view), empty);
        assertSame(view.getView(SmartMultiStateView.Error).findViewById(R.id.value_view), error);
    }
}
