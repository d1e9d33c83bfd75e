/*
 * Binds the views of a ProgressActivity layout into the activity's fields and sends clicks on two
 * of those views to the activity's onClick, following ButterKnife's Unbinder contract. The
 * constructor looks up each view by id inside the given source view and keeps the two clickable
 * views so their listeners can be removed later. unbind reverses all of this once: it nulls the
 * activity's view fields, detaches both listeners and drops the target, and any later call throws.
 */
package com.jalvovel.easylifeandroid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;
import com.jalvovel.easylifeandroid.ui.view.CustomGridView;
import com.jalvovel.easylifeandroid.ui.view.EmptyView;
import com.jalvovel.easylifeandroid.ui.view.WithBackTitleView;

public class ProgressActivity_ViewBinding<T extends ProgressActivity> implements Unbinder {
  /**
   * The bound activity, held until unbind; a null value means the bindings have already been
   * cleared.
   */
  protected T target;

  /**
   * The view behind mTvComplete, kept only so unbind can remove its click listener.
   */
  private View view2131296548;

  /**
   * The view behind mTvNoSolve, kept for the same reason as the field above.
   */
  private View view2131296549;

  @UiThread
  public ProgressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // type; the quoted string names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitle'", WithBackTitleView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.maintain_des_tv, "field 'mTvContent'", TextView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.maintain_detail_order_tv, "field 'mTvOrderNum'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.maintain_phone_num_tv, "field 'mTvPhone'", TextView.class);
    // Looked up as a plain View first because the same view gets both the field assignment and a
    // click listener; it is cast to TextView on the next line.
    view = Utils.findRequiredView(source, R.id.maintain_cant_complete_tv, "field 'mTvComplete' and method 'onClick'");
    target.mTvComplete = Utils.castView(view, R.id.maintain_cant_complete_tv, "field 'mTvComplete'", TextView.class);
    view2131296548 = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views forward to this same target.onClick, passing the clicked view
        // along.
        target.onClick(p0);
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mTvStatusOne = Utils.findRequiredViewAsType(source, R.id.maintain_progress_one_tv, "field 'mTvStatusOne'", TextView.class);
    target.mTvStatusTwo = Utils.findRequiredViewAsType(source, R.id.maintain_progress_two_tv, "field 'mTvStatusTwo'", TextView.class);
    target.mTvStatuThree = Utils.findRequiredViewAsType(source, R.id.maintain_progress_three_tv, "field 'mTvStatuThree'", TextView.class);
    target.mTvStatuFour = Utils.findRequiredViewAsType(source, R.id.maintain_progress_four_tv, "field 'mTvStatuFour'", TextView.class);
    target.mImgStatusOne = Utils.findRequiredViewAsType(source, R.id.maintain_progress_one_img, "field 'mImgStatusOne'", ImageView.class);
    target.mImgStatusTwo = Utils.findRequiredViewAsType(source, R.id.maintain_progress_two_img, "field 'mImgStatusTwo'", ImageView.class);
    target.mImgStatuThree = Utils.findRequiredViewAsType(source, R.id.maintain_progress_three_img, "field 'mImgStatuThree'", ImageView.class);
    target.mImgStatuFour = Utils.findRequiredViewAsType(source, R.id.maintain_progress_four_img, "field 'mImgStatuFour'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.maintain_cant_resolve_tv, "field 'mTvNoSolve' and method 'onClick'");
    target.mTvNoSolve = Utils.castView(view, R.id.maintain_cant_resolve_tv, "field 'mTvNoSolve'", TextView.class);
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", CustomGridView.class);
    target.mTvAddressss = Utils.findRequiredViewAsType(source, R.id.tv_address_tv, "field 'mTvAddressss'", TextView.class);
    // Bound as a plain View with no type check, unlike the other fields.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since this.target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mTvContent = null;
    target.mTvOrderNum = null;
    target.mTvPhone = null;
    target.mTvComplete = null;
    target.mEmptyView = null;
    target.mTvStatusOne = null;
    target.mTvStatusTwo = null;
    target.mTvStatuThree = null;
    target.mTvStatuFour = null;
    target.mImgStatusOne = null;
    target.mImgStatusTwo = null;
    target.mImgStatuThree = null;
    target.mImgStatuFour = null;
    target.mTvNoSolve = null;
    target.mGridView = null;
    target.mTvAddressss = null;
    target.viewLine = null;

    // Removing the listeners matters because each anonymous listener captures target, so leaving
    // them on the views would keep the activity reachable.
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;

    // Cleared last so the guard above triggers on any repeated call.
    this.target = null;
  }
}
