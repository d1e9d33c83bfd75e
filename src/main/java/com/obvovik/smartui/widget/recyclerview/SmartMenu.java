package com.obvovik.smartui.widget.recyclerview;

/**
 * The left or right swipe menu of one item, handed to SmartMenuCreator.onCreateMenu.
 */
public class SmartMenu {
}
