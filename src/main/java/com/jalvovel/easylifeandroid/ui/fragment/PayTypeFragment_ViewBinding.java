/*
 * Binds a PayTypeFragment to its layout with Butter Knife. Three image buttons become target
 * fields, and four container views send clicks to the target's onChannelClick. Unbind clears the
 * fields, detaches the four listeners kept in private fields and drops the target. It may run only
 * once.
 */
package com.jalvovel.easylifeandroid.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;

public class PayTypeFragment_ViewBinding<T extends PayTypeFragment> implements Unbinder {
  protected T target;

  private View view2131296512;

  private View view2131296511;

  private View view2131296513;

  private View view2131296673;

  @UiThread
  public PayTypeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The image buttons are stored but get no listener here, because clicks are taken on the
    // container views instead.
    target.ibWechat = Utils.findRequiredViewAsType(source, R.id.ibWechat, "field 'ibWechat'", ImageButton.class);
    target.ibAlipay = Utils.findRequiredViewAsType(source, R.id.ibAlipay, "field 'ibAlipay'", ImageButton.class);
    target.ibLKL = Utils.findRequiredViewAsType(source, R.id.ibLKL, "field 'ibLKL'", ImageButton.class);
    // The containers are bound in the order 3, 2, 4, and all share one handler. onChannelClick
    // gets the clicked view and must branch on its id.
    view = Utils.findRequiredView(source, R.id.linearLayoutCenter3, "method 'onChannelClick'");
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChannelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayoutCenter2, "method 'onChannelClick'");
    view2131296511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChannelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayoutCenter4, "method 'onChannelClick'");
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChannelClick(p0);
      }
    });
    // This back view also goes to onChannelClick, so that method must recognise it alongside the
    // channel containers.
    view = Utils.findRequiredView(source, R.id.pay_card_rl_back, "method 'onChannelClick'");
    view2131296673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChannelClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibWechat = null;
    target.ibAlipay = null;
    target.ibLKL = null;

    view2131296512.setOnClickListener(null);
    view2131296512 = null;
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296673.setOnClickListener(null);
    view2131296673 = null;

    this.target = null;
  }
}
