/*
 * Binds a title bar, list, refresh container, empty view and add-button row from a root view into
 * the fragment's fields, then nulls them on unbind. No click listeners are attached here, so
 * unbind only clears fields, and a second unbind throws because target is already null.
 */
package com.jalvovel.easylifeandroid.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;
import com.jalvovel.easylifeandroid.ui.view.EmptyView;
import com.jalvovel.easylifeandroid.ui.view.IconTitleView;

public class ComplainFragment_ViewBinding<T extends ComplainFragment> implements Unbinder {
    /**
     * Set by the constructor and reset to null by unbind; it is the only state this binding keeps.
     */
    protected T target;

    @UiThread
    public ComplainFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Lookups run in this order, and the first missing or mistyped id throws, leaving the
        // later fields unassigned.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", IconTitleView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.maintain_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.maintain_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mLiAdd = Utils.findRequiredViewAsType(source, R.id.add_ll, "field 'mLiAdd'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind, since target is null only after a previous unbind has
        // completed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleView = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mEmptyView = null;
        target.mLiAdd = null;

        this.target = null;
    }
}
