/*
 * A number stepper: an edit field between add and reduce icons, kept within a minimum and maximum
 * read from XML, which default to 0 and Integer.MAX_VALUE. Clicks and typing both pass through the
 * private setValue, which clamps the value and writes the text. The text watcher then checks each
 * edit, rewrites bad text and notifies the listener when the settled value differs from
 * mLastValue. The isSetValue flag keeps the watcher silent for public setValue calls. Listeners
 * are wired only in onAttachedToWindow.
 */
package com.obvovik.smartui.widget.diy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obvovik.smartui.R;
import com.obvovik.smartui.widget.layout.SmartFrameLayout;

/**
 * description ：可自增长数值的控件
 */
public class SmartAddReduceView extends SmartFrameLayout {


    private ImageView mAddView;
    private ImageView mReduceView;
    private EditText mValueView;

    private int mMaxValue;
    private int mMinValue;
    /**
     * Field initialisers run before initAttr, so this starts at 0 and not at the XML minimum. With
     * a minimum of 3, a first user edit to 3 still notifies, because 3 differs from 0.
     */
    private int mLastValue = mMinValue;

    /**
     * 主动设置value时为true
     */
    private boolean isSetValue = false;

    private OnValueChangeListener onValueChangeListener;

    private TextWatcher mValueWatcher;

    public SmartAddReduceView(Context context) {
        super(context);
        initAttr(context, null);
    }

    public SmartAddReduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public SmartAddReduceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    private void initAttr(@NonNull Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_add_decrease_view, this, true);
        mAddView = findViewById(R.id.add_view);
        mReduceView = findViewById(R.id.decrease_view);
        mValueView = findViewById(R.id.value_view);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmartAddReduceView);
        try {
            mAddView.setImageResource(typedArray.getResourceId(R.styleable.SmartAddReduceView_smart_addReference, 0));
            mReduceView.setImageResource(typedArray.getResourceId(R.styleable.SmartAddReduceView_smart_reduceReference, 0));
            mMaxValue = typedArray.getInt(R.styleable.SmartAddReduceView_smart_maxValue, Integer.MAX_VALUE);
            // The XML pair is taken as given; only the setters keep the minimum below the maximum.
            mMinValue = typedArray.getInt(R.styleable.SmartAddReduceView_smart_minValue, 0);
            mValueView.setTextColor(typedArray.getColor(R.styleable.SmartAddReduceView_smart_valueTextColor, Color.BLACK));
            // getDimension returns pixels, so the size is set in pixels; the default is 14sp.
            mValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.SmartAddReduceView_smart_valueTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are set on every attach; the text watcher of an earlier attach is removed
        // first, so a reattached view keeps one.
        mAddView.setOnClickListener(v -> {
            try {
                // Steps from the text now shown, and the click does nothing if that text does not
                // parse. With the maximum at 5 and text 4, add writes 5, and the watcher reports 5
                // unless 5 was the last value.
                setValue(Integer.parseInt(mValueView.getText().toString()) + 1, false);
            } catch (Exception ignored) {
            }
        });
        mReduceView.setOnClickListener(v -> {
            try {
                setValue(Integer.parseInt(mValueView.getText().toString()) - 1, false);
            } catch (Exception ignored) {
            }
        });
        mValueView.removeTextChangedListener(mValueWatcher);
        mValueView.addTextChangedListener(mValueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int value = Integer.parseInt(s.toString());
                    // Text such as "007" parses to 7 but differs from "7", so it is rewritten like
                    // an out-of-range number. setText inside setValue calls this watcher again,
                    // and that nested pass does the notifying. With a range of 0 to 10, typing 12
                    // is rewritten to 10 and the nested pass reports 10.
                    if (value > mMaxValue || value < mMinValue || !String.valueOf(value).equals(s.toString())) {
                        setValue(value, false);
                    } else {
                        // mLastValue only advances when a listener is set, and programmatic sets
                        // are skipped by the flag.
                        if (onValueChangeListener != null && mLastValue != value && !isSetValue) {
                            onValueChangeListener.onValueChange(SmartAddReduceView.this, value);
                            mLastValue = value;
                        }
                    }
                } catch (Exception ignored) {
                    // Empty text becomes the minimum; other unparsable text, such as a number past
                    // the int range, becomes the maximum. Both are user edits, so they notify.
                    if (s.length() == 0) {
                        setValue(mMinValue, false);
                    } else {
                        setValue(mMaxValue, false);
                    }
                } finally {
                    isSetValue = false;
                }

            }
        });
    }

    /**
     * Public value changes are marked so they do not notify the listener; the value set becomes
     * the last reported one.
     */
    public void setValue(int value) {
        setValue(value, true);
    }

    /**
     * The flag is set before setText because the watcher runs inside setText and must see whether
     * the change came from the public method.
     */
    private void setValue(int value, boolean isSetValue) {
        this.isSetValue = isSetValue;
        if (value > mMaxValue) {
            value = mMaxValue;
        } else if (value < mMinValue) {
            value = mMinValue;
        }
        if (isSetValue) {
            // Recording the value here means a later user edit back to the same number is not
            // reported as a change.
            mLastValue = value;
        }
        String str = String.valueOf(value);
        mValueView.setText(str);
        // Cleared here too, as without an attached watcher nothing else clears it.
        this.isSetValue = false;
        mValueView.setSelection(str.length());
    }


    public int getValue() {
        // Falls back to the minimum when the text is not a number, for example while it is empty.
        // Parsed text is returned unclamped.
        int value = mMinValue;
        try {
            value = Integer.parseInt(mValueView.getText().toString());
        } catch (Exception ignored) {
        }
        return value;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(int mMaxValue) {
        // Keeps the maximum strictly above the minimum, so with a minimum of 5, setMaxValue(3)
        // stores 6. The number on screen is not clamped again until the next setValue or edit.
        if (mMaxValue <= mMinValue) {
            mMaxValue = mMinValue + 1;
        }
        this.mMaxValue = mMaxValue;
    }

    public void setMinValue(int mMinValue) {
        // The mirror rule: with a maximum of 5, setMinValue(8) stores 4.
        if (mMinValue >= mMaxValue) {
            mMinValue = mMaxValue - 1;
        }
        this.mMinValue = mMinValue;
    }

    public void setAddRes(int res) {
        mAddView.setImageResource(res);
    }

    public void setReduceRes(int res) {
        mReduceView.setImageResource(res);
    }

    public void setEditEnable(boolean isEnable) {
        // Passing true enables the views again, as a recycled row may have been disabled.
        mValueView.setEnabled(isEnable);
        mAddView.setEnabled(isEnable);
        mReduceView.setEnabled(isEnable);
    }

    public interface OnValueChangeListener {

        /**
         * Called with the settled value after a user click or edit changes it, and not for the
         * public setValue.
         */
        void onValueChange(SmartAddReduceView view, int newValue);
    }
}
