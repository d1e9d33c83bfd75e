/*
 * Binds a MineFragment's views from a root view. Six fields get their views, and five row views
 * get click listeners that all forward to the fragment's single onMineItemClick handler, which
 * must tell rows apart by the View it receives. Each clickable view is also kept in a private
 * field so unbind can detach its listener later. unbind clears the fields, then the listeners,
 * then the target, and a second call throws.
 */
package com.jalvovel.easylifeandroid.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;
import com.jalvovel.easylifeandroid.ui.view.IconTitleView;
import com.jalvovel.easylifeandroid.ui.view.PropertyAddressView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  private View view2131296583;

  private View view2131296590;

  private View view2131296584;

  private View view2131296585;

  private View view2131296424;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", IconTitleView.class);
    target.mImageHead = Utils.findRequiredViewAsType(source, R.id.mine_head_img, "field 'mImageHead'", ImageView.class);
    target.mImageLevel = Utils.findRequiredViewAsType(source, R.id.mine_level_img, "field 'mImageLevel'", ImageView.class);
    // The view at mine_name_tv is bound as an ImageView into mCertificationImg, so the layout must
    // give that id an ImageView or binding fails.
    target.mCertificationImg = Utils.findRequiredViewAsType(source, R.id.mine_name_tv, "field 'mCertificationImg'", ImageView.class);
    target.mTvWeChatNum = Utils.findRequiredViewAsType(source, R.id.mine_wechat_num_tv, "field 'mTvWeChatNum'", TextView.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.mine_property_view, "field 'mAddressView'", PropertyAddressView.class);
    view = Utils.findRequiredView(source, R.id.mine_about_us_ll, "method 'onMineItemClick'");
    view2131296583 = view;
    // A debouncing listener ignores a quick repeat click, so one tap does not run onMineItemClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_pay_record_ll, "method 'onMineItemClick'");
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_account_authorise_ll, "method 'onMineItemClick'");
    view2131296584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_account_certification_ll, "method 'onMineItemClick'");
    view2131296585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_tv, "method 'onMineItemClick'");
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mImageHead = null;
    target.mImageLevel = null;
    target.mCertificationImg = null;
    target.mTvWeChatNum = null;
    target.mAddressView = null;

    // Listeners are removed before the fields are nulled; nulling first would lose the only handle
    // to each view and leave listeners that still call into the fragment.
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
    view2131296585.setOnClickListener(null);
    view2131296585 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;

    this.target = null;
  }
}
