/*
 * Feeds short HTML to HtmlSpanner.fromHtml and checks the plain text and the spans of the returned
 * Spannable. spansOn finds spans of one type that start exactly at the first occurrence of a
 * substring and end within one character of its end. A span that also takes a trailing newline
 * therefore still counts. has asks for at least one such span, while only asserts exactly one and
 * returns it. Tests cover headers, lists, bold and links, stylesheet selectors, inline style
 * precedence, numbered lists with entities, preformatted text, and image loading off the main
 * thread only.
 */
package com.obvovik.smartui.widget.textview.htmlspanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.obvovik.smartui.widget.textview.htmlspanner.spans.FontFamilySpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtmlSpannerTest {

    @Test
    public void rendersHeaderListBoldAndLink() {
        Spannable text = new HtmlSpanner().fromHtml("<h1>Terms</h1>"
                + "<ul><li>one</li><li><b>two</b></li></ul>"
                + "<p>Read the <a href=\"https://example.com/terms\">full text</a>.</p>");

        String plain = text.toString();
        // The header is followed by a blank line, each item gets a bullet and a space, and the
        // paragraph follows the list; startsWith leaves the text after it unchecked.
        assertTrue(plain, plain.startsWith("Terms\n\n\u2022 one\n\u2022 two\nRead the full text.\n"));
        assertTrue(has(text, "Terms", RelativeSizeSpan.class));
        assertEquals(Typeface.BOLD, only(text, "Terms", StyleSpan.class).getStyle());
        assertEquals(Typeface.BOLD, only(text, "two", StyleSpan.class).getStyle());
        assertTrue(has(text, "\u2022 one\n\u2022 two\n", LeadingMarginSpan.class));
        // Every indent span must begin at the first bullet, so no indent span may start at the
        // second item.
        for (LeadingMarginSpan indent : text.getSpans(0, text.length(), LeadingMarginSpan.class)) {
            assertEquals(plain.indexOf('\u2022'), text.getSpanStart(indent));
        }
        assertEquals("https://example.com/terms", only(text, "full text", URLSpan.class).getURL());
    }

    @Test
    public void styleBlockRuleStylesMatchingElementsOnly() {
        // The rule div p.note needs both the class and a div ancestor: "outside" has only the
        // class and "plain" has neither, and the leading CSS comment must not stop the rule from
        // applying.
        Spannable text = new HtmlSpanner().fromHtml("<html><head><style>"
                + "/* notes */ div p.note { color: #f00; font-style: italic }</style></head>"
                + "<body><div><p class=\"note\">red</p></div><p class=\"note\">outside</p><p>plain</p></body></html>");

        assertEquals(Color.RED, only(text, "red", ForegroundColorSpan.class).getForegroundColor());
        assertEquals(Typeface.ITALIC, only(text, "red", StyleSpan.class).getStyle());
        assertEquals(0, spansOn(text, "outside", ForegroundColorSpan.class).size());
        assertEquals(0, spansOn(text, "plain", ForegroundColorSpan.class).size());
    }

    @Test
    public void styleAttributeOverridesStyleBlockRule() {
        Spannable text = new HtmlSpanner().fromHtml("<style>span { color: red }</style>"
                + "<p>a <span style=\"color: rgb(0, 0, 255); text-decoration: underline\">blue</span> word</p>");

        // only requires exactly one colour span over "blue", so a red span from the stylesheet on
        // the same range would fail it.
        assertEquals(Color.BLUE, only(text, "blue", ForegroundColorSpan.class).getForegroundColor());
        assertTrue(has(text, "blue", UnderlineSpan.class));
        // The underline must end with the span element and not reach the following text.
        assertEquals(0, spansOn(text, " word", UnderlineSpan.class).size());
    }

    @Test
    public void orderedListIsNumberedAndPreKeepsItsSpacing() {
        Spannable text = new HtmlSpanner().fromHtml("<ol><li>first</li><li>second &amp; last</li></ol>"
                + "<pre>a  b\n  c</pre>");

        // The &amp; entity is decoded to a single ampersand and list items are numbered from 1,
        // while the pre block keeps its double space, its newline and its leading spaces.
        assertEquals("1. first\n2. second & last\na  b\n  c\n", text.toString());
        assertTrue(has(text, "a  b\n  c\n", FontFamilySpan.class));
    }

    @Test
    public void imageIsLoadedOnlyOffTheMainThread() throws Exception {
        // A 20 by 10 px PNG is written to a temporary file so the img src can name it by absolute
        // path.
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String html = "<p>see <img src=\"" + file.getAbsolutePath() + "\"> here</p>";
        Spannable[] offMain = new Spannable[1];
        // A one-slot array carries the result out of the lambda, and join waits at most 20
        // seconds.
        Thread worker = new Thread(() -> offMain[0] = new HtmlSpanner().fromHtml(html));
        worker.start();
        worker.join(20000);

        // The image sits on the object replacement character U+FFFC, and its drawable's bounds
        // take the bitmap's 20 px width.
        assertEquals(20, only(offMain[0], "\uFFFC", ImageSpan.class).getDrawable().getBounds().width());
        // Robolectric runs the test method on the main thread, so this call is made on it.
        Spannable onMain = new HtmlSpanner().fromHtml(html);
        // On the main thread no placeholder is inserted: "see", two spaces, "here" and the
        // paragraph newline, with no ImageSpan anywhere.
        assertEquals("see  here\n", onMain.toString().substring(0, 10));
        assertEquals(0, onMain.getSpans(0, onMain.length(), ImageSpan.class).length);
    }

    /**
     * The spans of that type covering exactly the first occurrence of the given text.
     */
    private static <T> List<T> spansOn(Spannable text, String part, Class<T> type) {
        // Only the first occurrence is used; every part the tests pass appears in the text.
        int start = text.toString().indexOf(part);
        int end = start + part.length();
        List<T> result = new ArrayList<>();
        for (T span : text.getSpans(start, end, type)) {
            // For "Terms" at 0 to 5, spans starting at 0 and ending at 4, 5 or 6 pass, so the
            // header span may include the newline after it.
            if (text.getSpanStart(span) == start && text.getSpanEnd(span) >= end - 1 && text.getSpanEnd(span) <= end + 1) {
                result.add(span);
            }
        }
        return result;
    }

    private static boolean has(Spannable text, String part, Class<?> type) {
        return !spansOn(text, part, type).isEmpty();
    }

    private static <T> T only(Spannable text, String part, Class<T> type) {
        List<T> spans = spansOn(text, part, type);
        assertEquals(type.getSimpleName() + " on " + part, 1, spans.size());
        return spans.get(0);
    }
}
