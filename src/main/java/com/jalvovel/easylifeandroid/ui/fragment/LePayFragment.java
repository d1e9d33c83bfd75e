/*
 * Shares one content height across fragments. The first created view records its measured height
 * after layout into a static field, and subclasses call syncContentViewHeight to give their root
 * view that height.
 */
package com.jalvovel.easylifeandroid.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvovel.easylifeandroid.ui.BaseFragment;
import com.sytario.framework.mvp.BasePresenter;

public abstract class LePayFragment<P extends BasePresenter> extends BaseFragment<P> {

    /**
     * Static, so every instance and subclass shares it; zero means not yet recorded.
     */
    protected static int contentViewHeight;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        if (contentViewHeight == 0) {
            // Remember the height of the first laid-out pay view so later pages can share it
            view.post(new Runnable() {
                @Override
                public void run() {
                    contentViewHeight = view.getMeasuredHeight();
                }
            });
        }
        return view;
    }

    /**
     * Requires getView() to be non-null. For example, if the first view measured 640 px, this
     * view's layout params get height 640.
     */
    protected void syncContentViewHeight() {
        if (contentViewHeight != 0) {
            ViewGroup.LayoutParams lp = getView().getLayoutParams();
            if (lp != null) {
                lp.height = contentViewHeight;
            }
        }
    }
}
