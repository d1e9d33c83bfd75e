/*
 * Binds the title bar, the date and description text views and the WebView of an
 * AnnounceDetailActivity to target fields by id; no listeners are set. unbind() must follow
 * construction exactly once: it nulls the four fields and target, and a repeat call throws
 * IllegalStateException.
 */
package com.jalvovel.easylifeandroid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;
import com.jalvovel.easylifeandroid.ui.view.WithBackTitleView;

public class AnnounceDetailActivity_ViewBinding<T extends AnnounceDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AnnounceDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", WithBackTitleView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.announcement_item_date_tv, "field 'mTvDate'", TextView.class);
    target.mTvDescrip = Utils.findRequiredViewAsType(source, R.id.announcement_item_des_tv, "field 'mTvDescrip'", TextView.class);
    // Clearing mWebView in unbind() only drops the activity's reference; this class does not
    // destroy the WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mTvDate = null;
    target.mTvDescrip = null;
    target.mWebView = null;

    this.target = null;
  }
}
