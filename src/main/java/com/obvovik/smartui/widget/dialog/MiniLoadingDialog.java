/*
 * A small loading dialog that shows a spinner and an optional tip message, and serves as the
 * loader for IMessageLoader. Each constructor lets BaseDialog inflate the mini loading layout
 * under the given or default theme. initView then finds the spinner and text through the content
 * view and applies the message. The spinner runs only while the dialog is attached to its window.
 * setCancelable(true) installs a cancel listener that forwards to the LoadingCancelListener set at
 * the time of cancelling.
 */
package com.obvovik.smartui.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.obvovik.smartui.R;
import com.obvovik.smartui.loader.IMessageLoader;
import com.obvovik.smartui.widget.progress.MiniLoadingView;

/**
 * description ：loading，比较小
 */
public class MiniLoadingDialog extends BaseDialog implements IMessageLoader {
    private MiniLoadingView mLoadingView;
    private TextView mTvTipMessage;
    private LoadingCancelListener mLoadingCancelListener;

    public MiniLoadingDialog(Context context) {
        super(context, R.style.SmartDialog_Base_MiniLoading, R.layout.layout_dialog_loading_mini);
        initView(getString(R.string.loading));
    }

    public MiniLoadingDialog(@NonNull Context context, String message) {
        super(context, R.style.SmartDialog_Base_MiniLoading, R.layout.layout_dialog_loading_mini);
        initView(message);
    }

    public MiniLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId, R.layout.layout_dialog_loading_mini);
        initView(getString(R.string.loading));
    }

    public MiniLoadingDialog(@NonNull Context context, int themeResId, String message) {
        super(context, themeResId, R.layout.layout_dialog_loading_mini);
        initView(message);
    }


    private void initView(String message) {
        mLoadingView = findViewById(R.id.mini_loading_view);
        mTvTipMessage = findViewById(R.id.tv_tip_message);
        updateMessage(message);
        // Turns off the outside-touch cancel that BaseDialog.init turned on, which works because
        // it runs afterwards.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void updateMessage(String message) {
        if (mTvTipMessage == null) {
            return;
        }
        // Null or empty text sets the message view to GONE, which leaves the spinner alone in the
        // layout. Any other text shows the message view again.
        if (TextUtils.isEmpty(message)) {
            mTvTipMessage.setVisibility(View.GONE);
        } else {
            mTvTipMessage.setVisibility(View.VISIBLE);
            mTvTipMessage.setText(message);
        }
    }

    @Override
    public void updateMessage(@StringRes int messageId) {
        updateMessage(getString(messageId));
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoadingView != null) {
            mLoadingView.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mLoadingView != null) {
            // Stopped on detach to pair with the start on attach, so each showing starts the
            // spinner afresh.
            mLoadingView.stop();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isLoading() {
        return isShowing();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        if (flag) {
            // The listener field is read only when the dialog is cancelled, so
            // setLoadingCancelListener may be called before or after this.
            setOnCancelListener(dialog -> {
                if (mLoadingCancelListener != null) {
                    mLoadingCancelListener.onCancelLoading();
                }
            });
        }
    }

    @Override
    public void setLoadingCancelListener(LoadingCancelListener loadingCancelListener) {
        mLoadingCancelListener = loadingCancelListener;
    }

    @Override
    public void recycle() {

    }
}
