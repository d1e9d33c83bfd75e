package com.obvovik.smartui.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of SmartAdapter, which creates subclasses by reflection through this public
 * (View) constructor.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder {

    /**
     * Subclasses need this same public constructor taking a View.
     */
    public SmartViewHolder(View itemView) {
        super(itemView);
    }
}
