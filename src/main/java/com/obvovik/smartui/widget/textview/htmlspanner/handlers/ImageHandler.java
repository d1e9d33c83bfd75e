package com.obvovik.smartui.widget.textview.htmlspanner.handlers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.bumptech.glide.Glide;
import com.obvovik.smartui.UIKit;
import com.obvovik.smartui.widget.textview.htmlspanner.SpanStack;
import com.obvovik.smartui.widget.textview.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;

/**
 * &lt;img src&gt;: the picture at its own size, as one object character. When the picture can't
 * be had, the element shows nothing.
 */
public class ImageHandler extends TagNodeHandler {

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
        String src = node.getAttributeByName("src");
        // A missing src skips the load, so the element adds nothing.
        Bitmap bitmap = src == null ? null : loadBitmap(src);
        if (bitmap == null) {
            return;
        }
        // The bitmap keeps its own pixel size; nothing here scales it to the screen density.
        BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        // ImageSpan draws the drawable at its bounds, so without them the picture would take no
        // space.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The span needs one character to replace; U+FFFC is the object replacement character.
        builder.append('\uFFFC');
        // The range ends at builder.length(), not end, so it covers the character just appended.
        spanStack.pushSpan(new ImageSpan(drawable), start, builder.length());
    }

    /**
     * Glide's load waits for the picture, which the main thread must not do, so there it gives
     * up at once (SmartTextView renders on a worker thread). Null also when the load fails.
     */
    protected Bitmap loadBitmap(String src) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            // get() blocks until Glide has the bitmap; any failure lands in the catch.
            return Glide.with(UIKit.getContext()).asBitmap().load(src).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
