/*
 * Adapter for a swipe list of organizers, each row showing a name and a rating. al_Main is the
 * caller's list and is what rows are drawn from; arraylist is a copy taken in the constructor that
 * filter uses to rebuild al_Main. A long press on a name opens ChatScreen for that person, and a
 * tap on the rating opens a dialog whose OK sends the new rating through addRating. The server
 * reply goes to OrganizersActivity, so the context must be that activity, whose static pref
 * supplies the access key and jumper id.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.model.CompantGetterSetter;
import com.norribex.model.ManageListGetterSetter;
import com.norribex.swipe.BaseSwipListAdapter;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.util.ArrayList;
import java.util.Locale;

public class OrganizerListAdapter extends BaseSwipListAdapter
{
	Context context;
	Typeface typeface;
	/**
	 * Static, so it holds the most recently opened rating dialog for every instance; its cancel
	 * button dismisses that one.
	 */
	public static Dialog dialog;
	CompantGetterSetter gs;
	public static boolean delVisi=true;
	/**
	 * al_Main is the same list object the caller passed, so filter changes the caller's list too;
	 * arraylist is the unfiltered snapshot.
	 */
	ArrayList<ManageListGetterSetter> al_Main,arraylist;
	final int REQUEST_EDIT_MANAGELIST = 44321;
	public OrganizerListAdapter(OrganizersActivity context,
			ArrayList<ManageListGetterSetter> al_Main)
	{
		super();
		this.context = context;
		this.al_Main = al_Main;
		arraylist = new ArrayList<ManageListGetterSetter>();
		// The snapshot is taken once here; items added to the caller's list later are not in it,
		// and filter("") restores only this snapshot.
		this.arraylist.addAll(al_Main);
		// The typeface is read from LoginActivity's static field at construction time.
		typeface=LoginActivity.typeface;
	}
	@Override
	public int getCount() {
		Log.i("size of al_Main", al_Main.size()+"");
		return al_Main.size();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list element.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		// New rows are inflated and their views cached in a ViewHolder tag; recycled rows reuse
		// the tag.
		if(view==null)
		{
			view=LayoutInflater.from(context).inflate(R.layout.row_organize_jumper, null); 
			holder=new ViewHolder();

			holder.jumper_rating=(TextView)view.findViewById(R.id.jumper_rating);
			holder.jumper_custom_note=(TextView)view.findViewById(R.id.jumper_custom_note);
			holder.txtName=(TextView)view.findViewById(R.id.txt_jumper_name);
			view.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)view.getTag();
		}
		holder.txtName.setTypeface(typeface);
		holder.jumper_custom_note.setTypeface(typeface);
		holder.jumper_rating.setTypeface(typeface);
		// Listeners are set again on every getView call so they capture this row's position.
		holder.txtName.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Intent newIntent = new Intent(context,ChatScreen.class);
				newIntent.putExtra("for", "joinload");
				// The jumper id is wrapped in brackets, so id 17 gives "[17]".
				newIntent.putExtra("ids", "["+al_Main.get(position).getJumperid()+"]");
				newIntent.putExtra("jumpers", al_Main.get(position).getJumpername());
				context.startActivity(newIntent);
				((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				// Returning false leaves the long click unconsumed, so the view's normal click
				// handling may still follow.
				return false;
			}
		});
		holder.jumper_rating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.editdialog_rating);
				final EditText edit = (EditText) dialog
						.findViewById(R.id.edit);
				TextView title=(TextView)dialog.findViewById(R.id.title);
				RatingBar ratingBar=(RatingBar)dialog.findViewById(R.id.ratingBar);
				// The stored rating string must parse as a float or Float.parseFloat throws
				// NumberFormatException.
				ratingBar.setRating(Float.parseFloat(al_Main.get(position).getOrg_rating()));
				title.setTypeface(typeface);
				Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
				ok.setTypeface(typeface);
				Button cancel = (Button) dialog
						.findViewById(R.id.dialog_cancel);
				cancel.setTypeface(typeface);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				edit.setTypeface(typeface);


				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("rating",String.valueOf(ratingBar.getRating()));
						// The rating is sent as the float's string form, such as "3.5".
						addRating(String.valueOf(ratingBar.getRating()),position);
					}
				});
				dialog.show();
			}
		});
		String jumpername = al_Main.get(position).getJumpername();
		String org_rating = al_Main.get(position).getOrg_rating();
		holder.txtName.setText(jumpername);
		holder.jumper_rating.setText(org_rating);

		return view;

	}
	/**
	 * Posts the rating as name-value pairs; when offline it only shows a toast.
	 */
	private void addRating(String rating, int position) {
		try
		{
			if(Util1.isNetWorking(context)) {
				ContentValues cValues = new ContentValues();
				cValues.put("access_key", OrganizersActivity.pref.getAccessKey());
				cValues.put("jumper_id", OrganizersActivity.pref.getJumperId());
				cValues.put("organizers_rating", rating);
				// organizer_id is the selected row's jumper id; jumper_id is the current user's
				// own id from preferences.
				cValues.put("organizer_id", al_Main.get(position).getJumperid()+"");
				String saveGroupUrl = Constant.liveUrl + "cfe_jumper/edit_organizers_rating";
				// The cast requires the context to be an OrganizersActivity, which receives the
				// REQUEST_EDIT_MANAGELIST reply.
				new WebCallTaskWithNVP(saveGroupUrl, ((OrganizersActivity)context), context, REQUEST_EDIT_MANAGELIST, context.getResources().getString(R.string.loading), cValues).execute();
			}
			else
			{
				Toast.makeText(context, context.getResources().getString(
						R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception e)
		{
			System.out.print("Error: No Internet Connection");
		}
	}

	private class ViewHolder
	{
		TextView txtName,jumper_rating,jumper_custom_note;
	}
	/**
	 * Case-insensitive substring match on names under the default locale; an empty query restores
	 * the whole snapshot, and "ann" matches "Joanne".
	 */
	public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			al_Main.clear();
			if (charText.length() == 0) {
				al_Main.addAll(arraylist);
			}
			else
			{
				for (ManageListGetterSetter wp : arraylist)
				{

					String jumper_name=wp.getJumpername();
					if (jumper_name.toLowerCase(Locale.getDefault()).contains(charText))
					{
						al_Main.add(wp);
					}
				}
			}
			notifyDataSetChanged();
	}


}
