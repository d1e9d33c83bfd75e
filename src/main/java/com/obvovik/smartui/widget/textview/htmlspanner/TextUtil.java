package com.obvovik.smartui.widget.textview.htmlspanner;

import org.htmlcleaner.SpecialEntities;
import org.htmlcleaner.SpecialEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextUtil {

    /**
     * Group 1 is the reference without "&" and ";": "#x41", "#65" or a name.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#[xX][0-9a-fA-F]+|#[0-9]+|[a-zA-Z][a-zA-Z0-9]*);");

    private TextUtil() {
    }

    /**
     * Decodes named and numeric character references; unknown names stay as written. Unless
     * formatting is preserved (pre), each run of whitespace becomes one space, as HTML shows it.
     * A non-breaking space is not whitespace here, so it survives both.
     */
    public static String replaceHtmlEntities(String text, boolean preserveFormatting) {
        if (!preserveFormatting) {
            // Whitespace is collapsed before decoding, so an encoded whitespace such as &#10; is
            // kept.
            text = text.replaceAll("[ \\t\\r\\n\\f]+", " ");
        }
        Matcher matcher = ENTITY.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String replacement = matcher.group();
            if (name.startsWith("#")) {
                boolean hex = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X');
                try {
                    // Character.toChars throws IllegalArgumentException above 0x10FFFF. The
                    // NumberFormatException from too many digits is a subclass, so both leave the
                    // text as written.
                    replacement = new String(Character.toChars(Integer.parseInt(name.substring(hex ? 2 : 1), hex ? 16 : 10)));
                } catch (IllegalArgumentException e) {
                    // Out of range: left as written.
                }
            } else {
                SpecialEntity entity = SpecialEntities.INSTANCE.getSpecialEntity(name);
                if (entity != null) {
                    replacement = new String(Character.toChars(entity.intValue()));
                }
            }
            // quoteReplacement keeps a decoded "$" or "\" from being read as a group reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
