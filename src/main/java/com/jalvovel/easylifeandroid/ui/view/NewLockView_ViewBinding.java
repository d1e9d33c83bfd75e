/*
 * Binds six views from an inflated layout into a NewLockView's fields and clears them on unbind.
 * Five of the views are images and one is a text label. Construction fills every field at once.
 * unbind then reverses this and forgets the target, which leaves the binding unusable.
 */
package com.jalvovel.easylifeandroid.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;

public class NewLockView_ViewBinding<T extends NewLockView> implements Unbinder {
  protected T target;

  @UiThread
  public NewLockView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or has the wrong type,
    // so the layout must hold all six views.
    target.mImgLeft = Utils.findRequiredViewAsType(source, R.id.img_lock_left, "field 'mImgLeft'", ImageView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_lock_right, "field 'mImgRight'", ImageView.class);
    target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_lock_bottom, "field 'mTvBottom'", TextView.class);
    target.mImgTopLeft = Utils.findRequiredViewAsType(source, R.id.img_lock_left_top, "field 'mImgTopLeft'", ImageView.class);
    target.mImgTopRight = Utils.findRequiredViewAsType(source, R.id.img_lock_right_top, "field 'mImgTopRight'", ImageView.class);
    target.mImgAnimal = Utils.findRequiredViewAsType(source, R.id.img_lock_animal, "field 'mImgAnimal'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this null target and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgLeft = null;
    target.mImgRight = null;
    target.mTvBottom = null;
    target.mImgTopLeft = null;
    target.mImgTopRight = null;
    target.mImgAnimal = null;

    this.target = null;
  }
}
