package com.norribex.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one row: the items, left to right, that a swipe to the left reveals.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    /** The items in the order they were added. */
    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return items.get(index);
    }

    /** Sum of the item widths in px, which is how far the row slides when open. */
    public int getWidth() {
        int width = 0;
        for (SwipeMenuItem item : items) {
            width += Math.max(0, item.getWidth());
        }
        return width;
    }
}
