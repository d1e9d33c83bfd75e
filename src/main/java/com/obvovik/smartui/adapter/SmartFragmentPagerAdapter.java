package com.obvovik.smartui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FragmentPagerAdapter over a fixed list of fragments.
 * <p>
 * Uses BEHAVIOR_SET_USER_VISIBLE_HINT on purpose: SmartFragment starts its lazy load from
 * setUserVisibleHint(true), which the newer resume-only behaviour never calls.
 */
@SuppressWarnings("deprecation")
public class SmartFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The adapter keeps its own list, so later changes to the caller's list do not change the
     * pages.
     */
    private final List<Fragment> mFragments = new ArrayList<>();

    public SmartFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public SmartFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        this(fm);
        // An empty array gives an adapter with no pages.
        setFragments(Arrays.asList(fragments));
    }

    /**
     * Replaces the pages; the list is copied.
     */
    public void setFragments(List<? extends Fragment> fragments) {
        mFragments.clear();
        mFragments.addAll(fragments);
        // This makes the pager read getCount again after the pages are replaced.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions from 0 to getCount() - 1.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
