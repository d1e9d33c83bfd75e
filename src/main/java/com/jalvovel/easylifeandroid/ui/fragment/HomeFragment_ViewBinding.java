/*
 * Wires a fragment to its layout: it looks up a top image, an announcement section with three
 * brief rows, an address text and a lock view, and routes clicks on two views to the fragment's
 * onClick. The two clickable views are kept in fields so unbind can detach their listeners.
 * Construct this on the UI thread and call unbind once, after which the fragment's view fields are
 * null.
 */
package com.jalvovel.easylifeandroid.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvovel.easylifeandroid.R;
import com.jalvovel.easylifeandroid.ui.view.NewLockView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove its listener; the same view also backs mRlMore.
     */
    private View moreView;
    /**
     * Has no matching fragment field, so this reference is the only handle unbind has for
     * detaching its listener.
     */
    private View topKeyView;

    @UiThread
    public HomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mImageTop = Utils.findRequiredViewAsType(source, R.id.home_top_img, "field 'mImageTop'", ImageView.class);
        // Looked up untyped first because the view serves both as a field and as a click source;
        // castView then checks that it is a RelativeLayout.
        View view = Utils.findRequiredView(source, R.id.home_announcement_more_rl, "field 'mRlMore' and method 'onClick'");
        target.mRlMore = Utils.castView(view, R.id.home_announcement_more_rl, "field 'mRlMore'", RelativeLayout.class);
        moreView = view;
        // The debouncing listener filters rapid repeat clicks. It passes the clicked view, so
        // onClick can tell the two sources apart by id.
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mRlBrief = Utils.findRequiredViewAsType(source, R.id.home_announcement_brief_ll, "field 'mRlBrief'", LinearLayout.class);
        target.mLlBriefOne = Utils.findRequiredViewAsType(source, R.id.home_announcement_one_ll, "field 'mLlBriefOne'", LinearLayout.class);
        target.mLlBriefTwo = Utils.findRequiredViewAsType(source, R.id.home_announcement_two_ll, "field 'mLlBriefTwo'", LinearLayout.class);
        target.mLlBriefThree = Utils.findRequiredViewAsType(source, R.id.home_announcement_three_ll, "field 'mLlBriefThree'", LinearLayout.class);
        target.mTvBriefOne = Utils.findRequiredViewAsType(source, R.id.home_announcement_one_tv, "field 'mTvBriefOne'", TextView.class);
        target.mTvBriefTwo = Utils.findRequiredViewAsType(source, R.id.home_announcement_two_tv, "field 'mTvBriefTwo'", TextView.class);
        target.mTvBriefThree = Utils.findRequiredViewAsType(source, R.id.home_announcement_three_tv, "field 'mTvBriefThree'", TextView.class);
        target.mTvTopAddress = Utils.findRequiredViewAsType(source, R.id.home_top_address_tv, "field 'mTvTopAddress'", TextView.class);
        target.mNewLockView = Utils.findRequiredViewAsType(source, R.id.new_lock_view, "field 'mNewLockView'", NewLockView.class);

        // Only the click is bound here, so the error description mentions just the method.
        View keyView = Utils.findRequiredView(source, R.id.home_top_key_img, "method 'onClick'");
        topKeyView = keyView;
        keyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageTop = null;
        target.mRlMore = null;
        target.mRlBrief = null;
        target.mLlBriefOne = null;
        target.mLlBriefTwo = null;
        target.mLlBriefThree = null;
        target.mTvBriefOne = null;
        target.mTvBriefTwo = null;
        target.mTvBriefThree = null;
        target.mTvTopAddress = null;
        target.mNewLockView = null;

        // The anonymous listeners capture target, so leaving them attached would keep the fragment
        // reachable through these views after unbind.
        moreView.setOnClickListener(null);
        moreView = null;

        topKeyView.setOnClickListener(null);
        topKeyView = null;

        this.target = null;
    }
}
