/*
 * Gives a dialog one button per formation. Rows are reused through convertView, but each bind sets
 * a new click listener, so the index i in the listener is that of the row being shown. Changes go
 * straight into the maps held by al_Main, so whoever passed al_Main sees them in place.
 */
package com.norribex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.norribex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The formations a jumper of the join-load group can jump in. A tap makes the formation the jumper's
 * (detail "default_formation_id"/"default_formation_name", and the name on the jumper's chosen jump type)
 * and closes the dialog. key names the formation's id field.
 */
public class AdapterFormationsList extends BaseAdapter {
	Context c;
	Dialog dialog;
	ArrayList<HashMap<String, String>> formations;
	int position;
	String key;
	ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main;

	public AdapterFormationsList(Context c, Dialog dialog, ArrayList<HashMap<String, String>> formations, int position,
								 String key, ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main) {
		this.c = c;
		this.dialog = dialog;
		this.formations = formations;
		this.position = position;
		this.key = key;
		this.al_Main = al_Main;
	}

	@Override
	public int getCount() {
		return formations.size();
	}

	@Override
	public Object getItem(int i) {
		return formations.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(c).inflate(R.layout.row_select_jumper_type, parent, false);
		}
		Button name = (Button) convertView.findViewById(R.id.btn_selecs_jumper);
		name.setText(formations.get(i).get("name"));
		name.setOnClickListener(v -> {
			// position is the group member fixed at construction; only its first detail map is
			// written.
			HashMap<String, String> detail = al_Main.get(position).get("detail").get(0);
			detail.put("default_formation_id", formations.get(i).get(key));
			detail.put("default_formation_name", formations.get(i).get("name"));
			ArrayList<HashMap<String, String>> jumpTypes = al_Main.get(position).get("jumptype");
			if (jumpTypes != null) {
				for (HashMap<String, String> jumpType : jumpTypes) {
					// Checking the id for null first keeps a jump type without an id from
					// throwing. Every matching entry gets the name, and none changes when
					// default_jump matches no id.
					if (jumpType.get("id") != null && jumpType.get("id").equals(detail.get("default_jump"))) {
						jumpType.put("formation_name", formations.get(i).get("name"));
					}
				}
			}
			dialog.dismiss();
		});
		return convertView;
	}
}
