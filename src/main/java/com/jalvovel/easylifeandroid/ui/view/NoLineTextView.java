/*
 * Text view that, when constructed, covers the text it already holds with a span that draws links
 * in a fixed color and without an underline.
 */
package com.jalvovel.easylifeandroid.ui.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

public class NoLineTextView extends AppCompatTextView {

    public NoLineTextView(Context context) {
        this(context, null);
    }

    public NoLineTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        UnderlineSpan noLineSpan = new NoUnderlineSpan();
        // Only text that is already spannable at inflation is changed. Plain text, or text set
        // later through setText, keeps its normal link styling.
        if (getText() instanceof Spannable) {
            Spannable text = (Spannable) getText();
            // Inclusive-exclusive means characters inserted at the start join the span, but
            // characters appended at the end do not.
            text.setSpan(noLineSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(0xff727272);//设置链接颜色为灰色
            tp.setUnderlineText(false);
        }
    }
}
