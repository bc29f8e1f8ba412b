/*
 * Shows a list of SearchGetterSetter entries as check-box rows, stores each row's checked state in
 * its entry, and filters the rows by first name. The constructor keeps a full copy of the list it
 * is given. filter clears the list it was given and refills it from that copy, so the caller's
 * list object is the one that changes. Rows are reused through a ViewHolder. Each row's check box
 * carries the entry it currently shows as its tag, and the listeners read the tag, so they always
 * update the row's current entry.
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
import com.norribex.activities.ManageTeamsActivity;
import com.norribex.model.SearchGetterSetter;
import com.norribex.utils.NorribexPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ManageAddJumperAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Static, and it holds the very list object passed to the constructor, not a copy. filter
     * empties and refills it in place. Building another adapter replaces the reference for all
     * code that reads it.
     */
    public static List<SearchGetterSetter> jumperlist;
    Typeface typeface;

    Context context;
    NorribexPreferences pref;
    /**
     * Holds the full, unfiltered entries as they were at construction. Every filter call rebuilds
     * from here, so entries added to jumperlist later are not part of this list.
     */
    private final ArrayList<SearchGetterSetter> arraylist;

    public ManageAddJumperAdapter(ManageTeamsActivity context,
                                  ArrayList<SearchGetterSetter> jumperlist, Typeface typeface) {

        this.context = context;
        this.jumperlist = jumperlist;
        this.typeface = typeface;
        pref = new NorribexPreferences(this.context);
        this.inflater = LayoutInflater.from(context);

        // The copy must be made before any filtering, because filter clears jumperlist. Without
        // it, the cleared entries could not be restored.
        arraylist = new ArrayList<SearchGetterSetter>();
        arraylist.addAll(jumperlist);
    }


    @Override
    public int getCount() {
        return jumperlist.size();
    }

    @Override
    public Object getItem(int arg0) {
        return jumperlist.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }


    private class ViewHolder {
        CheckBox jumpername;
        LinearLayout layout_adapter;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        // Listeners are attached only when a row is first inflated. They do not capture position;
        // they read the entry from the check box tag, so a recycled row updates whichever entry it
        // now shows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.addjumper_adapter, null);

            viewHolder = new ViewHolder();
            viewHolder.jumpername = (CheckBox) convertView
                    .findViewById(R.id.check_add);

            viewHolder.layout_adapter = (LinearLayout) convertView
                    .findViewById(R.id.layout_adapter);


            viewHolder.layout_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping anywhere in the row toggles the box. setChecked also fires the
                    // checked-change listener, so the entry receives the same value twice.
                    viewHolder.jumpername.setChecked(!viewHolder.jumpername.isChecked());
                    ((SearchGetterSetter) viewHolder.jumpername.getTag()).setChecked(viewHolder.jumpername.isChecked());

                }
            });
            viewHolder.jumpername.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((SearchGetterSetter) viewHolder.jumpername.getTag()).setChecked(buttonView.isChecked());
                }
            });


            convertView.setTag(viewHolder);
            viewHolder.jumpername.setTag(jumperlist.get(position));

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
            // The tag must point at the current entry before setChecked below. Otherwise the
            // listener that setChecked fires would write this entry's state into the entry the row
            // showed before.
            viewHolder.jumpername.setTag(jumperlist.get(position));
        }

        viewHolder.jumpername.setChecked(jumperlist.get(position).getChecked());
        // An empty first name shows the placeholder. Any other name is shown with a leading space.
        if (jumperlist.get(position).getFist_name().equals("")) {
            viewHolder.jumpername.setText("No Name");
        } else {
            viewHolder.jumpername.setText(" "
                    + jumperlist.get(position).getFist_name());
        }
        viewHolder.jumpername.setTypeface(typeface);

        return convertView;
    }

    /**
     * The query and each name are lower-cased with the default locale, and a name matches if it
     * contains the query anywhere. For example, "an" keeps "Dana" and "ANNE". An empty query
     * restores every entry from the copy. notifyDataSetChanged redraws the list afterwards.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        jumperlist.clear();
        if (charText.length() == 0) {
            jumperlist.addAll(arraylist);
        } else {
            for (SearchGetterSetter wp : arraylist) {
                if (wp.getFist_name().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    jumperlist.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
