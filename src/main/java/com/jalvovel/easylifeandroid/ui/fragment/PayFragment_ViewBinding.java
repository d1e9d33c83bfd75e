/*
 * Wires a PayFragment to its inflated layout with Butter Knife. The constructor fills ten view
 * fields on the target and sends clicks from four views to the target's onClick, and unbind undoes
 * both. The month, quarter and year text views are each both a field and a click source, so each
 * is looked up once and then cast. The next-step view is only a click source. The four click views
 * are kept in private fields because unbind needs them to clear listeners after the target's
 * fields are gone.
 */
package com.jalvovel.easylifeandroid.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;
import com.jalvovel.easylifeandroid.ui.view.IconTitleView;
import com.jalvovel.easylifeandroid.ui.view.PropertyAddressView;

public class PayFragment_ViewBinding<T extends PayFragment> implements Unbinder {
  protected T target;

  private View view2131296699;

  private View view2131296700;

  private View view2131296701;

  private View view2131296695;

  @UiThread
  public PayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", IconTitleView.class);
    target.mPropertyView = Utils.findRequiredViewAsType(source, R.id.pay_property_address, "field 'mPropertyView'", PropertyAddressView.class);
    // findRequiredView fails with the given description if the id is absent, and castView then
    // checks that the same view is a TextView, so one lookup serves both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.pay_time_month_tv, "field 'mTvByMonth' and method 'onClick'");
    target.mTvByMonth = Utils.castView(view, R.id.pay_time_month_tv, "field 'mTvByMonth'", TextView.class);
    view2131296699 = view;
    // Every listener calls the same onClick, so the target must tell month, quarter, year and next
    // apart by the view passed in. The debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_time_quarter_tv, "field 'mTvByQuarter' and method 'onClick'");
    target.mTvByQuarter = Utils.castView(view, R.id.pay_time_quarter_tv, "field 'mTvByQuarter'", TextView.class);
    view2131296700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_time_year_tv, "field 'mTvByYear' and method 'onClick'");
    target.mTvByYear = Utils.castView(view, R.id.pay_time_year_tv, "field 'mTvByYear'", TextView.class);
    view2131296701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.pay_name_tv, "field 'mTvName'", TextView.class);
    target.mTvSquareMeters = Utils.findRequiredViewAsType(source, R.id.pay_square_meters_tv, "field 'mTvSquareMeters'", TextView.class);
    target.mTvUnitMoney = Utils.findRequiredViewAsType(source, R.id.pay_money_unit_tv, "field 'mTvUnitMoney'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.pay_money_date_tv, "field 'mTvTime'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_next_tv, "method 'onClick'");
    view2131296695 = view;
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
    // Calling unbind a second time throws here, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mPropertyView = null;
    target.mTvByMonth = null;
    target.mTvByQuarter = null;
    target.mTvByYear = null;
    target.mTvName = null;
    target.mTvSquareMeters = null;
    target.mTvUnitMoney = null;
    target.mTvTime = null;
    target.mTvMoney = null;

    // Each anonymous listener holds the final target parameter, so clearing the listeners is what
    // stops these views from keeping the fragment reachable.
    view2131296699.setOnClickListener(null);
    view2131296699 = null;
    view2131296700.setOnClickListener(null);
    view2131296700 = null;
    view2131296701.setOnClickListener(null);
    view2131296701 = null;
    view2131296695.setOnClickListener(null);
    view2131296695 = null;

    this.target = null;
  }
}
