package com.obvovik.smartui.widget.refreshlayout.constant;

/**
 * The layout is in exactly one of these states at a time; only Refreshing and Loading wait for a
 * finish call.
 */
public enum RefreshState {
    /**
     * Idle: nothing pulled, nothing running.
     */
    None,
    /**
     * The content is being pulled down; releasing far enough starts a refresh.
     */
    PullDownToRefresh,
    /**
     * The content is being pulled up; releasing far enough starts a load-more.
     */
    PullUpToLoad,
    /**
     * The refresh listener has been called and the refresh is not finished yet.
     */
    Refreshing,
    /**
     * The load-more listener has been called and the load is not finished yet.
     */
    Loading
}
