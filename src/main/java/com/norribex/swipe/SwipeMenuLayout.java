package com.norribex.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a {@link SwipeMenuListView}: child 0 is the caller's row view, children 1..n are one
 * TextView per menu item, laid out side by side past the row's right edge. The row opens by
 * scrolling itself left (scrollX is the offset, 0 = closed, menu width = open), which slides the
 * content out and the menu in; touches follow the scroll, so a tap lands on what is seen.
 */
class SwipeMenuLayout extends ViewGroup {
    private static final int ANIMATION_MS = 200;

    private final SwipeMenuListView list;
    private View content;
    private SwipeMenu menu;
    private int position = -1;
    private ValueAnimator animator;

    SwipeMenuLayout(Context context, SwipeMenuListView list) {
        super(context);
        this.list = list;
    }

    /** Shows newContent and newMenu (may be null: no menu) for the row at this adapter position, closed. */
    void bind(int position, View newContent, SwipeMenu newMenu) {
        this.position = position;
        this.menu = newMenu;
        if (newContent != content) {
            if (content != null) {
                removeView(content);
            }
            if (newContent.getParent() instanceof ViewGroup) {
                ((ViewGroup) newContent.getParent()).removeView(newContent);
            }
            addView(newContent, 0);
            content = newContent;
        }
        removeViews(1, getChildCount() - 1);
        if (menu != null) {
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                addView(createItemView(items.get(i), i));
            }
        }
        setOffset(0, false);
    }

    private View createItemView(SwipeMenuItem item, final int index) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setText(item.getTitle());
        view.setTextColor(item.getTitleColor());
        if (item.getTitleSize() > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        }
        Drawable background = item.getBackground();
        if (background != null && background.getConstantState() != null) {
            // A drawable can only belong to one view; rows may share the caller's instance.
            background = background.getConstantState().newDrawable();
        }
        view.setBackground(background);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                list.onMenuItemClick(SwipeMenuLayout.this, index);
            }
        });
        // Not focusable, so that the ListView still treats the row as clickable.
        view.setFocusable(false);
        return view;
    }

    View getContentView() {
        return content;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    int getPosition() {
        return position;
    }

    /** How far the row slides when open, in px. */
    int getMenuWidth() {
        int width = menu == null ? 0 : menu.getWidth();
        return getWidth() > 0 ? Math.min(width, getWidth()) : width;
    }

    /** Slides the row so that offset px of the menu show, clamped to [0, menu width]. */
    void setOffset(int offset, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        offset = Math.max(0, Math.min(offset, getMenuWidth()));
        if (!animate || offset == getScrollX()) {
            scrollTo(offset, 0);
            return;
        }
        animator = ValueAnimator.ofInt(getScrollX(), offset);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int heightSpec = lp != null && lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : heightMeasureSpec;
        content.measure(widthSpec, heightSpec);
        int height = content.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, menu.getMenuItem(i - 1).getWidth()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(content.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        content.layout(0, 0, width, height);
        int x = width;
        for (int i = 1; i < getChildCount(); i++) {
            View item = getChildAt(i);
            item.layout(x, 0, x + item.getMeasuredWidth(), height);
            x += item.getMeasuredWidth();
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
