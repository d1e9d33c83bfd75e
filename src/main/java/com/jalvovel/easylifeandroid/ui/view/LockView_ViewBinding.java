/*
 * Wires four image views from an inflated layout into a LockView's fields and clears them later.
 * The constructor looks up each view by id in source and assigns it to the target. unbind nulls
 * those fields and drops the target, so it may run only once.
 */
package com.jalvovel.easylifeandroid.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;

public class LockView_ViewBinding<T extends LockView> implements Unbinder {
  protected T target;

  @UiThread
  public LockView_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife throws if the id is absent or is not an ImageView, and names the field in the
    // message.
    target.mImgStatus = Utils.findRequiredViewAsType(source, R.id.home_announcement_lock_status, "field 'mImgStatus'", ImageView.class);
    target.mImgCircles = Utils.findRequiredViewAsType(source, R.id.home_announcement_lock_circle, "field 'mImgCircles'", ImageView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.lock_right_img, "field 'mImgRight'", ImageView.class);
    target.mImgLeft = Utils.findRequiredViewAsType(source, R.id.lock_left_img, "field 'mImgLeft'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgStatus = null;
    target.mImgCircles = null;
    target.mImgRight = null;
    target.mImgLeft = null;

    this.target = null;
  }
}
