package com.obvovik.smartui.widget.recyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interface for callbacks to customize {@link ItemTouchHelper} behaviors.
 */
public interface OnItemMovementListener {

    /** No direction. */
    int INVALID = 0;
    /** Up direction. */
    int UP = 1;
    /** Down direction. */
    int DOWN = 1 << 1;
    /** Left direction. */
    int LEFT = 1 << 2;
    /** Right direction. */
    int RIGHT = 1 << 3;

    /**
     * 拖拽手势属性
     * @param recyclerView
     * @param holder
     * @return
     */
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder);

    /**
     * Returns swipe directions for the holder as a bitmask of this interface's direction
     * constants.
     */
    int onSwipeFlags(RecyclerView recyclerView,RecyclerView.ViewHolder holder);
}
