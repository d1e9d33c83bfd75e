/*
 * Adds even spacing between the items of a RecyclerView that uses a LinearLayoutManager, and
 * paints a divider drawable into that spacing. getItemOffsets reserves mDividerSize before every
 * item except the first, along the list's orientation. onDrawOver later paints mDivider into that
 * same strip, just above or to the left of each visible child after the first. Other layout
 * managers get neither spacing nor dividers.
 */
package com.obvovik.smartui.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvovik.smartui.util.DensityUtil;

public class SmartDecoration extends RecyclerView.ItemDecoration {

    /**
     * Painted into every gap. Its bounds are reset before each draw, so one drawable instance
     * serves all gaps.
     */
    protected Drawable mDivider;
    /**
     * Gap thickness after the constructor argument has gone through DensityUtil.dp2px. Both the
     * offsets and the drawn strips use it, so the two always match.
     */
    protected int mDividerSize;

    /**
     * Color 0 gives a fully transparent ColorDrawable, so only blank spacing shows.
     */
    public SmartDecoration(int dividerSize) {
        this(dividerSize,0);
    }

    public SmartDecoration(int dividerSize, int color) {
        this(dividerSize, new ColorDrawable(color));
    }

    public SmartDecoration(int dividerSize,Drawable divider){
        mDividerSize = DensityUtil.dp2px(dividerSize);
        mDivider = divider;
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Offsets depend on the adapter position, so only the first item of the data set has no
        // gap, however the list is scrolled.
        int position = parent.getChildAdapterPosition(view);

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (linearLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                //LinearLayoutManager 垂直布局
                if (position != 0) {
                    // Top offset only: the gap sits above each item, which is where
                    // drawLinearDecoration paints.
                    outRect.set(0, mDividerSize, 0, 0);
                }
            } else {
                //LinearLayoutManager 水平布局
                if (position != 0) {
                    outRect.set(mDividerSize, 0, 0, 0);
                }
            }
        }
    }


    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getClipToPadding()) {
            //当给RecyclerView设置内边距时，我们把内边距排除掉，内边距不画分割线
            canvas.clipRect(parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom());

        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager){
            drawLinearDecoration(canvas, parent, (LinearLayoutManager) layoutManager);
        }
    }


    /**
     * LinearLayoutManager 垂直和水平列表分割线绘制
     * @param canvas
     * @param parent
     * @param linearLayoutManager
     */
    private void drawLinearDecoration(Canvas canvas,RecyclerView parent,LinearLayoutManager linearLayoutManager) {
        final int childSize = parent.getChildCount();
        int orientation = linearLayoutManager.getOrientation();

        if (orientation == RecyclerView.VERTICAL) {
            //LinearLayoutManager 垂直布局
            int left = parent.getPaddingLeft();
            int right = parent.getWidth()-parent.getPaddingRight();
            // Starting at index 1 skips the first attached child, so no divider is drawn above the
            // topmost visible item.
            for (int i = 1; i < childSize; i++) {
                //第一条分割线不画
                //left top right bottom
                // top是左上角top，top值越大，top位置越靠下
                View childView = parent.getChildAt(i);
                //当前这条 Item 的 top值
                int childTop = childView.getTop();
                //让分割线条高度贴在childTop位置上的高度，当前这条Item最上面
                int bottomOfChildTop = childTop - mDividerSize;
                // Example: mDividerSize 3 and childTop 120 give bounds from 117 to 120, spanning
                // the width inside the horizontal padding.
                mDivider.setBounds(left, bottomOfChildTop, right, childTop);
                mDivider.draw(canvas);
            }
        } else {
            //LinearLayoutManager 水平布局
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight()-parent.getPaddingBottom();
            for (int i = 1; i < childSize; i++) {
                //第一条分割线不画
                // 获取当前这条Item的 left 值,left值越小,越靠左
                View childView = parent.getChildAt(i);
                // Same as the vertical case but on the x axis. For example, childLeft 80 with size
                // 3 paints x 77 to 80 across the height inside the vertical padding.
                int childLeft = childView.getLeft();
                //让分割线的宽度贴在childLeft位置上，当前这条Item最左边
                int rightOfChildLeft = childLeft - mDividerSize;
                //left top right bottom
                mDivider.setBounds(rightOfChildLeft, top, childLeft, bottom);
                mDivider.draw(canvas);
            }
        }
    }


}
