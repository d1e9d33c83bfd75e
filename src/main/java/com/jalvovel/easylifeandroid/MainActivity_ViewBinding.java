/*
 * Binds MainActivity's tab layout and status bar view from the given source view, and the
 * required-view lookups fail when either id is missing. unbind clears both fields and drops the
 * target, so a second unbind throws.
 */
package com.jalvovel.easylifeandroid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mBottomView'", TabLayout.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.virtual_status_bar, "field 'mStatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBottomView = null;
    target.mStatusBar = null;

    this.target = null;
  }
}
