/*
 * Lists the selectable secondary units, including a NONE value.
 */
package com.obvovik.smartui.autosize.unit;

/**
 * 可选的副单位
 */
public enum Subunits {
    NONE,
    PT,
    IN,
    MM
}
