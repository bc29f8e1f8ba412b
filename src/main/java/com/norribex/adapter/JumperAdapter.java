/*
 * Shows jumpers as checkboxes for multi-selection, with a first-name filter. Each check state
 * lives on its SearchGetterSetter item, not in the row, so it survives row recycling and
 * filtering. jumperlist is static, so the latest adapter's list is shared across instances and is
 * the caller's own list object. arraylist is the snapshot that filter rebuilds from.
 */
package com.norribex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.norribex.R;
import com.norribex.activities.ManageJumpersActivity;
import com.norribex.model.SearchGetterSetter;
import com.norribex.utils.NorribexPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JumperAdapter extends BaseAdapter {

    Context context;
    NorribexPreferences pref;
    /**
     * Static: constructing another adapter replaces this list for every instance.
     */
    public static List<SearchGetterSetter> jumperlist;
    Typeface typeface;

    private LayoutInflater inflater = null;
    private final ArrayList<SearchGetterSetter> arraylist;

    public JumperAdapter(ManageJumpersActivity manageJumpersActivity, ArrayList<SearchGetterSetter> jumperlist, Typeface typeface) {

        this.context = manageJumpersActivity;
        JumperAdapter.jumperlist = jumperlist;
        this.typeface = typeface;
        pref = new NorribexPreferences(context);
        inflater = (LayoutInflater.from(context));
        this.arraylist = new ArrayList<SearchGetterSetter>();
        this.arraylist.addAll(jumperlist);

    }

    @Override
    public int getCount() {
        return jumperlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters here, this returns the item object itself.
        return jumperlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        CheckBox jumpername;
        LinearLayout layout_adapter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.addjumper_adapter, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.jumpername = (CheckBox) convertView.findViewById(R.id.check_add);
            viewHolder.layout_adapter = (LinearLayout) convertView.findViewById(R.id.layout_adapter);
            // A tap anywhere on the row toggles the checkbox. That fires onCheckedChanged, which
            // already stores the state; the following line stores it again.
            viewHolder.layout_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.jumpername.setChecked(!viewHolder.jumpername.isChecked());
                    ((SearchGetterSetter) viewHolder.jumpername.getTag()).setChecked(viewHolder.jumpername.isChecked());
                }
            });
            viewHolder.jumpername.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

                    ((SearchGetterSetter) viewHolder.jumpername.getTag()).setChecked(buttonView.isChecked());
                }
            });

            convertView.setTag(viewHolder);
            // The checkbox tag is reset on every bind, so listeners attached once per new row
            // always update the item the row shows now.
            viewHolder.jumpername.setTag(jumperlist.get(position));
        } else {
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.jumpername.setTag(jumperlist.get(position));
        }


        ViewHolder holder = (ViewHolder) convertView.getTag();


        // This setChecked fires the change listener, so the tag must already point to this item,
        // as set above. Otherwise the previous item's state would be overwritten.
        holder.jumpername.setChecked((jumperlist.get(position)).getChecked());

        // An empty first name shows "No Name"; any other name gets a leading space.
        if (jumperlist.get(position).getFist_name().equals("")) {
            holder.jumpername.setText("No Name");
        } else {
            holder.jumpername.setText(" " + (jumperlist.get(position).getFist_name()));
        }

        holder.jumpername.setTypeface(typeface);


        return convertView;
    }

    // Filter the list by first name
    public void filter(String charText) {
        // Works like a case-insensitive substring match on first name. An empty query restores the
        // full snapshot.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the static shared list in place, which is also the caller's list.
        jumperlist.clear();
        if (charText.length() == 0) {
            jumperlist.addAll(arraylist);
        } else {
            for (SearchGetterSetter wp : arraylist) {
                if (wp.getFist_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    jumperlist.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
