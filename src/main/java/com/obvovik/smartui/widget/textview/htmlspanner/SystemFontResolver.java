package com.obvovik.smartui.widget.textview.htmlspanner;

import android.graphics.Typeface;

/**
 * Resolves font names to the system's typefaces. The generic CSS families map to the matching
 * system families; any other name is looked up by name, which falls back to the default font.
 */
public class SystemFontResolver implements FontResolver {

    private final FontFamily defaultFont = new FontFamily("sans-serif", Typeface.SANS_SERIF);
    private final FontFamily serifFont = new FontFamily("serif", Typeface.SERIF);
    private final FontFamily monoSpaceFont = new FontFamily("monospace", Typeface.MONOSPACE);

    @Override
    public FontFamily getDefaultFont() {
        return defaultFont;
    }

    @Override
    public FontFamily getSerifFont() {
        return serifFont;
    }

    @Override
    public FontFamily getSansSerifFont() {
        // Same object as the default font, so sans-serif and the default always resolve alike.
        return defaultFont;
    }

    @Override
    public FontFamily getMonoSpaceFont() {
        return monoSpaceFont;
    }

    @Override
    public FontFamily getFont(String family) {
        // Quotes, spaces and case are dropped, so "'Serif'" and SERIF both reach the serif family.
        String name = family.replace("\"", "").replace("'", "").trim().toLowerCase();
        switch (name) {
            case "serif":
                return getSerifFont();
            case "sans-serif":
                return getSansSerifFont();
            case "monospace":
                return getMonoSpaceFont();
            default:
                // A new FontFamily each call; a name the system lacks still gets a typeface, the
                // default one.
                return new FontFamily(name, Typeface.create(name, Typeface.NORMAL));
        }
    }
}
