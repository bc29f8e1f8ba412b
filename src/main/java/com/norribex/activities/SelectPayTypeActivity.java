package com.norribex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.R;
import com.norribex.utils.Util1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks the pay type of one jumper of the join-load group (the sibling of SelectJumpTypeActivity): the
 * jumper's "paytype" list from the "object" extra at row "pos"; a tap makes it the jumper's default pay type
 * in the group on the join-load screen.
 */
public class SelectPayTypeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_pay_type);
		int pos = getIntent().getIntExtra("pos", 0);
		ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> group =
				(ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>>) getIntent().getSerializableExtra("object");
		TextView name = (TextView) findViewById(R.id.txt_jumper_name_pay_type);
		name.setText(getIntent().getStringExtra("user_name"));
		ImageView back = (ImageView) findViewById(R.id.btn_back_pay_type_select);
		back.setOnClickListener(v -> finish());

		ArrayList<HashMap<String, String>> payTypes = new ArrayList<>();
		if (group != null && pos < group.size() && group.get(pos).get("paytype") != null) {
			payTypes = group.get(pos).get("paytype");
		}
		ArrayList<String> names = new ArrayList<>();
		for (HashMap<String, String> p : payTypes) {
			names.add(p.get("name"));
		}
		ListView list = (ListView) findViewById(R.id.list_select_pay_type);
		list.setAdapter(new ArrayAdapter<>(this, R.layout.row_pay_type, names));
		final ArrayList<HashMap<String, String>> types = payTypes;
		list.setOnItemClickListener((parent, view, position, id) -> {
			if (Util1.joinLoadActivity != null) {
				Util1.joinLoadActivity.setDefault("default_pay", pos, types.get(position).get("id"));
			}
			finish();
		});
	}
}
