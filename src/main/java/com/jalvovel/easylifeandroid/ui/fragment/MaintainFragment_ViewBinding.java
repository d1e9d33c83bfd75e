/*
 * Wires a MaintainFragment's view fields to views found under a given root view, and clears them
 * again on unbind. The constructor does every lookup at once; unbind nulls each field and then
 * drops the target, so a second unbind call fails.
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

public class MaintainFragment_ViewBinding<T extends MaintainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MaintainFragment_ViewBinding(T target, View source) {
    // Kept so unbind can reach the same fragment; a null value here is how unbind detects that it
    // has already run.
    this.target = target;

    // Each lookup is required: if the id is absent from source, or the view is not of the given
    // class, Butter Knife throws, and the quoted text names the field in its message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", IconTitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.maintain_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.maintain_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLiAdd = Utils.findRequiredViewAsType(source, R.id.add_ll, "field 'mLiAdd'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mLiAdd = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
