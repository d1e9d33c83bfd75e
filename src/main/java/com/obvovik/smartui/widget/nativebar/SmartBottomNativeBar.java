/*
 * Horizontal bottom bar built on RadioGroup, with one radio button per NativeItem. The constructor
 * first sets the layout and the checked-change listener, then reads text colour and size from XML
 * attributes. These must be read before addItems runs, because createItem styles each new button
 * with them. When a button is checked, its view id is turned back into a child index, and that
 * index goes to the registered listener.
 */
package com.obvovik.smartui.widget.nativebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.obvovik.smartui.R;
import com.obvovik.smartui.util.DensityUtil;
import com.obvovik.smartui.util.DrawableUtil;
import com.obvovik.smartui.util.XYLog;

import java.util.Arrays;
import java.util.List;

/**
 * 应用原生底部导航条
 */
public class SmartBottomNativeBar extends RadioGroup {
    private ColorStateList itemTextColor;
    private int itemTextSize;
    private OnBottomNativeItemSelectedListener onBottomNativeItemSelectedListener;

    public SmartBottomNativeBar(Context context) {
        this(context, null);
    }

    public SmartBottomNativeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        init(attrs);
    }

    private void initLayout() {
        // Clipping is turned off here and again in createItem for icon-only items, so children may
        // draw past the bar's padding and bounds.
        setClipToPadding(false);
        setOrientation(RadioGroup.HORIZONTAL);
        setClipChildren(false);
        // RadioGroup gives a generated id to children added without one, so each button has its
        // own id to match. A check made while no listener is set is not reported.
        setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (onBottomNativeItemSelectedListener != null) {
                // A linear scan where the first match wins: if the third child is checked, index 2
                // is reported.
                for (int index = 0; index < radioGroup.getChildCount(); index++) {
                    if (radioGroup.getChildAt(index).getId() == checkedId) {
                        XYLog.e("SmartBottomNativeBar", "点击" + index);
                        onBottomNativeItemSelectedListener.onNavigationItemSelected(index);
                        return;
                    }
                }
            }
        });
    }

    private void init(AttributeSet attributeSet) {
        TypedArray attribute = getContext().obtainStyledAttributes(attributeSet, R.styleable.SmartBottomNativeBar);
        try {
            itemTextColor = attribute.getColorStateList(R.styleable.SmartBottomNativeBar_smart_itemTextColor);
            // The value is already in pixels, and the fallback is 14dp turned into pixels, which
            // is why createItem uses COMPLEX_UNIT_PX.
            itemTextSize = attribute.getDimensionPixelOffset(R.styleable.SmartBottomNativeBar_smart_itemTextSize, DensityUtil.dp2px(14f));
        } catch (Exception ignored) {
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            attribute.recycle();
        }
    }

    public void addItems(NativeItem... items) {
        // The first child is checked by default.
        addItems(Arrays.asList(items), 0);
    }

    public void addItems(List<NativeItem> items) {
        addItems(items, 0);
    }

    /**
     * @param checkedIndex 默认选中条目
     */
    public void addItems(List<NativeItem> items, int checkedIndex) {
        // Buttons are added after any existing children, so checkedIndex counts every child of the
        // group, including ones from earlier calls.
        for (NativeItem item : items) {
            addView(createItem(item));
        }
        ((RadioButton) getChildAt(checkedIndex)).setChecked(true);
    }

    private RadioButton createItem(NativeItem item) {
        AppCompatRadioButton radioButton = new AppCompatRadioButton(getContext());
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        // Without the text color attribute the list is null, and the button keeps its own color.
        if (itemTextColor != null) {
            radioButton.setTextColor(itemTextColor);
        }
        // Removing the radio circle leaves only the title and the icon above it.
        radioButton.setButtonDrawable(null);
        radioButton.setText(item.getTitle());
        int padding = DensityUtil.dp2px(5f);
        radioButton.setPadding(padding, padding, padding, padding);
        radioButton.setCompoundDrawables(null, DrawableUtil.getDrawable(item.getIconRes()), null, null);
        boolean onlyIcon = TextUtils.isEmpty(item.getTitle());
        radioButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Giving each button weight 1 splits the bar's leftover width equally among the buttons.
        layoutParams.weight = 1;
        if (onlyIcon) {
            layoutParams.gravity = Gravity.BOTTOM;
            // This acts on the bar itself, not on the button.
            setClipToOutline(false);
        }
        radioButton.setLayoutParams(layoutParams);
        return radioButton;
    }

    public void setOnBottomNativeItemSelectedListener(OnBottomNativeItemSelectedListener listener) {
        // This replaces any earlier listener; passing null stops reporting.
        this.onBottomNativeItemSelectedListener = listener;
    }
}
