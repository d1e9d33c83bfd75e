/*
 * Lays out a three-item RecyclerView under a given layout manager in a Robolectric activity and
 * checks where the items land. layOut attaches the list with an adapter whose item views are all
 * fixed at 100 by 100 px. It then measures and lays out the list at exactly 300 by 300 px, so
 * every item position is a plain multiple of 100. Each test builds its manager, runs layOut, and
 * reads child edges through findViewByPosition.
 */
package com.obvovik.smartui.widget.recyclerview.layoutmanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartLayoutManagerTest {

    /**
     * Lays out three 100 px items in a 300 px square list.
     */
    private static void layOut(RecyclerView.LayoutManager layoutManager) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(recyclerView);
        // EXACTLY specs fix the list at 300 px whatever the window size is, and the layout call
        // then places the children that the tests look up.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 300, 300);
    }

    @Test
    public void aLinearManagerThatIsNotVerticalLaysItemsOutInARow() {
        RecyclerView.LayoutManager manager = new SmartLinearLayoutManager(RuntimeEnvironment.getApplication(), false);
        layOut(manager);
        // In a row, item 0 covers 0 to 100 and item 1 starts at left 100 on the top edge, whereas
        // a vertical list would put item 1 at left 0, top 100.
        assertEquals(100, manager.findViewByPosition(1).getLeft());
        assertEquals(0, manager.findViewByPosition(1).getTop());
    }

    @Test
    public void aReverseStaggeredManagerStartsAtTheBottom() {
        // One span in a vertical list, with the third argument set to true.
        RecyclerView.LayoutManager manager = new SmartStaggeredGridLayoutManager(1, RecyclerView.VERTICAL, true);
        layOut(manager);
        // Item 0 is expected to end on the list's bottom edge at 300 rather than start at top 0.
        assertEquals(300, manager.findViewByPosition(0).getBottom());
    }
}
