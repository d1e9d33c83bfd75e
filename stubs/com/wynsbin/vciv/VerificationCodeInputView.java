/*
 * Stand-in for VerificationCodeInputView (com.github.wynsbin:VerificationCodeInputView, class
 * com.wynsbin.vciv.VerificationCodeInputView): the members the app calls. Attribute in
 * res/values/stubs_attrs.xml.
 */
package com.wynsbin.vciv;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A digits field of fixed length (attribute vciv_et_number, 4 by default): each change short of that
 * length is reported through onInput, and the full code through onComplete.
 */
public class VerificationCodeInputView extends EditText {

    public interface OnInputListener {
        void onComplete(String code);

        void onInput();
    }

    private final int length;
    private OnInputListener onInputListener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // looked up by name: the attribute belongs to the app's resources, not to a package of this library
        int attr = context.getResources().getIdentifier("vciv_et_number", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        length = a.getInt(0, 4);
        a.recycle();
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onInputListener == null) return;
                if (s.length() == length) {
                    onInputListener.onComplete(s.toString());
                } else {
                    onInputListener.onInput();
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }
}
