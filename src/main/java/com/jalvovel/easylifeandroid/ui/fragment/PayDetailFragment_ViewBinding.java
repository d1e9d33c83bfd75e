/*
 * Binds a PayDetailFragment to its inflated layout with Butter Knife. The constructor looks up
 * three required views and stores them in the target's fields, then sends clicks from two more
 * views to the target's OnClick. Those two click views are kept in private fields so that unbind
 * can detach their listeners. Unbind may run only once, and afterwards the target's fields are
 * null again.
 */
package com.jalvovel.easylifeandroid.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;
import com.jalvovel.easylifeandroid.ui.view.ProgressButton;

public class PayDetailFragment_ViewBinding<T extends PayDetailFragment> implements Unbinder {
  protected T target;

  private View view2131296682;

  private View view2131296380;

  @UiThread
  public PayDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mBtnGo = Utils.findRequiredViewAsType(source, R.id.pay_detail_btn_pay, "field 'mBtnGo'", ProgressButton.class);
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.pay_detail_tv_bank, "field 'mTvPayType'", TextView.class);
    target.mTvPayMoney = Utils.findRequiredViewAsType(source, R.id.pay_detail_tv_amount, "field 'mTvPayMoney'", TextView.class);
    // Only a click handler is bound here, not a field, so this view is kept only to detach its
    // listener later.
    view = Utils.findRequiredView(source, R.id.pay_detail_rl_bank, "method 'OnClick'");
    view2131296682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_rl, "method 'OnClick'");
    view2131296380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so the one-call rule is enforced
    // rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnGo = null;
    target.mTvPayType = null;
    target.mTvPayMoney = null;

    view2131296682.setOnClickListener(null);
    view2131296682 = null;
    view2131296380.setOnClickListener(null);
    view2131296380 = null;

    this.target = null;
  }
}
