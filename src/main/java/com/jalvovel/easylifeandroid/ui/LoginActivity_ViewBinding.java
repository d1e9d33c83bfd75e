/*
 * Connects the views of a LoginActivity layout to the activity: the constructor looks four views
 * up by id in source and stores them in the activity's fields, and it sends clicks on three views
 * to the activity's single onClick. Each clickable view is also kept in a private field of this
 * binder so that unbind can later remove its listener. Call unbind once after construction; it
 * clears the activity's fields, the listeners and target, so a second call throws.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View view2131296538;

  private View view2131296341;

  private View view2131296535;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", WithBackTitleView.class);
    // The login_get_code_tv view is both stored in mTvGetCode and given a listener, so it is
    // looked up once as a plain View and then cast. The description string names both uses for the
    // error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.login_get_code_tv, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.login_get_code_tv, "field 'mTvGetCode'", TextView.class);
    view2131296538 = view;
    // The debouncing listener ignores rapid repeat clicks, so quick taps reach onClick once
    // instead of several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.login_phone_edit, "field 'mEditPhone'", EditText.class);
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.login_code_edit, "field 'mEditCode'", EditText.class);
    // btn_login has no activity field, so only the private field view2131296341 holds it, and
    // unbind needs that field to remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_voice_tv, "method 'onClick'");
    view2131296535 = view;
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
    // target is null only after an earlier unbind, so this check turns a double unbind into a
    // clear error instead of a NullPointerException on the views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mTvGetCode = null;
    target.mEditPhone = null;
    target.mEditCode = null;

    // Each listener captures target, so removing the listeners ends the views' hold on the
    // activity.
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;

    this.target = null;
  }
}
