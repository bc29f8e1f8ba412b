/*
 * Shows jumpers as check boxes and keeps each JumpersArr's checked flag in step with its box. Rows
 * are recycled through a ViewHolder, and each check box's tag points at the jumper it currently
 * shows, so listeners created once per row always update the right item. The list is static, so
 * other code can read the choices through AddPriorJumperAdapter.list.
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
import com.norribex.model.JumpersArr;
import com.norribex.utils.NorribexPreferences;

import java.util.ArrayList;
import java.util.List;

public class AddPriorJumperAdapter extends BaseAdapter {

	Context context;

	/**
	 * Static and replaced by each new instance, so all readers see the list of the most recently
	 * built adapter.
	 */
	public static List<JumpersArr> list;

	private LayoutInflater inflater = null;
	Typeface typeface;
	NorribexPreferences pref;

	public AddPriorJumperAdapter(Context activity, ArrayList<JumpersArr> list2,
			Typeface typeface) {

		this.context = activity;
		list = list2;
		this.typeface = typeface;
		pref = new NorribexPreferences(this.context);
		inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// Listeners are attached only when a row is first inflated; recycled rows reuse them
		// through the tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.addjumper_adapter, null);

			viewHolder = new ViewHolder();

			viewHolder.jumpername = (CheckBox) convertView
					.findViewById(R.id.check_add);
			viewHolder.layout_adapter = (LinearLayout) convertView
					.findViewById(R.id.layout_adapter);

			// The check box's tag holds the jumper currently shown in this row
			viewHolder.layout_adapter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggling the box also fires its change listener, so the jumper's flag is set
					// twice to the same value.
					viewHolder.jumpername.setChecked(!viewHolder.jumpername
							.isChecked());
					((JumpersArr) viewHolder.jumpername.getTag())
							.setChecked(viewHolder.jumpername.isChecked());
				}
			});

			viewHolder.jumpername
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							((JumpersArr) viewHolder.jumpername.getTag())
									.setChecked(buttonView.isChecked());
						}
					});

			convertView.setTag(viewHolder);
			viewHolder.jumpername.setTag(list.get(position));

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// The tag must be updated before setChecked below, because that call fires the
			// listener, which would otherwise write this row's state onto the previously shown
			// jumper.
			viewHolder.jumpername.setTag(list.get(position));
		}

		viewHolder.jumpername.setChecked(list.get(position).getChecked());

		// An empty name shows "No Name"; any other name is shown with one leading space.
		if (list.get(position).getJumperNAME().equals("")) {
			viewHolder.jumpername.setText("No Name");
		} else {

			viewHolder.jumpername.setText(" "
					+ list.get(position).getJumperNAME());
		}
		viewHolder.jumpername.setTypeface(typeface);

		return convertView;
	}

	private class ViewHolder {
		CheckBox jumpername;
		LinearLayout layout_adapter;
	}

}
