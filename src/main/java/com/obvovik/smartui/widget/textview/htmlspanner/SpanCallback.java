/*
 * Callback that applies a span to an output builder, given the HtmlSpanner doing the conversion.
 */
package com.obvovik.smartui.widget.textview.htmlspanner;

import android.text.SpannableStringBuilder;

public interface SpanCallback {

   void applySpan(HtmlSpanner htmlSpanner, SpannableStringBuilder output);

}
