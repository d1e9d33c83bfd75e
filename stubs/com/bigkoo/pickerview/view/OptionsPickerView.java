/*
 * Stand-in for Android-PickerView's (com.contrarywind:Android-PickerView) OptionsPickerView: the members
 * the app calls.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

/**
 * A dialog at the bottom of the screen with three linked wheels (the second lists the entries of the
 * first wheel's choice, the third those of the second's), and cancel and confirm buttons. Confirm reports
 * the three indexes to the listener; the dialog opens on the last confirmed (or preset) choice.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options1Items = Collections.emptyList();
    private List<? extends List<T>> options2Items = Collections.emptyList();
    private List<? extends List<? extends List<T>>> options3Items = Collections.emptyList();
    private int option1;
    private int option2;
    private int option3;
    private Dialog dialog;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The wildcards let Kotlin callers pass lists of ArrayLists. */
    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    /**
     * This only stores the choice, and it takes effect at the next show; the library also turns
     * wheels that are already built.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    public void show() {
        if (dialog == null) createDialog();
        fill(wheel1, options1Items, option1);
        fillSecond(option2);
        fillThird(option3);
        dialog.show();
    }

    private void createDialog() {
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheel3 = new NumberPicker(context);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillSecond(0);
            fillThird(0);
        });
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> fillThird(0));

        Button cancel = new Button(context);
        cancel.setText("取消");
        Button confirm = new Button(context);
        confirm.setText("确定");
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel);
        View space = new View(context);
        buttons.addView(space, new LinearLayout.LayoutParams(0, 0, 1));
        buttons.addView(confirm);

        LinearLayout wheels = new LinearLayout(context);
        for (NumberPicker wheel : new NumberPicker[]{wheel1, wheel2, wheel3}) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This stub uses a Dialog; by default the library lays the picker over the activity's own
        // content view instead.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            setSelectOptions(wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
            dialog.dismiss();
            listener.onOptionsSelect(option1, option2, option3, v);
        });
    }

    private void fillSecond(int selected) {
        fill(wheel2, wheel1.getValue() < options2Items.size() ? options2Items.get(wheel1.getValue()) : null, selected);
    }

    private void fillThird(int selected) {
        List<? extends List<T>> cities = wheel1.getValue() < options3Items.size() ? options3Items.get(wheel1.getValue()) : null;
        fill(wheel3, cities != null && wheel2.getValue() < cities.size() ? cities.get(wheel2.getValue()) : null, selected);
    }

    /** Shows items' texts on the wheel (one blank entry when there are none) and turns it to selected. */
    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        int count = items == null || items.isEmpty() ? 1 : items.size();
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            // Labels always come from String.valueOf, whereas the library shows getPickerViewText
            // for items that implement its IPickerViewData.
            labels[i] = items == null || items.isEmpty() ? "" : String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(count - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.min(selected, count - 1));
    }
}
