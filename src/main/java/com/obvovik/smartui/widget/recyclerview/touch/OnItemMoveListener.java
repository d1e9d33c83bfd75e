package com.obvovik.smartui.widget.recyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interface to notify an item ViewHolder of relevant callbacks from {@link
 * ItemTouchHelper.Callback}.
 */
public interface OnItemMoveListener {
    /**
     *
     * @param srcHolder
     * @param targetHolder
     * @return true-if the item was moved to the new adapter position
     */
    boolean onItemMove(RecyclerView.ViewHolder srcHolder,
                    RecyclerView.ViewHolder targetHolder);


    /**
     * Called for a holder whose item is dismissed, for example by a swipe.
     */
    void onItemDismiss(RecyclerView.ViewHolder holder);

}
