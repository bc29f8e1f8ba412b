/*
 * Shows team members, each a map with keys "id", "first_name", "last_name" and "checkin", as
 * check-box rows. The selection lives in the static teamids list of member ids and works with two
 * static fields on ManageTeamsActivity: the selection_temmembers flag and the
 * btnselection_teammember check box. While the flag is false every row shows checked; while it is
 * true a row shows checked only if its id is in teamids. Clicking a row adds its id to teamids or
 * removes it. A removal also clears the activity's check box and sets the flag to true. Names are
 * drawn black when "checkin" is "true" and red otherwise.
 */
package com.norribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.norribex.R;
import com.norribex.activities.LoginActivity;
import com.norribex.activities.ManageTeamsActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageTeamMemberAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    Context c;
    private final boolean mCheckedState[];
    ArrayList<HashMap<String, String>> team_members;
    Typeface typeface;
    /**
     * Static and reset to empty by each constructor. It holds the ids of the rows the user has
     * clicked into the selection.
     */
    public static ArrayList<String> teamids;

    public ManageTeamMemberAdapter(
            ArrayList<HashMap<String, String>> team_members,
            ManageTeamsActivity c) {

        this.team_members = team_members;
        this.c = c;
        this.inflater = LayoutInflater.from(c);
        teamids = new ArrayList<String>();
        teamids.clear();
        mCheckedState = new boolean[team_members.size()];
        typeface = LoginActivity.typeface;
    }

    private class ViewHolder {
        CheckBox jumpername;
    }

    @Override
    public int getCount() {
        return team_members.size();
    }

    @Override
    public Object getItem(int position) {
        return team_members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.addjumper_adapter, null);

            viewHolder = new ViewHolder();

            viewHolder.jumpername = (CheckBox) convertView
                    .findViewById(R.id.check_add);

            convertView.setTag(viewHolder);
            viewHolder.jumpername.setTag(position);

            // The same rule runs again for every bind below, so rows shown first and rows reused
            // later follow it alike.
            if (ManageTeamsActivity.selection_temmembers) {
                viewHolder.jumpername.setChecked(teamids.contains(team_members.get(position).get("id")));
            } else {
                viewHolder.jumpername.setChecked(true);
            }
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // This runs on every bind, not just at inflate. While selection_temmembers is true, each
        // row bound, for example while scrolling, shows checked only if its id is in teamids. When it is
        // false every row shows checked.
        if (ManageTeamsActivity.selection_temmembers) {
            viewHolder.jumpername.setChecked(teamids.contains(team_members.get(position).get("id")));
        } else {
            viewHolder.jumpername.setChecked(true);
        }

        // Replaced on every bind so that it captures the current position. For example, if teamids
        // is ["4","9"], clicking the row whose id is "9" removes it, leaving ["4"]; clicking it
        // again adds it back, giving ["4","9"].
        viewHolder.jumpername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean remove = false;
                Log.i("remove at index","");
                for (int i = 0; i < teamids.size(); i++) {
                    if (teamids.get(i).equals(team_members.get(position)
                            .get("id"))) {
                        // Removing the id ends the all-selected state. The activity's check box is
                        // cleared and the flag is set, so later binds check rows by id.
                        teamids.remove(i);
                        Log.i("", "" + teamids);
                        ManageTeamsActivity.btnselection_teammember
                                .setChecked(false);
                        ManageTeamsActivity.selection_temmembers = true;
                        remove = true;
                        break;
                    }
                }
                if (!remove) {
                    teamids.add(team_members.get(position).get("id"));
                }
                Log.i("final", "" + teamids);
            }
        });
        // The placeholder appears only when both names are empty. first_name must not be null for
        // equals, while a null last name is handled below by showing the first name alone.
        if (team_members.get(position).get("first_name").equals("") && "".equals(team_members.get(position).get("last_name"))) {
            viewHolder.jumpername.setText("    No Name");
        } else {
            if (team_members.get(position)
                    .get("last_name") == null) {
                viewHolder.jumpername.setText("    "
                        + team_members.get(position).get("first_name"));
            } else {
                viewHolder.jumpername.setText("    "
                        + team_members.get(position).get("first_name")
                        + " "
                        + team_members.get(position).get("last_name"));
            }
            viewHolder.jumpername.setTypeface(typeface);
        }
        // Only the exact, case-sensitive text "true" counts as checked in and gives black text.
        // Any other value gives the red colour resource.
        if (team_members.get(position).get("checkin").equals("true")) {
            viewHolder.jumpername.setTextColor(Color.BLACK);
        } else {
            viewHolder.jumpername.setTextColor(c.getResources().getColor(
                    R.color.red));
        }
        viewHolder.jumpername.setTypeface(typeface);
        return convertView;
    }

}
