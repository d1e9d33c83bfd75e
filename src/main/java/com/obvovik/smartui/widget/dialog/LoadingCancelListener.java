package com.obvovik.smartui.widget.dialog;

/**
 * description ：用户手动取消监听
 */
public interface LoadingCancelListener {
    /**
     * 手动取消了
     */
    void onCancelLoading();
}
