package com.fenriza.consumer.adapter;

import androidx.fragment.app.FragmentManager;

/**
 * One page per material category fragment, in the order of the list given to setTabFragments.
 */
public class MaterialDataAdapter extends ContentPagerAdapter {

    /**
     * Adds nothing; paging and setTabFragments come from ContentPagerAdapter.
     */
    public MaterialDataAdapter(FragmentManager fm) {
        super(fm);
    }
}
