/*
 * Binds a fragment's list, pull-to-refresh container and empty-state view from a root view into
 * the fragment's fields, and nulls them again on unbind. The constructor runs on the UI thread
 * before those fields are used, and unbind may run only once.
 */
package com.jalvovel.easylifeandroid.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;
import com.jalvovel.easylifeandroid.ui.view.EmptyView;

public class AnnouncementFragment_ViewBinding<T extends AnnouncementFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public AnnouncementFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field in its message, if the id is absent from source or
        // the view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.announcement_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.announcement_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mEmptyView = null;

        // Nulling target makes a second unbind throw instead of silently running again.
        this.target = null;
    }
}
