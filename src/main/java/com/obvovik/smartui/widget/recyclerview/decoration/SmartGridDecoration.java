/*
 * Spaces and paints dividers for a vertical GridLayoutManager, using its SpanSizeLookup to find
 * which row (span group) each adapter position falls in. getItemOffsets gives every row after the
 * first a full mDividerSize gap on top. It splits the gap between neighbours in one row into two
 * half-size offsets, one on each side. onDrawOver then paints mDivider over those areas for each
 * visible child: a top strip for rows after the first, and half-width strips on both sides.
 * Horizontal grids and other layout managers get no offsets and no drawing from these two methods.
 */
package com.obvovik.smartui.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvovik.smartui.util.DensityUtil;

public class SmartGridDecoration extends RecyclerView.ItemDecoration {

    protected Drawable mDivider;
    /**
     * Full gap between rows. Gaps between columns are built from two halves of it, mDividerSize /
     * 2, using integer division, so an odd size such as 5 gives halves of 2 and a column gap of 4.
     */
    protected int mDividerSize;

    public SmartGridDecoration() {
        this(1,0);
    }

    public SmartGridDecoration(int dividerSize) {
        this(dividerSize,0);
    }

    public SmartGridDecoration(int dividerSize,int color) {
        this(dividerSize, new ColorDrawable(color));
    }

    public SmartGridDecoration(int dividerSize,Drawable divider) {
        mDividerSize = DensityUtil.dp2px(dividerSize);
        mDivider = divider;
    }




    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        // Only a GridLayoutManager is handled; for any other manager outRect keeps zero offsets.
        if (layoutManager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            int dividerSpace = mDividerSize / 2;

            // 只处理竖向
            if (gridLayoutManager.getOrientation() == RecyclerView.VERTICAL){
                // 如果占用一行
                if (spanCount == spanSizeLookup.getSpanSize(position)){
                    // A full-width item needs no side offsets. It only gets a top gap, unless it
                    // sits in the first row.
                    if (spanSizeLookup.getSpanGroupIndex(position,spanCount) != 0){
                        outRect.set(0,mDividerSize,0,0);
                    }
                }else {
                    // 多列的情况

                    int currentGroupIndex = spanSizeLookup.getSpanGroupIndex(position,spanCount);
                    // Rows are found with getSpanGroupIndex, so the first row gets no top gap even
                    // when it holds several items.
                    int top = currentGroupIndex == 0 ? 0 : mDividerSize;
                    // Position 0 has no previous item to compare with, so it takes only a right
                    // half-gap.
                    if (position == 0){
                        outRect.set(0,0,dividerSpace,0);
                    }else {
                        int leftGroupIndex = spanSizeLookup.getSpanGroupIndex(position - 1, spanCount);
                        // An item whose predecessor is in the same row is not in the first column,
                        // so it gets a left half. Example with 3 spans and mDividerSize 4:
                        // position 4 has positions 3 and 5 in row 1, giving left 2, top 4, right
                        // 2. Position 3 follows position 2 of row 0, giving left 0.
                        int left = leftGroupIndex == currentGroupIndex ? dividerSpace : 0;

                        int rightGroupIndex = spanSizeLookup.getSpanGroupIndex(position + 1, spanCount);
                        // Likewise the last item of a row, whose successor starts the next row,
                        // gets no right half, so the grid stays flush with the edges.
                        int right = rightGroupIndex == currentGroupIndex ? dividerSpace : 0;


                        outRect.set(left,top,right,0);
                    }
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
        if (layoutManager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Only vertical grids are drawn, matching getItemOffsets, which reserves space only
            // for them.
            if (gridLayoutManager.getOrientation() == RecyclerView.VERTICAL){
                drawGridDecoration(canvas, parent, gridLayoutManager);
            }
        }


    }

    /**
     * 设置垂直方向的 Grid 类型的分割线
     * @param canvas
     * @param parent
     * @param gridLayoutManager
     */
    private void drawGridDecoration(Canvas canvas, RecyclerView parent, GridLayoutManager gridLayoutManager) {
        int spanCount = gridLayoutManager.getSpanCount();
        //当前屏幕 RecyclerView 显示了多少条Item
        int childCount = parent.getChildCount();
        int dividerSpace = mDividerSize / 2;
        GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();

        // Walks the attached children in child order; each child's row is looked up from its
        // adapter position.
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);

            //不是第一行时，画当前这条Item的顶部
            if (spanSizeLookup.getSpanGroupIndex(parent.getChildAdapterPosition(childView),spanCount) != 0){
                int left = childView.getLeft()-dividerSpace;
                int right = childView.getRight()+dividerSpace;
                int top = childView.getTop();
                // Here bottom is the upper edge (top minus the gap), so it is passed as the top
                // bound. Example: top 200 and mDividerSize 4 paint y 196 to 200, widened by
                // dividerSpace on both sides to cover the column gaps at the corners.
                int bottom = top-mDividerSize;

                draw(canvas, mDivider, left, bottom, right, top);
            }

            int top = childView.getTop();
            int bottom = childView.getBottom();

            //画当前这条Item左边
            int left = childView.getLeft();
            // Paints a dividerSpace-wide strip that ends at the child's left edge, the area
            // getItemOffsets reserves as the left half-gap.
            draw(canvas, mDivider, left - dividerSpace, top, left, bottom);

            //画当前这条Item的右边
            int rightLeft = childView.getRight();
            // Mirror of the left strip: it starts at the child's right edge and extends
            // dividerSpace to the right.
            draw(canvas,mDivider,rightLeft,top,rightLeft+dividerSpace,bottom);

        }
    }



    /**
     * 设置水平方向的 Grid 类型的分割线
     * @param canvas
     * @param parent
     * @param gridLayoutManager
     */
    private void drawGridHorizontalDecoration(Canvas canvas, RecyclerView parent, GridLayoutManager gridLayoutManager) {
        int spanCount = gridLayoutManager.getSpanCount();
        //当前屏幕 RecyclerView 显示了多少条Item
        int childCount = parent.getChildCount();
        int dividerSpace = mDividerSize / 2;
        GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();

        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            if (spanSizeLookup.getSpanGroupIndex(parent.getChildAdapterPosition(childView),spanCount) != 0){
                //画当前这条Item左边
                int left = childView.getLeft();
                int right = left - mDividerSize;
                int top = childView.getTop() - dividerSpace;
                int bottom = childView.getBottom() + mDividerSize;
                draw(canvas, mDivider, right, top, left, bottom);
            }

            int left = childView.getLeft();
            int right = childView.getRight();

            //画当前这条Item底部
            int bottom = childView.getBottom();
            draw(canvas, mDivider, left, bottom, right, bottom + dividerSpace);

            //画当前这条Item顶部
            int top = childView.getTop();
            draw(canvas,mDivider,left,top-dividerSpace,right,top);

        }
    }

    /**
     * Shared helper that reuses the single divider by resetting its bounds before each draw.
     * Arguments follow Rect order: left, top, right, bottom.
     */
    private void draw(Canvas canvas, Drawable divider, int left, int top, int right, int bottom) {
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }


}
