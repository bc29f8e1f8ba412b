/*
 * Fills a ListView with one checkbox per team member, reading each member from a HashMap by the
 * keys id, first_name, last_name and checkin. The selection lives in the static teamids list,
 * which JoinLoadActivity can read and which each new adapter resets. While
 * JoinLoadActivity.selection_temmembers is true the checkboxes follow teamids, otherwise every row
 * shows checked. A click toggles the member's id in teamids, and a removal also clears
 * JoinLoadActivity.btnselection_teammember and switches to following teamids. Checked-in members
 * are drawn in black, the rest in red.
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
import com.norribex.activities.JoinLoadActivity;
import com.norribex.activities.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TeamMemberAdapter extends BaseAdapter
{

	ArrayList<HashMap<String, String>> team_members;
	private LayoutInflater inflater = null;
	Context context;
	private final boolean[] mCheckedState;
	public static ArrayList<String> teamids;
	Typeface typeface;
	public TeamMemberAdapter(ArrayList<HashMap<String, String>> team_members ,JoinLoadActivity activity )
	{
		this.team_members = team_members;
		this.context = activity;
		inflater = LayoutInflater.from(activity);
		// Constructing an adapter empties the shared selection, so ids picked in an earlier list
		// do not carry over.
		teamids = new ArrayList<String>();
		mCheckedState = new boolean[team_members.size()];

		// Takes the typeface held statically by LoginActivity, which is applied to every row's
		// label.
		typeface=LoginActivity.typeface;
	}

	@Override
	public int getCount()
	{
		return team_members.size();
	}

	@Override
	public Object getItem( int position )
	{
		return team_members.get(position);
	}

	@Override
	public long getItemId( int position )
	{
		// Uses the position as the id, so ids are not stable across list changes.
		return position;
	}
	@Override
	public View getView( final int position, View convertView, ViewGroup parent )
	{
		ViewHolder holder = null;
		if ( convertView == null )
		{
			// Inflating with a null parent means the layout's own root layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.addjumper_adapter, null);
			holder = new ViewHolder();
			holder.jumpername = (CheckBox) convertView.findViewById( R.id.check_add );
			convertView.setTag(holder);
			holder.jumpername.setTag( position );

			if(JoinLoadActivity.selection_temmembers)
			{
				holder.jumpername.setChecked( teamids.contains( team_members.get( position ).get( "id" ) ) );
			}
			else
			{
				holder.jumpername.setChecked( true );
			}
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// While JoinLoadActivity.selection_temmembers is true, the checked state follows teamids;
		// otherwise every row is checked.
		if(JoinLoadActivity.selection_temmembers)
		{
			holder.jumpername.setChecked( teamids.contains( team_members.get( position ).get( "id" ) ) );
		}
		else
		{
			holder.jumpername.setChecked( true );
		}
		// A fresh listener is set on each getView call, capturing the current position, so a
		// recycled row acts for the member it now shows.
		holder.jumpername.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean con=false;

				Log.i("remove at index", "");
				// toggle this member's id in the selection
				for (int i = 0 ; i < teamids.size() ; i++)
				{
					// For example with teamids [a, b], tapping b's row removes it at index 1,
					// while tapping an unlisted member c appends it; ids are compared with equals,
					// so a duplicate entry loses only its first copy.
					if (teamids.get( i ).equals( team_members.get( position ).get( "id" ) ))
					{
						con=true;
						teamids.remove( i );
						Log.i("", ""+teamids);
						// Deselecting any member also clears the select-all control and turns on
						// selection mode, so later getView calls check rows only by teamids.
						JoinLoadActivity.btnselection_teammember.setChecked(false);
						JoinLoadActivity.selection_temmembers=true;
						break;
					}
				}
				if(!con)
				{
					teamids.add( team_members.get( position ).get( "id" ) );
				}
				Log.i("final", ""+teamids);
			}
		});

		// Both names empty give the "No Name" label with the same four-space indent as real names.
		if (team_members.get( position ).get( "first_name" ).equals( "" ) && team_members.get( position ).get( "last_name" ).equals( "" ))
		{
			holder.jumpername.setText( "    No Name" );
		}
		else
		{
			// Prefixing with "" turns a missing last_name into the text "null", which the check
			// below catches so only the first name is shown.
			String name = "" + team_members.get(position).get("last_name");
			if (name.equalsIgnoreCase("null") || (name.equalsIgnoreCase("")) || (name.equals(null))) {
				holder.jumpername.setText("    " + team_members.get(position).get("first_name"));

			} else {
				holder.jumpername.setText("    " + team_members.get( position ).get( "first_name" ) + " " + team_members.get( position ).get( "last_name" ));

			}

			holder.jumpername.setTypeface(typeface);
		}
		// Only the exact lowercase text "true" counts as checked in; any other value, including
		// "TRUE", gives red.
		if(team_members.get( position ).get( "checkin" ).equals( "true" ))
		{
			holder.jumpername.setTextColor(Color.BLACK);
		}
		else
		{
			holder.jumpername.setTextColor( context.getResources().getColor( R.color.red ) );
		}
		holder.jumpername.setTypeface(typeface);

		return convertView;
	}
	
	/** Holder for the list items. */
	private class ViewHolder
	{
		CheckBox jumpername;
	}
}
