/*
 * A text view built on SmartTextView that centres its content; each of the three constructors runs
 * init once the parent constructor has built the view.
 */
package com.obvovik.smartui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obvovik.smartui.widget.textview.SmartTextView;

public class SmartButton extends SmartTextView {

    public SmartButton(Context context) {
        super(context);
        init();
    }

    public SmartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmartButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
    }
}
