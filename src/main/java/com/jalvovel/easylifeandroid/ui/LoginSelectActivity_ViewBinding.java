/*
 * Sends clicks on the ll_login_phone and ll_login_wechat views to the onClick method of
 * LoginSelectActivity. No activity fields are assigned; the two views are kept only in this binder
 * so that unbind can remove their listeners and then clear target.
 */
package com.jalvovel.easylifeandroid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;

public class LoginSelectActivity_ViewBinding<T extends LoginSelectActivity> implements Unbinder {
  protected T target;

  private View view2131296520;

  private View view2131296521;

  @UiThread
  public LoginSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout has no such view, so a layout that lacks either row fails
    // when the binder is built.
    view = Utils.findRequiredView(source, R.id.ll_login_phone, "method 'onClick'");
    view2131296520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_wechat, "method 'onClick'");
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;

    this.target = null;
  }
}
