package com.norribex.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a {@link SwipeMenu}: a centred title on a background, {@link #getWidth()} px
 * wide. An item whose width is left at 0 takes no room and cannot be seen.
 */
public class SwipeMenuItem {
    private Drawable background;
    private int width;
    private String title;
    /** In sp; 0 keeps the default text size. */
    private int titleSize;
    private int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    /** Width in px. */
    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /** Text size in sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
