package com.norribex.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left under the finger to uncover a menu (e.g. a red "Delete" button)
 * built for each row by the {@link SwipeMenuCreator}. A row that is let go more than half open
 * snaps open, otherwise closed; only one row is open at a time, and a vertical scroll or a touch
 * anywhere outside the open row's menu closes it (that touch does nothing else). A plain tap on a
 * row still goes to the OnItemClickListener. The caller's adapter is wrapped internally, but
 * positions are unchanged and {@link #getAdapter()} returns the caller's adapter.
 */
public class SwipeMenuListView extends ListView {

    /** Told when a menu item of a row is tapped. */
    public interface OnMenuItemClickListener {
        /**
         * @param position adapter position of the row
         * @param menu     that row's menu
         * @param index    index of the tapped item in the menu
         * @return true to leave the row open, false to close it
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_SWIPE = 1;
    private static final int MODE_LIST = 2;

    private final int touchSlop;
    // No initialisers: ListView's constructor may call setAdapter before they would run.
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private ListAdapter userAdapter;
    private MenuAdapter menuAdapter;
    private SwipeMenuLayout openRow;
    private SwipeMenuLayout touchRow;
    private int mode;
    private boolean swallowTap;
    private float downX;
    private float downY;
    private int startOffset;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        openRow = null;
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        touchRow = null;
        userAdapter = adapter;
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    /** The adapter given to {@link #setAdapter}, or the header/footer wrapper if there are header or footer views. */
    @Override
    public ListAdapter getAdapter() {
        ListAdapter adapter = super.getAdapter();
        return adapter != null && adapter == menuAdapter ? userAdapter : adapter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mode = MODE_NONE;
            downX = ev.getX();
            downY = ev.getY();
            touchRow = rowAt(pointToPosition((int) downX, (int) downY));
            startOffset = touchRow == null ? 0 : touchRow.getScrollX();
            swallowTap = false;
            if (openRow != null) {
                boolean onMenu = touchRow == openRow
                        && downX - openRow.getLeft() >= openRow.getWidth() - openRow.getScrollX();
                if (!onMenu) {
                    // A tap that closes the open row does nothing else.
                    swallowTap = true;
                    if (touchRow != openRow) {
                        close();
                    }
                }
            }
            return swallowTap || super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (mode == MODE_NONE) {
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && touchRow != null && touchRow.getMenuWidth() > 0) {
                    mode = MODE_SWIPE;
                    downX += dx > 0 ? touchSlop : -touchSlop;
                    cancelSuper(ev);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (Math.abs(dy) > touchSlop) {
                    mode = MODE_LIST;
                    if (swallowTap) {
                        // The ListView did not get the down event; give it now so it can scroll.
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        down.setLocation(downX, downY);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                    swallowTap = false;
                    close();
                }
            }
            if (mode == MODE_SWIPE) {
                touchRow.setOffset(startOffset - (int) (ev.getX() - downX), false);
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int endedMode = mode;
            mode = MODE_NONE;
            if (endedMode == MODE_SWIPE) {
                if (touchRow.getScrollX() * 2 > touchRow.getMenuWidth()) {
                    open(touchRow);
                } else {
                    touchRow.setOffset(0, true);
                    if (openRow == touchRow) {
                        openRow = null;
                    }
                }
                return true;
            }
            if (swallowTap) {
                cancelSuper(ev);
                if (touchRow != null && touchRow == openRow) {
                    close();
                }
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }
        return mode == MODE_SWIPE || super.dispatchTouchEvent(ev);
    }

    /** Ends the gesture for the ListView and its rows (no click, no long click, no pressed state). */
    private void cancelSuper(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private SwipeMenuLayout rowAt(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private void open(SwipeMenuLayout row) {
        if (openRow != null && openRow != row) {
            openRow.setOffset(0, true);
        }
        openRow = row;
        row.setOffset(row.getMenuWidth(), true);
    }

    private void close() {
        if (openRow != null) {
            openRow.setOffset(0, true);
            openRow = null;
        }
    }

    /** Called by a row when one of its menu items is clicked. */
    void onMenuItemClick(SwipeMenuLayout row, int index) {
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        if (!keepOpen) {
            row.setOffset(0, true);
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    /** Puts each row of the caller's adapter into a {@link SwipeMenuLayout} with its menu. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView
                    : new SwipeMenuLayout(getContext(), SwipeMenuListView.this);
            View content = adapter.getView(position, row.getContentView(), parent);
            SwipeMenu menu = null;
            if (menuCreator != null) {
                menu = new SwipeMenu(getContext());
                menuCreator.create(menu);
            }
            if (openRow == row) {
                openRow = null;
            }
            row.bind(position, content, menu);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
