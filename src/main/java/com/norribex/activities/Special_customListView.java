/*
 * A ListView that can be made as tall as all of its rows together, so none of them are recycled or
 * scrolled inside it. There are two ways to do this: onMeasure widens a WRAP_CONTENT height spec
 * before normal measuring, and the static helper measures every adapter row and writes a fixed
 * pixel height into the list's layout params.
 */
package com.norribex.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Special_customListView extends ListView {
    public Special_customListView(Context context) {
        super(context);
    }

    public Special_customListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Special_customListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a WRAP_CONTENT height is overridden; fixed or MATCH_PARENT heights keep the spec
        // the parent passed in.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // Largest size a measure spec can hold, so every row is laid out
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    public static void setListViewHeightBasedOnChildren(ListView listView){
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Each row is measured no wider than the list's current width, with an unspecified height
        // so it reports its natural height.
        final int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so 3 rows of 100px with a 2px divider give 300 + 2*2 =
        // 304; Math.max keeps an empty adapter at 0 instead of minus one divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
