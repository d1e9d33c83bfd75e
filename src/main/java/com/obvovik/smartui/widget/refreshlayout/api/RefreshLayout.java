package com.obvovik.smartui.widget.refreshlayout.api;

import com.obvovik.smartui.widget.refreshlayout.constant.RefreshState;

/**
 * What a refresh layout offers to its listeners and to code that ends a refresh or a load.
 */
public interface RefreshLayout {

    /**
     * Lets a listener see whether a refresh or a load is still running before it ends one.
     */
    RefreshState getState();

    /**
     * Ends a running refresh and goes back to {@link RefreshState#None}; does nothing otherwise.
     */
    void finishRefresh();

    /**
     * Ends a running load-more and goes back to {@link RefreshState#None}; does nothing otherwise.
     */
    void finishLoadMore();
}
