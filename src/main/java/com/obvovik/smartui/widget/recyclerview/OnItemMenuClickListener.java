package com.obvovik.smartui.widget.recyclerview;

/**
 * The interface On item menu click listener.
 */
public interface OnItemMenuClickListener {
    /**
     * On item click.
     *
     * @param menu     the menu
     * @param position the position
     */
    void onItemClick(SmartMenuBridge menu, int position);
}
