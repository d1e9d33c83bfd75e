package com.obvovik.smartui.widget.recyclerview;

/**
 * The interface On item click listener.
 */
public interface OnItemClickListener<D> {
    /**
     * On click.
     *
     * @param data     the data
     * @param position the position
     */
    void onClick(D data, int position);
}
