package com.obvovik.smartui.widget.refreshlayout.listener;

import com.obvovik.smartui.widget.refreshlayout.api.RefreshLayout;

/**
 * finishRefresh does nothing outside Refreshing, so a second call does nothing.
 */
public interface OnRefreshListener {

    /**
     * Called when a refresh starts; the layout stays refreshing until finishRefresh is called.
     */
    void onRefresh(RefreshLayout refreshLayout);
}
