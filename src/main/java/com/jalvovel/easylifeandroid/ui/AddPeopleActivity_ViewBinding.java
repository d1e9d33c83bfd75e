/*
 * Binds the title bar and three text views of an AddPeopleActivity, and wires a click on
 * add_people_tv to target.onClick() with no argument. The constructor fills target's fields.
 * unbind() undoes this once, clearing the fields and the listener, and throws if it is called
 * again.
 */
package com.jalvovel.easylifeandroid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;
import com.jalvovel.easylifeandroid.ui.view.WithBackTitleView;

public class AddPeopleActivity_ViewBinding<T extends AddPeopleActivity> implements Unbinder {
  protected T target;

  /**
   * This view is kept only so unbind() can remove its click listener; it is not stored on target.
   */
  private View mTvPeopleView;

  @UiThread
  public AddPeopleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", WithBackTitleView.class);
    // mTvName is looked up as a TextView. An EditText in the layout passes this cast because it
    // extends TextView.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.add_people_name_et, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.add_people_phone_tv, "field 'mTvPhone'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.add_people_tv, "method 'onClick'");
    mTvPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onClick() receives no view, so the method cannot tell which view was clicked.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mTvAddress = null;

    mTvPeopleView.setOnClickListener(null);
    mTvPeopleView = null;

    this.target = null;
  }
}
