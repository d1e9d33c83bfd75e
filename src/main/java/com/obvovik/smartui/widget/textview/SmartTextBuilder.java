/*
 * Fluent wrapper around one SpannableString. Each add method attaches a span over a character
 * range and returns the builder for chaining, and build returns that same string object, so spans
 * added afterwards also appear on it.
 */
package com.obvovik.smartui.widget.textview;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

public class SmartTextBuilder {
    private SpannableString str;

    public SpannableString build(){
        return str;
    }

    public SmartTextBuilder(CharSequence text){
        str = new SpannableString(text);
    }

    /**
     * Overloads that take only start run the span to the end of the text; for example, start 3 on
     * a 10-character string covers 3 to 10.
     */
    public SmartTextBuilder addColorSpan(int color, int start){
        return addColorSpan(color, start, str.length());
    }

    public SmartTextBuilder addColorSpan(int color, int start, int end){
        str.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SmartTextBuilder addSizeSpan(int size, int start){
        return addSizeSpan(size, start, str.length());
    }

    public SmartTextBuilder addSizeSpan(int size, int start, int end){
        // The true flag makes the size count as density-independent pixels rather than raw pixels.
        str.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SmartTextBuilder addDeleteLine(int start){
        return addDeleteLine(start, str.length());
    }

    public SmartTextBuilder addDeleteLine(int start, int end){
        str.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
