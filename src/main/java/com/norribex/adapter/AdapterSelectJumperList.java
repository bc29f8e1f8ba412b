package com.norribex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.norribex.R;
import com.norribex.activities.Data;
import com.norribex.activities.JoinLoadActivity;
import com.norribex.activities.SelectJumpTypeActivity;
import com.norribex.model.JumpsModel;
import com.norribex.utils.Util1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The jump types to pick from: for one jumper (the "jumptype" list of row pos), or, when forSet is "all",
 * those common to every jumper of the group. A tap makes it the default jump of that jumper (or of all of
 * them) in the group of the join-load screen and closes the screen.
 */
public class AdapterSelectJumperList extends BaseAdapter {
	SelectJumpTypeActivity activity;
	ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> list;
	int pos;
	String forSet;
	ArrayList<JumpsModel> commonList;

	public AdapterSelectJumperList(SelectJumpTypeActivity activity,
								   ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> list, int pos,
								   String[] array, Data obj, String forSet, ArrayList<JumpsModel> commonList) {
		this.activity = activity;
		this.list = list;
		this.pos = pos;
		this.forSet = forSet;
		this.commonList = commonList;
	}

	boolean all() {
		return "all".equalsIgnoreCase(forSet);
	}

	@Override
	public int getCount() {
		return all() ? commonList.size() : list.get(pos).get("jumptype").size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.row_select_jumper_type, parent, false);
		}
		final String id = all() ? commonList.get(i).getId() : list.get(pos).get("jumptype").get(i).get("id");
		Button name = (Button) convertView.findViewById(R.id.btn_selecs_jumper);
		name.setText(all() ? commonList.get(i).getName() : list.get(pos).get("jumptype").get(i).get("name"));
		name.setOnClickListener(v -> {
			JoinLoadActivity join = Util1.joinLoadActivity;
			if (join != null) {
				join.setDefault("default_jump", all() ? -1 : pos, id);
			}
			activity.finish();
		});
		return convertView;
	}
}
