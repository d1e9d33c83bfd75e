/*
 * Fills the PayDetailActivity fields with its payment-detail views: four RelativeLayout rows, a
 * status icon, and text views for status, amount, error message, number, goods name, address and
 * time. It also sends clicks on the bt_left and bt_right buttons to the activity's onClick.
 * Because both buttons share one onClick, that method must tell them apart by the clicked view.
 * unbind sets every bound field to null, removes both listeners and clears target; calling it
 * again throws.
 */
package com.jalvovel.easylifeandroid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;

public class PayDetailActivity_ViewBinding<T extends PayDetailActivity> implements Unbinder {
  protected T target;

  private View view2131296335;

  private View view2131296336;

  @UiThread
  public PayDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call both finds the view and checks its type. A missing id or a
    // view of another class raises an error right away, so the error does not appear later at
    // first use.
    target.mRlNum = Utils.findRequiredViewAsType(source, R.id.rl_num, "field 'mRlNum'", RelativeLayout.class);
    target.mRlName = Utils.findRequiredViewAsType(source, R.id.rl_goods_name, "field 'mRlName'", RelativeLayout.class);
    target.mRlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'mRlAddress'", RelativeLayout.class);
    target.mRlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'mRlTime'", RelativeLayout.class);
    target.mImageStatus = Utils.findRequiredViewAsType(source, R.id.pay_detail_status_icon, "field 'mImageStatus'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.pay_detail_status_tv, "field 'mTvStatus'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.pay_detail_amount_tv, "field 'mTvAmount'", TextView.class);
    target.mTvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'mTvErrorMsg'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.transaction_item_num, "field 'mTvNum'", TextView.class);
    target.mTvGoodsNmae = Utils.findRequiredViewAsType(source, R.id.transaction_item_goods_name, "field 'mTvGoodsNmae'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.transaction_item_address, "field 'mTvAddress'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.transaction_item_time, "field 'mTvTime'", TextView.class);
    // Only the listener uses the buttons, so each button is stored in a private field, not in an
    // activity field.
    view = Utils.findRequiredView(source, R.id.bt_left, "method 'onClick'");
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked button, so onClick can tell bt_left from bt_right by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_right, "method 'onClick'");
    view2131296336 = view;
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
    // Stops a second unbind, after this.target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting these fields to null stops the activity from holding the view tree after unbind. Any
    // code in the activity that reads them after that sees null.
    target.mRlNum = null;
    target.mRlName = null;
    target.mRlAddress = null;
    target.mRlTime = null;
    target.mImageStatus = null;
    target.mTvStatus = null;
    target.mTvAmount = null;
    target.mTvErrorMsg = null;
    target.mTvNum = null;
    target.mTvGoodsNmae = null;
    target.mTvAddress = null;
    target.mTvTime = null;

    // Removing the listeners releases the anonymous listeners that capture target.
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;

    // Cleared last, because the null check above relies on this field to spot a repeated unbind.
    this.target = null;
  }
}
