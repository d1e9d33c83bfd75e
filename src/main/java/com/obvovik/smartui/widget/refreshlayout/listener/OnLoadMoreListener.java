package com.obvovik.smartui.widget.refreshlayout.listener;

import com.obvovik.smartui.widget.refreshlayout.api.RefreshLayout;

/**
 * finishLoadMore does nothing outside Loading, so a second call does nothing.
 */
public interface OnLoadMoreListener {

    /**
     * Called when a load-more starts; the layout stays loading until finishLoadMore is called.
     */
    void onLoadMore(RefreshLayout refreshLayout);
}
