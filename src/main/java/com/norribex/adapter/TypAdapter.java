/*
 * Turns a fixed array of strings into single-line text rows for a picker. Each row uses Android's
 * built-in simple_list_item_1 layout, and getItem hands back the string itself.
 */
package com.norribex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norribex.activities.Credentials;

/**
 * The fixed choices (licence types) of the credential screen's picker, one text row each.
 */
public class TypAdapter extends BaseAdapter {
    private final Context context;
    private final String[] items;
    private final Typeface typeface;

    public TypAdapter(Credentials context, String[] items, Typeface typeface) {
        this.context = context;
        this.items = items;
        this.typeface = typeface;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is. Passing parent without attaching lets the row
            // take its layout params from the list.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // The cast holds because simple_list_item_1's root view is a TextView.
        TextView text = (TextView) convertView;
        text.setText(items[position]);
        // Set on every bind, because a recycled row comes back with whatever it showed last.
        text.setTypeface(typeface);
        return convertView;
    }
}
