package com.norribex.swipe;

/**
 * Builds the swipe menu of one row. Called by {@link SwipeMenuListView} each time a row is
 * bound, with a new, empty {@link SwipeMenu} to fill with {@link SwipeMenuItem}s.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
