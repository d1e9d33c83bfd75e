package com.obvovik.smartui.widget.recyclerview;

/**
 * The interface On item long click listener.
 */
public interface OnItemLongClickListener<D> {
    /**
     * On long click boolean.
     *
     * @param data     the data
     * @param position the position
     * @return the boolean
     */
    boolean onLongClick(D data, int position);
}
