/*
 * Checks SmartGridDecoration drawing over a two-column grid of 20 items, each 100px high, in a
 * 200×300 RecyclerView scrolled so that position 4 is at the top. The divider drawable records the
 * bounds it is asked to draw instead of painting. The test expects among them the strip above the
 * first visible child: as tall as the divider and reaching half a divider past the child's left
 * and right edges.
 */
package com.obvovik.smartui.widget.recyclerview.decoration;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartGridDecorationTest {

    @Test
    public void aScrolledGridDrawsTheTopDividerOfItsFirstVisibleRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        List<Rect> drawn = new ArrayList<>();
        // getBounds() returns the drawable's own Rect, which the next setBounds changes, so each
        // rect is copied.
        SmartGridDecoration decoration = new SmartGridDecoration(4, new ColorDrawable(0) {
            @Override
            public void draw(Canvas canvas) {
                drawn.add(new Rect(getBounds()));
            }
        });
        recyclerView.addItemDecoration(decoration);
        activity.setContentView(recyclerView);
        // With two columns, position 4 is the first item of the third row; offset 0 puts it flush
        // with the top.
        layoutManager.scrollToPositionWithOffset(4, 0);
        // Measuring and laying out here creates the children now, without waiting for a frame.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 200, 300);

        View first = recyclerView.getChildAt(0);
        // The divider size in px is the decoration's 4 times the density, truncated to int first;
        // at density 1 that is 4px.
        int size = 4 * (int) activity.getResources().getDisplayMetrics().density;
        // Drops any rects recorded before this call, so only what onDrawOver draws is checked.
        drawn.clear();
        decoration.onDrawOver(new Canvas(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888)), recyclerView, null);
        assertTrue(drawn.contains(new Rect(first.getLeft() - size / 2, first.getTop() - size, first.getRight() + size / 2, first.getTop())));
    }
}
