/*
 * A dialog base that defaults to the SmartDialog theme, holds one content view, and looks up child
 * views, strings and drawables through that view and its context. Constructors that take a layout
 * id or a view call init, which sets the content, keeps a reference to it and makes outside
 * touches cancel. The context-only constructor skips this step, so init(layoutId) must be called
 * before findViewById. Touches that reach the dialog pass through KeyboardUtil before the default
 * handling.
 */
package com.obvovik.smartui.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.obvovik.smartui.R;
import com.obvovik.smartui.util.KeyboardUtil;
import com.obvovik.smartui.util.ResUtil;

/**
 * description ：dialog基类
 */
public class BaseDialog extends AppCompatDialog {
    private View mContentView;

    public BaseDialog(@NonNull Context context, @LayoutRes int layoutId) {
        this(context, R.style.SmartDialog, layoutId);
    }

    public BaseDialog(@NonNull Context context, View layoutView) {
        this(context, R.style.SmartDialog, layoutView);
    }

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.SmartDialog);
    }

    public BaseDialog(@NonNull Context context, int themeResId, @LayoutRes int layoutId) {
        super(context, themeResId);
        init(layoutId);
    }

    public BaseDialog(@NonNull Context context, int themeResId, View layoutView) {
        super(context, themeResId);
        init(layoutView);
    }


    public void init(@LayoutRes int layoutId) {
        // Inflated with no parent, so the view is attached to nothing until setContentView places
        // it in the window.
        init(getLayoutInflater().inflate(layoutId, null));
    }

    private void init(View view) {
        setContentView(view);
        this.mContentView = view;
        setCanceledOnTouchOutside(true);
    }

    /**
     * @param width  宽度
     * @param height 高度
     */
    public BaseDialog setDialogSize(int width, int height) {
        // The values go straight into the window's layout params, in pixels or as MATCH_PARENT or
        // WRAP_CONTENT, and returning this lets calls chain.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        getWindow().setAttributes(layoutParams);
        return this;
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public String getString(@StringRes int resId) {
        return getContext().getResources().getString(resId);
    }

    public Drawable getDrawable(@DrawableRes int resId) {
        return ResUtil.getDrawable(getContext(), resId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        KeyboardUtil.dispatchTouchEvent(event, BaseDialog.this);
        return super.onTouchEvent(event);
    }
}
