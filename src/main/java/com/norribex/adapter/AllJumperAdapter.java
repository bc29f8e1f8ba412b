/*
 * Shows a list of named entries as checkboxes whose ticks are written straight back into each
 * model item's checked flag, and narrows that list with a text search. The constructor keeps the
 * caller's list as the live display list in the static al_Main and copies its contents into
 * arraylist, which filter then uses as the full set to rebuild al_Main from. Because the live list
 * is the caller's own object, filtering also empties and refills the list the caller passed in.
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
import com.norribex.activities.ChatScreen;
import com.norribex.model.ManageListGetterSetter;
import com.norribex.utils.NorribexPreferences;

import java.util.ArrayList;
import java.util.Locale;

public class AllJumperAdapter extends BaseAdapter {
    Context context;
    /**
     * Static, so every instance shares it, and the most recently constructed adapter's list
     * replaces it for all of them; getCount, getItem and getView read only this list.
     */
    public  static ArrayList<ManageListGetterSetter> al_Main = new ArrayList<ManageListGetterSetter>();
    /**
     * Snapshot of the items taken at construction; filter never changes it, so clearing the search
     * brings back every original item in its original order.
     */
    private ArrayList<ManageListGetterSetter> arraylist = new ArrayList<ManageListGetterSetter>();
    private LayoutInflater inflater = null;
    Typeface typeface;
    NorribexPreferences pref;
    public AllJumperAdapter(ChatScreen mainActivity, ArrayList<ManageListGetterSetter> al_Main, Typeface t) {
        this.al_Main = al_Main;
        this.typeface = t;
        pref= new NorribexPreferences(mainActivity);
        inflater = (LayoutInflater) LayoutInflater.from(mainActivity);
        arraylist.addAll(al_Main);
    }
    @Override
    public int getCount() {
        return al_Main.size();
    }
    @Override
    public Object getItem(int i) {
        return al_Main.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * @method getView
     * @purpose handle view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.addjumper_adapter, null);
            final ViewHolder newHolder = new ViewHolder();
            newHolder.jumpername = (CheckBox) convertView.findViewById(R.id.check_add);
            newHolder. layout_adapter = (LinearLayout) convertView.findViewById(R.id.layout_adapter);


            // Tapping anywhere on the row flips the checkbox; that flip also fires the
            // checked-change listener below, so the model is updated there as well as on the next
            // line.
            newHolder.layout_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    newHolder.jumpername.setChecked(!newHolder.jumpername.isChecked());
                    ((ManageListGetterSetter) newHolder.jumpername.getTag()).setChecked(newHolder.jumpername.isChecked());

                }
            });
            // Reads the item from the checkbox tag rather than from position, because a recycled
            // row shows a different item than the one it was created for.
            newHolder.jumpername.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    ((ManageListGetterSetter) newHolder.jumpername.getTag()).setChecked(buttonView.isChecked());

                }
            });
            convertView.setTag(newHolder);
            newHolder.jumpername.setTag(al_Main.get(position));

        } else {
            holder= (ViewHolder) convertView.getTag();
            // The tag must point at this row's item before setChecked runs below, since setChecked
            // fires the listener, which writes into whichever item the tag holds; in the other
            // order a reused row would copy the new item's state into the previous item.
            holder.jumpername.setTag(al_Main.get(position));
        }
        holder = (ViewHolder) convertView.getTag();
        holder.jumpername.setChecked(al_Main.get(position).isChecked());

        // An empty name shows the placeholder; any other name gets a leading space, so "Ana" is
        // shown as " Ana".
        if(al_Main.get(position).getJumpername().equals("")) {
            holder.jumpername.setText("No Name");
        }else{
            holder.jumpername.setText(" "+al_Main.get(position).getJumpername());
        }
        holder.jumpername.setTypeface(typeface);

        return convertView;
    }

    /**
     * @method filter
     * @purpose Filter Search list
     */
    public void filter(String charText) {
        // Matching is a case-insensitive substring test in the default locale, so "ann" keeps both
        // "Joanne" and "ANNA"; an empty query refills al_Main with the whole snapshot.
        charText = charText.toLowerCase(Locale.getDefault());
        al_Main.clear();
        if (charText.length() == 0) {
            al_Main.addAll(arraylist);
        } else {
            for (ManageListGetterSetter wp : arraylist) {
                if (wp.getJumpername().toLowerCase(Locale.getDefault()).contains(charText)) {
                    al_Main.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * @class ViewHolder
     * @purpose to hold different values
     */
    private class ViewHolder {
        CheckBox jumpername;
        LinearLayout layout_adapter;
    }
}//end of class
