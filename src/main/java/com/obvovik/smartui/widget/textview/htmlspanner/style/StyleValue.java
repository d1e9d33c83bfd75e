/*
 * A float paired with a unit. parse reads it from CSS text, and it is turned into pixels where it
 * is used. Points are converted into PX at parse time, so only three units remain.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.style;

/**
 * A CSS length: a number and its unit.
 */
public class StyleValue {

    public enum Unit {PX, EM, PERCENTAGE}

    private final float value;
    private final Unit unit;

    public StyleValue(float value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public Unit getUnit() {
        return unit;
    }

    /**
     * Reads "12px", "12" (px), "9pt" (as px), "1.5em" or "150%"; null when it is none of these.
     */
    public static StyleValue parse(String text) {
        // Suffixes are checked after trimming and lower-casing, so " 1.5EM " parses as 1.5 em.
        // Text without a known suffix stays in PX.
        String value = text.trim().toLowerCase();
        Unit unit = Unit.PX;
        float factor = 1f;
        if (value.endsWith("px")) {
            value = value.substring(0, value.length() - 2);
        } else if (value.endsWith("pt")) {
            value = value.substring(0, value.length() - 2);
            // A point is 4/3 of a CSS pixel, so 9pt becomes 12 px.
            factor = 4f / 3f;
        } else if (value.endsWith("em")) {
            value = value.substring(0, value.length() - 2);
            unit = Unit.EM;
        } else if (value.endsWith("%")) {
            value = value.substring(0, value.length() - 1);
            unit = Unit.PERCENTAGE;
        }
        try {
            // Empty or non-numeric text, such as "auto" or a bare "px", makes parseFloat throw, so
            // parse returns null. Callers have to handle that null.
            return new StyleValue(Float.parseFloat(value.trim()) * factor, unit);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
