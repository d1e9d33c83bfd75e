package com.obvovik.smartui.widget.recyclerview;

import android.view.View;

/**
 * The interface On item child click listener.
 */
public interface OnItemChildClickListener<D> {
    /**
     * On item child click.
     *
     * @param view     the view
     * @param data     the data
     * @param position the position
     */
    void onItemChildClick(View view, D data, int position);
}
