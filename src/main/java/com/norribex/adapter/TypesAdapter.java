/*
 * Shows a list of Types_model objects as single-line rows that display each type's name. getItem
 * returns the model itself, so a caller can read its id and description from the chosen row.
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
import com.norribex.model.Types_model;

import java.util.ArrayList;

/**
 * The credential types the server offers, one row with the type's name each.
 */
public class TypesAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Types_model> types;
    private final Typeface typeface;

    public TypesAdapter(Credentials context, ArrayList<Types_model> types, Typeface typeface) {
        this.context = context;
        this.types = types;
        this.typeface = typeface;
    }

    @Override
    public int getCount() {
        // The count is read from the list on each call, so after the list changes,
        // notifyDataSetChanged must run before the view reads it again.
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated once per row, then reused through convertView.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // The cast holds because simple_list_item_1's root view is a TextView.
        TextView text = (TextView) convertView;
        // Only the name is shown; the id, region and description stay in the model.
        text.setText(types.get(position).getTypeName());
        text.setTypeface(typeface);
        return convertView;
    }
}
