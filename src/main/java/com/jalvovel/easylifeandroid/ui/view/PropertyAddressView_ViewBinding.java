/*
 * Binds eight child views of a PropertyAddressView layout to the target's fields through Butter
 * Knife, finding each by resource id under the source view and casting it to its widget type. The
 * constructor fills the fields on the UI thread, and unbind clears them again. A binding can be
 * unbound only once, because it drops its target at the end of unbind.
 */
package com.jalvovel.easylifeandroid.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;

@SuppressWarnings("WeakerAccess")
public class PropertyAddressView_ViewBinding<T extends PropertyAddressView> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public PropertyAddressView_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup searches under source, so that layout must hold all eight ids; a missing id or
    // a view of another type stops construction with an exception naming the quoted field.
    target.mIconImg = Utils.findRequiredViewAsType(source, R.id.property_icon_img, "field 'mIconImg'", ImageView.class);
    target.mImgArrow = Utils.findRequiredViewAsType(source, R.id.property_change_arrow_img, "field 'mImgArrow'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.property_icon_tv, "field 'mTvLeft'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.property_address_tv, "field 'mTvAddress'", TextView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_change_address, "field 'mTvText'", TextView.class);
    target.mLlAddressContain = Utils.findRequiredViewAsType(source, R.id.property_address_content_ll, "field 'mLlAddressContain'", LinearLayout.class);
    target.mRlGroup = Utils.findRequiredViewAsType(source, R.id.mine_account_property_rl, "field 'mRlGroup'", RelativeLayout.class);
    target.mRlArrowBg = Utils.findRequiredViewAsType(source, R.id.property_change_arrow_rl, "field 'mRlArrowBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, which would otherwise null fields on a target no longer
    // held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconImg = null;
    target.mImgArrow = null;
    target.mTvLeft = null;
    target.mTvAddress = null;
    target.mTvText = null;
    target.mLlAddressContain = null;
    target.mRlGroup = null;
    target.mRlArrowBg = null;

    // Cleared last so the guard above rejects any later call.
    this.target = null;
  }
}
