package com.obvovik.smartui.widget.recyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interface to notify an item ViewHolder of relevant callbacks from {@link
 * ItemTouchHelper.Callback}.
 */
public interface OnItemStateChangedListener {

    /**
     * Indicates that Touch Interaction is idle at the moment.
     *
     * <p>The value of this constant is 0.
     */
    public static final int ACTION_STATE_IDLE = 0;
    /**
     * Indicates Swipe Interaction is in progress which means
     * {@link ItemTouchHelper.Callback#onSwiped(RecyclerView.ViewHolder, int)} might be called when users
     * take their fingers off from the View.
     *
     * <p>You can check the current interacted {@link RecyclerView.ViewHolder} via
     * {@link ItemTouchHelper.Callback#onSelectedChanged(RecyclerView.ViewHolder, int)}.
     */
    public static final int ACTION_STATE_SWIPE = 1;
    /**
     * Indicates Drag Interaction is in progress which means
     * {@link ItemTouchHelper.Callback#onMove(RecyclerView, RecyclerView.ViewHolder, RecyclerView.ViewHolder)}
     * might be called when users take their fingers off from the View.
     *
     * <p>You can check the current interacted {@link RecyclerView.ViewHolder} via
     * {@link ItemTouchHelper.Callback#onSelectedChanged(RecyclerView.ViewHolder, int)}.
     */
    public static final int ACTION_STATE_DRAG = 2;

    /**
     * actionState takes one of the ACTION_STATE constants above; the holder is the item whose
     * touch interaction state changed.
     */
    void onSelectedChanged(RecyclerView.ViewHolder holder,int actionState);
}
