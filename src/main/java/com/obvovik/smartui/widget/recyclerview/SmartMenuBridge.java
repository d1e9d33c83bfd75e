package com.obvovik.smartui.widget.recyclerview;

/**
 * The clicked swipe menu, handed to OnItemMenuClickListener.onItemClick.
 */
public class SmartMenuBridge {
}
