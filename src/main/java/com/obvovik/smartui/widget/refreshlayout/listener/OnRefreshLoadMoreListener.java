package com.obvovik.smartui.widget.refreshlayout.listener;

/**
 * Both listeners in one object.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
