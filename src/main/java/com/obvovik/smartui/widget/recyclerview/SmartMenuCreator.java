package com.obvovik.smartui.widget.recyclerview;

/**
 * The interface Smart menu creator.
 */
public interface SmartMenuCreator {
    /**
     * On create menu.
     *
     * @param leftMenu  the left menu
     * @param rightMenu the right menu
     * @param viewType  the view type
     */
    void onCreateMenu(SmartMenu leftMenu, SmartMenu rightMenu, int viewType);
}
