/*
 * Holds thirteen optional properties of how text looks: font, size, weight, style, colours,
 * alignment, decoration, display, margins and border. Handlers build a style by chaining setters,
 * and each setter copies every field through the private copy constructor and changes one.
 * StyledTextHandler reads the display style and bottom margin to lay out blocks. StyleCallback
 * turns the non-null properties into spans.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.style;

import com.obvovik.smartui.widget.textview.htmlspanner.FontFamily;

/**
 * How a piece of text looks. A Style never changes: each setter returns a changed copy, so the
 * styles handlers share stay as they were built. A null property is left to the surrounding text.
 */
public class Style {

    /**
     * Only ITALIC produces a span in StyleCallback. NORMAL adds nothing, so it doesn't undo italic
     * coming from enclosing text.
     */
    public enum FontStyle {NORMAL, ITALIC}

    /**
     * Only BOLD produces a span in StyleCallback. NORMAL adds nothing, so it doesn't undo bold
     * coming from enclosing text.
     */
    public enum FontWeight {NORMAL, BOLD}

    /**
     * BLOCK makes StyledTextHandler put the element on lines of its own and add its bottom margin.
     * INLINE and null both leave it in the running text.
     */
    public enum DisplayStyle {BLOCK, INLINE}

    /**
     * StyleCallback maps LEFT to ALIGN_NORMAL and RIGHT to ALIGN_OPPOSITE, so in right-to-left
     * text the two swap sides.
     */
    public enum TextAlignment {LEFT, CENTER, RIGHT}

    /**
     * NONE adds no span, so it can't remove an underline or strike set by an enclosing element.
     */
    public enum TextDecoration {NONE, UNDERLINE, LINE_THROUGH}

    private FontFamily fontFamily;
    private StyleValue fontSize;
    private FontStyle fontStyle;
    private FontWeight fontWeight;
    /**
     * Colours are packed ARGB ints, the form Android's colour spans take. They are boxed so that
     * null can mean unset, which a plain int couldn't express.
     */
    private Integer color;
    private Integer backgroundColor;
    private TextAlignment textAlignment;
    private TextDecoration textDecoration;
    private DisplayStyle displayStyle;
    /**
     * Lengths keep their unit here. They are turned into pixels only when rendering, in
     * StyleCallback and VerticalMarginSpan.
     */
    private StyleValue marginLeft;
    private StyleValue marginBottom;
    private StyleValue borderWidth;
    private Integer borderColor;

    public Style() {
    }

    /**
     * Copies every field. A property added to the class must also be copied here, or every setter
     * call would reset it to null.
     */
    private Style(Style other) {
        fontFamily = other.fontFamily;
        fontSize = other.fontSize;
        fontStyle = other.fontStyle;
        fontWeight = other.fontWeight;
        color = other.color;
        backgroundColor = other.backgroundColor;
        textAlignment = other.textAlignment;
        textDecoration = other.textDecoration;
        displayStyle = other.displayStyle;
        marginLeft = other.marginLeft;
        marginBottom = other.marginBottom;
        borderWidth = other.borderWidth;
        borderColor = other.borderColor;
    }

    /**
     * Each setter returns a new Style and leaves this one as it was, so callers must use the
     * return value. A bare style.setColor(c) changes nothing.
     */
    public Style setFontFamily(FontFamily fontFamily) {
        Style style = new Style(this);
        style.fontFamily = fontFamily;
        return style;
    }

    public Style setFontSize(StyleValue fontSize) {
        Style style = new Style(this);
        style.fontSize = fontSize;
        return style;
    }

    public Style setFontStyle(FontStyle fontStyle) {
        Style style = new Style(this);
        style.fontStyle = fontStyle;
        return style;
    }

    public Style setFontWeight(FontWeight fontWeight) {
        Style style = new Style(this);
        style.fontWeight = fontWeight;
        return style;
    }

    public Style setColor(Integer color) {
        Style style = new Style(this);
        style.color = color;
        return style;
    }

    public Style setBackgroundColor(Integer backgroundColor) {
        Style style = new Style(this);
        style.backgroundColor = backgroundColor;
        return style;
    }

    public Style setTextAlignment(TextAlignment textAlignment) {
        Style style = new Style(this);
        style.textAlignment = textAlignment;
        return style;
    }

    public Style setTextDecoration(TextDecoration textDecoration) {
        Style style = new Style(this);
        style.textDecoration = textDecoration;
        return style;
    }

    public Style setDisplayStyle(DisplayStyle displayStyle) {
        Style style = new Style(this);
        style.displayStyle = displayStyle;
        return style;
    }

    public Style setMarginLeft(StyleValue marginLeft) {
        Style style = new Style(this);
        style.marginLeft = marginLeft;
        return style;
    }

    public Style setMarginBottom(StyleValue marginBottom) {
        Style style = new Style(this);
        style.marginBottom = marginBottom;
        return style;
    }

    public Style setBorderWidth(StyleValue borderWidth) {
        Style style = new Style(this);
        style.borderWidth = borderWidth;
        return style;
    }

    public Style setBorderColor(Integer borderColor) {
        Style style = new Style(this);
        style.borderColor = borderColor;
        return style;
    }

    /**
     * Getters return null for properties never set, which readers treat as left to the surrounding
     * text.
     */
    public FontFamily getFontFamily() {
        return fontFamily;
    }

    public StyleValue getFontSize() {
        return fontSize;
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }

    public FontWeight getFontWeight() {
        return fontWeight;
    }

    public Integer getColor() {
        return color;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public TextAlignment getTextAlignment() {
        return textAlignment;
    }

    public TextDecoration getTextDecoration() {
        return textDecoration;
    }

    public DisplayStyle getDisplayStyle() {
        return displayStyle;
    }

    public StyleValue getMarginLeft() {
        return marginLeft;
    }

    public StyleValue getMarginBottom() {
        return marginBottom;
    }

    public StyleValue getBorderWidth() {
        return borderWidth;
    }

    public Integer getBorderColor() {
        return borderColor;
    }
}
