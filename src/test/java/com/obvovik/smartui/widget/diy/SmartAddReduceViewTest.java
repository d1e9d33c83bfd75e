/*
 * Exercises SmartAddReduceView through its number EditText and its value change listener: type()
 * sets that EditText's text, and listen() records every value the listener reports. The tests
 * cover the text size attribute, clamping an edit to the maximum after the view is detached and
 * attached again, that setValue from code is not reported while later edits are, that clearing the
 * number falls back to the minimum, and turning editing back on after setEditEnable(false).
 */
package com.obvovik.smartui.widget.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvovik.smartui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartAddReduceViewTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private SmartAddReduceView create(AttributeSet attrs) {
        // Passing null builds the view with no attributes at all.
        return new SmartAddReduceView(activity, attrs);
    }

    private List<Integer> listen(SmartAddReduceView view) {
        List<Integer> reported = new ArrayList<>();
        view.setOnValueChangeListener((v, value) -> reported.add(value));
        return reported;
    }

    /**
     * Stands for the user editing the number.
     */
    private static void type(SmartAddReduceView view, String text) {
        ((EditText) view.findViewById(R.id.value_view)).setText(text);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theTextSizeAttributeIsAppliedOnce() {
        EditText sized = create(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.smart_valueTextSize, "14sp").build()).findViewById(R.id.value_view);
        EditText plain = create(null).findViewById(R.id.value_view);
        // At density 2, 14sp is 14 × 2 = 28px when the size is applied once; the view built
        // without attributes also reads 28px.
        assertEquals(28f, sized.getTextSize(), 0.01f);
        assertEquals(28f, plain.getTextSize(), 0.01f);
    }

    @Test
    public void aReattachedViewClampsAnEditOnce() {
        SmartAddReduceView view = create(null);
        view.setMaxValue(10);
        activity.setContentView(view);
        ViewGroup parent = (ViewGroup) view.getParent();
        // Removing and adding the view again runs its detach and attach once more before the edit.
        parent.removeView(view);
        parent.addView(view);
        List<String> rewrites = new ArrayList<>();
        ((EditText) view.findViewById(R.id.value_view)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Records each time the text becomes 10, so a second rewrite to 10 would show up
                // as a second entry.
                if ("10".equals(s.toString())) rewrites.add(s.toString());
            }
        });
        List<Integer> reported = listen(view);
        // 50 is above the maximum of 10, so the text is rewritten to 10 exactly once and 10 is
        // reported exactly once.
        type(view, "50");
        assertEquals(Collections.singletonList("10"), rewrites);
        assertEquals(Collections.singletonList(10), reported);
    }

    @Test
    public void aValueSetInCodeIsNotReportedButTheUsersNextEditIs() {
        SmartAddReduceView view = create(null);
        // Set before the listener exists, so nothing could be reported yet.
        view.setValue(3);
        activity.setContentView(view);
        List<Integer> reported = listen(view);
        type(view, "5");
        // A value set from code while the listener exists is still not reported; the next typed 5
        // is, since the text changes from 2 to 5.
        view.setValue(2);
        type(view, "5");
        assertEquals(Arrays.asList(5, 5), reported);
    }

    @Test
    public void clearingTheNumberReportsTheMinimum() {
        SmartAddReduceView view = create(null);
        view.setMinValue(1);
        activity.setContentView(view);
        view.setValue(3);
        List<Integer> reported = listen(view);
        // An empty text makes the value the minimum, 1, and that value is reported.
        type(view, "");
        assertEquals(1, view.getValue());
        assertEquals(Collections.singletonList(1), reported);
    }

    @Test
    public void aDisabledViewCanBeEnabledAgain() {
        SmartAddReduceView view = create(null);
        view.setEditEnable(false);
        // Enabling again restores the number field and both the add and decrease buttons.
        view.setEditEnable(true);
        assertTrue(view.findViewById(R.id.value_view).isEnabled());
        assertTrue(view.findViewById(R.id.add_view).isEnabled());
        assertTrue(view.findViewById(R.id.decrease_view).isEnabled());
    }
}
