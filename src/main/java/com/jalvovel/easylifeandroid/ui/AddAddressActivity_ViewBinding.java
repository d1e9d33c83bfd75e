/*
 * Binds the address-entry views of an AddAddressActivity to its fields and sends clicks on four
 * views to its onClick(View). The constructor finds each view by id in source and assigns it to
 * target. For each clickable view it also keeps the View in a private field, so that unbind() can
 * later detach the listener. unbind() must run once, after the constructor: it nulls every field
 * it set on target, removes the four listeners and drops target, so a second call throws.
 */
package com.jalvovel.easylifeandroid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;
import com.jalvovel.easylifeandroid.ui.view.WithBackTitleView;

public class AddAddressActivity_ViewBinding<T extends AddAddressActivity> implements Unbinder {
  protected T target;

  /**
   * These four views are kept only so unbind() can clear their click listeners. mTvAddressView and
   * mSsssView have no matching field on target.
   */
  private View mTvLouNumView;

  private View mEtLocationView;

  private View mTvAddressView;

  private View mSsssView;

  @UiThread
  public AddAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class.
    // The quoted description names the field in that error.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", WithBackTitleView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.add_address_name_et, "field 'mEtName'", EditText.class);
    target.mEtCertificationNum = Utils.findRequiredViewAsType(source, R.id.add_address_num_et, "field 'mEtCertificationNum'", EditText.class);
    target.mTvPhoneNum = Utils.findRequiredViewAsType(source, R.id.add_address_tel_tv, "field 'mTvPhoneNum'", TextView.class);
    target.mTvQu = Utils.findRequiredViewAsType(source, R.id.tv_qu, "field 'mTvQu'", TextView.class);
    target.mTvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'mTvProvince'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    // Calling findRequiredView and then castView lets one lookup serve both the mTvLouNum field
    // and the click listener.
    View view = Utils.findRequiredView(source, R.id.add_address_men_tv, "field 'mTvLouNum' and method 'onClick'");
    target.mTvLouNum = Utils.castView(view, R.id.add_address_men_tv, "field 'mTvLouNum'", TextView.class);
    mTvLouNumView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes before the previous one
    // is re-enabled on the next main-thread pass. The flag is shared by all such listeners, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passing the clicked view lets one onClick(View) on target serve all four views, so that
        // method must tell them apart itself.
        target.onClick(clicked);
      }
    });
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.add_address_my_et, "field 'mEtAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_address_location_et, "field 'mEtLocation' and method 'onClick'");
    target.mEtLocation = Utils.castView(view, R.id.add_address_location_et, "field 'mEtLocation'", TextView.class);
    mEtLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_address_tv, "method 'onClick'");
    mTvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssss, "method 'onClick'");
    mSsssView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mEtName = null;
    target.mEtCertificationNum = null;
    target.mTvPhoneNum = null;
    target.mTvQu = null;
    target.mTvProvince = null;
    target.mTvCity = null;
    target.mTvLouNum = null;
    target.mEtAddress = null;
    target.mEtLocation = null;

    // Each anonymous listener captures target, so leaving it set would keep the activity reachable
    // through its views.
    mTvLouNumView.setOnClickListener(null);
    mTvLouNumView = null;
    mEtLocationView.setOnClickListener(null);
    mEtLocationView = null;
    mTvAddressView.setOnClickListener(null);
    mTvAddressView = null;
    mSsssView.setOnClickListener(null);
    mSsssView = null;

    this.target = null;
  }
}
