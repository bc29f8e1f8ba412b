/*
 * Backs a list of checkable jumper rows: tapping a row or toggling its check box stores the
 * checked state on the matching SearchGetterSetter item. The constructor copies the given items
 * into arraylist, then calls filter, which rebuilds the visible jumperlist from that copy and
 * mirrors it into Tempjumperlist. Because jumperlist and Tempjumperlist are static, all instances
 * share them, and filter clears and refills the list passed to the constructor in place.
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
import com.norribex.activities.JoinLoadActivity;
import com.norribex.model.SearchGetterSetter;
import com.norribex.utils.NorribexPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddJumperAdapter extends BaseAdapter {

	/**
	 * Full unfiltered copy that filter reads from; only the constructor fills it.
	 */
	private final ArrayList<SearchGetterSetter> arraylist = new ArrayList<SearchGetterSetter>();
	public static List<SearchGetterSetter> jumperlist = new ArrayList<SearchGetterSetter>();

	public static List<SearchGetterSetter> Tempjumperlist = new ArrayList<SearchGetterSetter>();
	private LayoutInflater inflater = null;
	Typeface typeface;
	NorribexPreferences pref;

	public static ArrayList<String> addedjumper = null;
	Context context;

	public AddJumperAdapter(JoinLoadActivity join,
			ArrayList<SearchGetterSetter> temp_jumperlist,
			Typeface typefaceGlober) {

		context = join;
		// This assigns the static field, so the caller's own list becomes the visible list.
		this.jumperlist = temp_jumperlist;
		typeface = typefaceGlober;

		pref = new NorribexPreferences(context);

		inflater = LayoutInflater.from(context);

		new ArrayList<String>();

		// The copy must be taken before filter clears jumperlist, or filter("") would have nothing
		// to restore.
		arraylist.addAll(jumperlist);

		// An empty query copies every item back, so the visible list starts out equal to the
		// input.
		filter("");

	}

	@Override
	public int getCount() {
		return jumperlist.size();
	}

	@Override
	public Object getItem(int i) {
		return jumperlist.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.addjumper_adapter_join,
					null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.jumpername = (CheckBox) convertView.findViewById(R.id.check_add);
			viewHolder.layout_adapter = (LinearLayout) convertView.findViewById(R.id.layout_adapter);

			// Tapping anywhere on the row flips the check box, which also fires the change
			// listener, so the item is set to the same value twice.
			viewHolder.layout_adapter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewHolder.jumpername.setChecked(!viewHolder.jumpername.isChecked());
					SearchGetterSetter item = (SearchGetterSetter) viewHolder.jumpername.getTag();
					item.setChecked(viewHolder.jumpername.isChecked());
				}
			});

			viewHolder.jumpername.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton p_chkBox, boolean p_blnChecked) {
					SearchGetterSetter item = (SearchGetterSetter) viewHolder.jumpername.getTag();
					item.setChecked(p_chkBox.isChecked());
				}
			});

			convertView.setTag(viewHolder);
			// The row is bound here and re-bound in the else branch before setChecked below,
			// because the change listener reads this tag. Setting the state first on a recycled
			// row would write the new row's value into the previous item.
			viewHolder.jumpername.setTag(jumperlist.get(position));

		} else {
			((ViewHolder) convertView.getTag()).jumpername
					.setTag(jumperlist.get(position));
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.jumpername.setChecked(jumperlist.get(position).getChecked());

		// An empty first name shows "No Name". Any other name is shown after one leading space.
		if (jumperlist.get(position).getFist_name().equals("")) {
			holder.jumpername.setText("No Name");
		} else {
			holder.jumpername.setText(" "
					+ jumperlist.get(position).getFist_name());
		}

		holder.jumpername.setTypeface(typeface);

		return convertView;
	}

	private class ViewHolder {
		CheckBox jumpername;
		LinearLayout layout_adapter;
	}

	// Filters jumperlist by first name
	public void filter(String charText) {

		// Matching is a case-insensitive substring test using the default locale. For example,
		// "an" keeps "Dana" and "ANNA" but drops "Bob".
		charText = charText.toLowerCase(Locale.getDefault());
		jumperlist.clear();

		Tempjumperlist.clear();

		if (charText.length() == 0) {
			jumperlist.addAll(arraylist);
			Tempjumperlist.addAll(jumperlist);

		} else {

			for (SearchGetterSetter wp : arraylist) {

				if (wp.getFist_name().toLowerCase(Locale.getDefault())
						.contains(charText)) {

					jumperlist.add(wp);
					Tempjumperlist.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

}
