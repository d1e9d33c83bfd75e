/*
 * Frame layout that adds nothing to SmartFrameLayout; each of its three constructors passes its
 * arguments straight to the matching superclass constructor.
 */
package com.obvovik.smartui.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvovik.smartui.widget.layout.SmartFrameLayout;

public class SuperTextView extends SmartFrameLayout {

    public SuperTextView(@NonNull Context context) {
        super(context);
    }

    public SuperTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
