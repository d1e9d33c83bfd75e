/*
 * Checks tag selection and placement in SmartFlowTagLayout. layout() builds one on a fresh
 * activity with zero tag margin and padding, a tag height of 20 and the two tags a and b, so
 * measured sizes come down to the layout's own padding plus the tags. The first test compares the
 * default selection with single select; the second measures with padding and checks that both tags
 * share one row inside it.
 */
package com.obvovik.smartui.widget.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartFlowTagLayoutTest {

    private SmartFlowTagLayout layout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartFlowTagLayout layout = new SmartFlowTagLayout(activity);
        layout.setTagMargin(0);
        layout.setTagPadding(0);
        layout.setTagHeight(20);
        layout.addTags("a", "b");
        return layout;
    }

    /**
     * Holds the tag pressed while the click runs, as a touch does, then releases it.
     */
    private static void press(View tag) {
        tag.setPressed(true);
        tag.performClick();
        tag.setPressed(false);
    }

    @Test
    public void onlySingleSelectUnchecksTheOtherTags() {
        SmartFlowTagLayout multi = layout();
        press(multi.getChildAt(0));
        press(multi.getChildAt(1));
        // By default a click on one tag leaves the others as they are, so both stay checked.
        assertTrue(((CompoundButton) multi.getChildAt(0)).isChecked());
        assertTrue(((CompoundButton) multi.getChildAt(1)).isChecked());

        SmartFlowTagLayout single = layout();
        single.setSingleSelect(true);
        press(single.getChildAt(0));
        press(single.getChildAt(1));
        // With single select, checking the second tag unchecks the first.
        assertFalse(((CompoundButton) single.getChildAt(0)).isChecked());
        assertTrue(((CompoundButton) single.getChildAt(1)).isChecked());
    }

    @Test
    public void tagsSitInsideThePadding() {
        SmartFlowTagLayout layout = layout();
        layout.setPadding(10, 6, 10, 6);
        // AT_MOST 1000 leaves room for both tags on one row, and an UNSPECIFIED height lets the
        // layout choose its own.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        View first = layout.getChildAt(0);
        View second = layout.getChildAt(1);
        // The first tag starts at the left and top padding, 10 and 6, and the second starts where
        // the first ends, since the tag margin is 0.
        assertEquals(10, first.getLeft());
        assertEquals(6, first.getTop());
        assertEquals(first.getRight(), second.getLeft());
        // The width shrinks to its content: 10 of padding, both tags, then 10 more. The height is
        // 6 + 20 + 6 = 32, for a single row of 20-high tags.
        assertEquals(10 + first.getWidth() + second.getWidth() + 10, layout.getMeasuredWidth());
        assertEquals(6 + 20 + 6, layout.getMeasuredHeight());
    }
}
