package com.obvovik.smartui.widget.textview.htmlspanner.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineBackgroundSpan;

/**
 * Draws a box around the lines it covers: sides on every line, the top edge on its first line and
 * the bottom edge on its last. Without a colour the border takes the text colour.
 */
public class BorderSpan implements LineBackgroundSpan {

    private final int width;
    private final Integer color;

    public BorderSpan(int width, Integer color) {
        this.width = width;
        this.color = color;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end, int lineNumber) {
        // The text is cast to Spanned so the span can find its own start and end in it.
        Spanned spanned = (Spanned) text;
        // The paint is shared with the text drawing, so its colour and style are restored at the
        // end.
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        if (color != null) {
            paint.setColor(color);
        }
        // Each edge is a solid rectangle width pixels thick, drawn inside the line's box.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, top, left + width, bottom, paint);
        canvas.drawRect(right - width, top, right, bottom, paint);
        // Only the line holding the span's first character gets the top edge.
        if (start <= spanned.getSpanStart(this)) {
            canvas.drawRect(left, top, right, top + width, paint);
        }
        // Only the line holding the span's last character gets the bottom edge.
        if (end >= spanned.getSpanEnd(this)) {
            canvas.drawRect(left, bottom - width, right, bottom, paint);
        }
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }
}
