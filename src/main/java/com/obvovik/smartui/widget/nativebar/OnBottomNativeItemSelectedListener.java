package com.obvovik.smartui.widget.nativebar;

/**
 * Called with the position of the newly checked item.
 */
public interface OnBottomNativeItemSelectedListener {

    /**
     * 选中条目
     * @param position 当前条目
     */
    void onNavigationItemSelected(int position);
}
