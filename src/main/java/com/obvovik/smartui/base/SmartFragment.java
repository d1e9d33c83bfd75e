/*
 * Base fragment that inflates a layout, can pad it for the status bar, and drives two visibility
 * hooks. lazyLoad runs once, the first time the view exists and the fragment is visible.
 * onFragmentResume runs each time the fragment is both resumed and visible. Visibility comes from
 * setUserVisibleHint or onHiddenChanged. Becoming visible also reapplies the status bar mode and
 * color, which by default come from a SmartActivity host.
 */
package com.obvovik.smartui.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovik.smartui.UIContact;
import com.obvovik.smartui.util.StatusBarUtil;
import com.obvovik.smartui.util.XYLog;

public abstract class SmartFragment extends CheckPermissionFragment {
    /**
     * Cleared after lazyLoad runs, so it runs at most once; a subclass can set it false to turn
     * lazy loading off.
     */
    protected boolean isLazyLoad = true;
    private boolean isViewCreate = false;
    /**
     * Starts false and changes only in setUserVisibleHint or onHiddenChanged, so a fragment that
     * never gets either call never lazy-loads and never gets onFragmentResume.
     */
    private boolean isVisibleToUser = false;
    private boolean isResume = false;

    /**
     * 状态栏图标和文字颜色是否为暗色
     */
    protected boolean isStatusBarDarkMode() {
        // Falls back to true when the host is not a SmartActivity.
        if (getActivity() instanceof SmartActivity) {
            return ((SmartActivity) getActivity()).isStatusBarDarkMode();
        } else {
            return true;
        }
    }

    /**
     * 状态栏颜色
     */
    protected int getStatusBarColor() {
        if (getActivity() instanceof SmartActivity) {
            return ((SmartActivity) getActivity()).getStatusBarColor();
        } else {
            return Color.WHITE;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isViewCreate = true;
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The status bar height is added to the view's existing top padding, so the content starts
        // below the bar.
        if (isFitsSystemWindows()) {
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + StatusBarUtil.getStatusBarHeight(getContext()),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
        init(view);
        // Covers a visibility hint that arrived before the view existed: then lazyLoadInit
        // skipped, and it fires here instead.
        lazyLoadInit();
    }

    protected boolean isFitsSystemWindows() {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void init(View view);

    /**
     * 懒加载
     * 必须设置isLazyLoad = true才生效
     */
    protected void lazyLoad() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        XYLog.i("isVisibleToUser=" + isVisibleToUser +
                "isLazyLoad=" + isLazyLoad +
                ",isViewCreate=" + isViewCreate + "," + hashCode());
        if (isVisibleToUser) {
            changeStatusBar();
        }
        // Stored before lazyLoadInit and resumeInit, because both read it.
        this.isVisibleToUser = isVisibleToUser;
        lazyLoadInit();
        resumeInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        XYLog.i("isVisibleToUser=" + isVisibleToUser + "isLazyLoad=" + isLazyLoad +
                ",isViewCreate=" + isViewCreate + "," + hashCode());
        if (!hidden) {
            changeStatusBar();
        }
        // Not hidden counts as visible, sharing the same flag as setUserVisibleHint.
        this.isVisibleToUser = !hidden;
        lazyLoadInit();
        resumeInit();
    }

    private void changeStatusBar() {
        if (getActivity() != null) {
            StatusBarUtil.setStatusBarMode(getActivity(),
                    isStatusBarDarkMode());
            // Unlike SmartActivity, only white triggers the API 21–22 replacement color;
            // transparent is applied as given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M &&
                    getStatusBarColor() == Color.WHITE) {
                //android 5.x 使用预设的状态栏颜色
                getActivity().getWindow().setStatusBarColor(UIContact.v21StatusBarColor);
            } else {
                getActivity().getWindow().setStatusBarColor(getStatusBarColor());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before resumeInit so a visible fragment gets onFragmentResume on every resume.
        isResume = true;
        resumeInit();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    private final void lazyLoadInit() {
        // For example, a hint of true before onCreateView is skipped because isViewCreate is
        // false, then runs from onViewCreated; after that isLazyLoad is false.
        if (isVisibleToUser && isLazyLoad && isViewCreate) {
            lazyLoad();
            isLazyLoad = false;
        }
    }

    private final void resumeInit() {
        if (isResume && isVisibleToUser) {
            onFragmentResume();
        }
    }

    protected void onFragmentResume() {

    }

}
