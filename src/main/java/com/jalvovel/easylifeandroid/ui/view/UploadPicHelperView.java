/*
 * A custom view meant to overlay upload progress or an error state on a picture, with chainable
 * setters. The setters store state and schedule a redraw, and setIsShow also toggles visibility
 * between VISIBLE and GONE.
 */
package com.jalvovel.easylifeandroid.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 上传辅助控件
 */
public class UploadPicHelperView extends View {
    /**
     * Stored by setProgress; the shown drawing code does not read it.
     */
    private int progress = 0;
    private boolean isShowHelper = true;            //是否显示上传辅助功能
    private boolean isError;
    private Paint mPaint = new Paint();


    public UploadPicHelperView(Context context) {
        this(context, null);
    }

    public UploadPicHelperView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadPicHelperView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Anti-aliased fill paint is configured once here so onDraw needs no per-frame setup.
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // When the helper is hidden there is nothing to paint beyond the base view.
        if (!isShowHelper){return;}

    }

    /**
     * 设置当前上传进度
     */
    public UploadPicHelperView setProgress(int progress){
        // A new progress value clears any earlier error state.
        this.isError=false;
        this.progress=progress;

        // postInvalidate rather than invalidate, so progress may be reported from a non-UI thread.
        this.postInvalidate();

        return this;
    }

    /**
     * 设置错误状态
     */
    public UploadPicHelperView setError(){
        this.isError=true;
        this.postInvalidate();
        return this;
    }

    /**
     * 设置是否显示上传辅助
     */
    public UploadPicHelperView setIsShow(boolean isShowHelper){
        // GONE also removes the view from layout, not just from sight.
        this.isShowHelper=isShowHelper;
        if (this.isShowHelper){
            this.setVisibility(VISIBLE);
        }else {
            this.setVisibility(GONE);
        }
        return this;
    }



}
