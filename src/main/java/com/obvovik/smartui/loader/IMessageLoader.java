/*
 * Contract for a loading-message display: show or dismiss it, update its text by string or
 * resource id, control cancelling, report whether it is loading, and recycle it when done.
 */
package com.obvovik.smartui.loader;

import com.obvovik.smartui.widget.dialog.LoadingCancelListener;

public interface IMessageLoader {
    /**
     * 显示信息
     */
    void show();

    void setCancelable(boolean cancelable);
    /**
     * 隐藏信息
     */
    void dismiss();

    /**
     * 释放资源
     */
    void recycle();

    /**
     * 更新信息
     */

    void updateMessage(final String msgContent);

    void updateMessage(int messageId);

    void setLoadingCancelListener(LoadingCancelListener loadingCancelListener);

    boolean isLoading();
}
