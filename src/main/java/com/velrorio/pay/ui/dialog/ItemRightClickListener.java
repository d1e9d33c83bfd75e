package com.velrorio.pay.ui.dialog;

import android.view.View;

/** A row's right-hand (delete) area: hands the row to the adapter's item click listener. */
public class ItemRightClickListener implements View.OnClickListener {
    private final ChoiceAdapter adapter;
    /**
     * The position is fixed when the listener is made, so a row bound to another position needs a
     * new listener.
     */
    private final int position;

    public ItemRightClickListener(ChoiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no item click listener set, taps on the area are ignored.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position);
        }
    }
}
