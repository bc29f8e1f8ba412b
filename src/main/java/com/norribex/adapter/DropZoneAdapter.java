/*
 * Lists drop zones with each name and its first letter, drawn in the given typeface. The
 * constructor copies the starting list into arraylist. filter then rebuilds the displayed list,
 * which is the caller's own list object, from that copy.
 */
package com.norribex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norribex.R;
import com.norribex.model.GetterSetterDropZone;

import java.util.ArrayList;
import java.util.Locale;

public class DropZoneAdapter extends BaseAdapter {


    Context context;
    ArrayList<GetterSetterDropZone> list;
    GetterSetterDropZone gs;
    Typeface typeface;
    /**
     * A snapshot taken once at construction. Entries the caller adds to its list later never
     * appear after a filter.
     */
    private final ArrayList<GetterSetterDropZone> arraylist;
    public DropZoneAdapter(ArrayList<GetterSetterDropZone> list, Context context, Typeface typeface) {
        this.list = list;
        this.context = context;
        this.typeface = typeface;
        this.arraylist = new ArrayList<GetterSetterDropZone>();
        this.arraylist.addAll(list);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView txtCompanyName, txtistalphabet;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        gs = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.company_list_row, null);
            holder.txtCompanyName = (TextView) convertView.findViewById(R.id.txt_company_row);
            holder.txtistalphabet = (TextView) convertView.findViewById(R.id.txt_company_istalphabet);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first character of the name becomes the index letter, so every name must be
        // non-empty or charAt(0) throws StringIndexOutOfBoundsException.
        String letter = String.valueOf(list.get(position).get_name().charAt(0));
        holder.txtCompanyName.setText(list.get(position).get_name());
        holder.txtistalphabet.setText(letter);
        holder.txtCompanyName.setTypeface(typeface);
        holder.txtistalphabet.setTypeface(typeface);
        return convertView;

    }

    // Filter the list by name
    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale, so matching ignores
        // case. "ALP" matches "Alpine".
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the caller's list in place, because list is the same object that was passed in.
        list.clear();
        // An empty query restores every entry from the snapshot.
        if (charText.length() == 0) {
            list.addAll(arraylist);
        } else {
            for (GetterSetterDropZone wp : arraylist) {
                if (wp.get_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    list.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

}
