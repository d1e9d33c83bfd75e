/*
 * Binds the upload helper overlay and the picture ImageView of an UploadPicView by resource id
 * through Butter Knife. unbind nulls both fields and drops the target, so it may run only once.
 */
package com.jalvovel.easylifeandroid.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;

@SuppressWarnings("WeakerAccess")
public class UploadPicView_ViewBinding<T extends UploadPicView> implements Unbinder {
  protected T target;

  @UiThread
  public UploadPicView_ViewBinding(T target, View source) {
    this.target = target;

    target.mUploadPicView = Utils.findRequiredViewAsType(source, R.id.up_helper_view, "field 'mUploadPicView'", UploadPicHelperView.class);
    target.mUpImgView = Utils.findRequiredViewAsType(source, R.id.image_pic, "field 'mUpImgView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUploadPicView = null;
    target.mUpImgView = null;

    this.target = null;
  }
}
