/*
 * Shows one row per entry of al_Main, each filled with the first and last name from the first map
 * in that entry's "detail" list. Load name, load time and the selected-load list are stored by the
 * constructor, but getView reads only al_Main.
 */
package com.norribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norribex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmationAdapter extends BaseAdapter {
    ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main;
    ArrayList<HashMap<String, String>>al_SelectLoad;
    Context context;
    String load_name,load_time;

    public ConfirmationAdapter(Context context,String load_name,String load_time,ArrayList<HashMap<String,String>>al_SelectLoad, ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main) {
        this.al_Main = al_Main;
        this.al_SelectLoad = al_SelectLoad;
        this.context = context;
        this.load_name = load_name;
        this.load_time=load_time;
    }

    @Override
    public int getCount() {
        return al_Main.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_confirmation, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_row_fName);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txt_row_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Needs a "detail" key with at least one map in every entry; a missing key throws
        // NullPointerException, an empty list IndexOutOfBoundsException, and a missing name key
        // puts "null" into the text.
        String fname = al_Main.get(position).get("detail").get(0).get("first_name");
        String lname = al_Main.get(position).get("detail").get(0).get("last_name");
        holder.txtName.setText(fname + " " + lname);

        return convertView;
    }

    private class ViewHolder {
        TextView txtDate, txtName;
    }
}
