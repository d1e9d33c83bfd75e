/*
 * Looks up the About Us screen's title, version and contact views under a root view and stores
 * them in an AboutUsActivity's fields, then clears them on unbind. The constructor must run before
 * unbind, and a second unbind fails.
 */
package com.jalvovel.easylifeandroid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;
import com.jalvovel.easylifeandroid.ui.view.NoLineTextView;
import com.jalvovel.easylifeandroid.ui.view.WithBackTitleView;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's required-view lookup throws if the id is missing or the view has another
    // type, naming the quoted field in its message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", WithBackTitleView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.about_us_top_version, "field 'mTvVersion'", TextView.class);
    target.mTvPhoneOne = Utils.findRequiredViewAsType(source, R.id.about_us_phone1_tv, "field 'mTvPhoneOne'", NoLineTextView.class);
    target.mTvPhoneTwo = Utils.findRequiredViewAsType(source, R.id.about_us_phone2_tv, "field 'mTvPhoneTwo'", NoLineTextView.class);
    target.mTvWeChatNum = Utils.findRequiredViewAsType(source, R.id.about_us_wechat_tv, "field 'mTvWeChatNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mTvVersion = null;
    target.mTvPhoneOne = null;
    target.mTvPhoneTwo = null;
    target.mTvWeChatNum = null;

    // Releasing the target makes any repeated unbind hit the check above.
    this.target = null;
  }
}
