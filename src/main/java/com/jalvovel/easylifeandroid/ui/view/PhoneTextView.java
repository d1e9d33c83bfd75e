/*
 * Text view that adds no behavior of its own. Each constructor hands its arguments straight to
 * AppCompatTextView, so it serves only as a separately named type for layouts.
 */
package com.jalvovel.easylifeandroid.ui.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PhoneTextView extends AppCompatTextView {
    public PhoneTextView(Context context) {
        super(context);
    }

    public PhoneTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
