/*
 * Checks SmartAdapter.formatData on seven items with the arguments 2 and 3. The first six form one
 * page, and the bound order 0 3 1 4 2 5 interleaves items 0 to 2 with items 3 to 5. Item 6 starts
 * a second page alone and keeps its place, and no item is dropped.
 */
package com.obvovik.smartui.widget.recyclerview;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartAdapterTest {

    @Test
    public void formatDataReordersEachPageByColumnAndKeepsEveryItem() {
        List<Integer> bound = new ArrayList<>();
        // Holders are built directly in the test, so the layout id and holder class are never used
        // to inflate a view.
        SmartAdapter<Integer, SmartViewHolder> adapter = new SmartAdapter<Integer, SmartViewHolder>() {
            @Override
            protected void onBindData(Integer data, int position) {
                bound.add(data);
            }

            @Override
            public int getViewHolderLayoutId(int viewType) {
                return 0;
            }

            @Override
            public Class<? extends SmartViewHolder> getViewHolderClass(int viewType) {
                return SmartViewHolder.class;
            }
        };
        adapter.formatData(Arrays.asList(0, 1, 2, 3, 4, 5, 6), 2, 3);
        // A single holder is enough, since binding only passes each position's item to onBindData,
        // which records it.
        SmartViewHolder holder = new SmartViewHolder(new View(RuntimeEnvironment.getApplication()));
        // Runs over the adapter's own count, so a missing or duplicated item would change the
        // recorded list.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.onBindViewHolder(holder, i);
        }
        assertEquals(Arrays.asList(0, 3, 1, 4, 2, 5, 6), bound);
    }
}
