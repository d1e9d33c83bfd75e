/*
 * Looks up four views by id in a source view, casts each to its expected type and stores it in the
 * target activity's fields, then clears those fields on unbind. The constructor must run first,
 * and unbind works only once because it nulls the stored target.
 */
package com.jalvovel.easylifeandroid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;
import com.jalvovel.easylifeandroid.ui.view.EmptyView;
import com.jalvovel.easylifeandroid.ui.view.WithBackTitleView;

public class TransactionRecordsActivity_ViewBinding<T extends TransactionRecordsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TransactionRecordsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is used in the error ButterKnife raises when the id is absent or
        // the view has another type.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", WithBackTitleView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.transaction_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.transaction_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    /**
     * Subclasses overriding unbind must call this method so that the four fields are released.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleView = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;

        this.target = null;
    }
}
