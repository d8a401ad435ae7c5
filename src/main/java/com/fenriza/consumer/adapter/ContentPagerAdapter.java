/*
 * Serves fragments from a list by position; setTabFragments swaps in the caller's list and
 * notifies the pager, so the page count and the pages follow that list.
 */
package com.fenriza.consumer.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per fragment, in the order of the list given to setTabFragments.
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so getCount is 0 until setTabFragments is called.
     */
    private List<Fragment> tabFragments = new ArrayList<>();

    public ContentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabFragments(List<Fragment> tabFragments) {
        this.tabFragments = tabFragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return tabFragments.get(position);
    }

    @Override
    public int getCount() {
        return tabFragments.size();
    }
}
