package com.obvovik.smartui.widget.textview.htmlspanner.exception;

/**
 * Thrown out of HtmlSpanner.fromHtml when its CancellationCallback reports the work cancelled.
 */
public class ParsingCancelledException extends RuntimeException {
}
