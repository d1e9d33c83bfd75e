/*
 * Binds the title text, back area, icon and divider of a WithBackTitleView through Butter Knife,
 * and wires the back area's click to the target's onClick. The constructor keeps the back view so
 * unbind can detach its listener after the target's fields are nulled.
 */
package com.jalvovel.easylifeandroid.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;

@SuppressWarnings("WeakerAccess")
public class WithBackTitleView_ViewBinding<T extends WithBackTitleView> implements Unbinder {
  protected T target;

  /**
   * Separate reference to the back view, needed because unbind clears target.mRlBack before
   * removing the listener.
   */
  private View rlBackView;

  @UiThread
  public WithBackTitleView_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    View view;
    // Looked up as a plain View first because it is used both as a field and as the click source.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlBack' and method 'onClick'");
    target.mRlBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlBack'", RelativeLayout.class);
    rlBackView = view;
    // Debouncing listener ignores taps that arrive in quick succession, so a double tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.title_icon_img, "field 'mImageIcon'", ImageView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mRlBack = null;
    target.mImageIcon = null;
    target.mViewLine = null;

    // Removing the listener releases the anonymous class's hold on target, which it captured as a
    // final local.
    rlBackView.setOnClickListener(null);
    rlBackView = null;

    this.target = null;
  }
}
