package com.norribex.swipe;

import android.widget.BaseAdapter;

/**
 * Base for adapters shown in a {@link SwipeMenuListView}.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    public BaseSwipListAdapter() {
        super();
    }
}
