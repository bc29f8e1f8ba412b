/*
 * Shows a list of loads passed in through the "leave_load" extra, with a label for an empty list.
 * onCreate wires the header and views first, and then show() fills the list. Myload extends this
 * class and calls show() itself when its fetch returns, so show() may only run after onCreate has
 * found list and empty.
 */
package com.norribex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.R;
import com.norribex.adapter.LeaveLoadAdapter;
import com.norribex.model.GetterSetterLeaveLoad;
import com.norribex.utils.NorribexPreferences;

import java.util.ArrayList;

/**
 * The loads I am on (the "leave_load" extra), to leave one: a row opens its jumpers.
 */
public class LeaveLoadActivity extends Activity {

	ListView list;
	TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.leave_load_screen);
		Button txtCompany = (Button) findViewById(R.id.txt_company_name_leave_load_list);
		txtCompany.setText(NorribexPreferences.getInstance(this).getCmpanySelected());
		ImageView back = (ImageView) findViewById(R.id.btn_back_leave_load_list);
		back.setOnClickListener(v -> finish());
		list = (ListView) findViewById(R.id.list_my_loads);
		empty = (TextView) findViewById(R.id.txt_no_loads);
		ArrayList<GetterSetterLeaveLoad> loads = (ArrayList<GetterSetterLeaveLoad>) getIntent().getSerializableExtra("leave_load");
		// Without the extra nothing is set here, so a subclass can still fill the list later.
		if (loads != null) {
			show(loads);
		}
	}

	void show(ArrayList<GetterSetterLeaveLoad> loads) {
		// A list of size 0 shows the no-loads label; any other size hides the label with GONE, so
		// it takes no space.
		empty.setVisibility(loads.isEmpty() ? View.VISIBLE : View.GONE);
		list.setAdapter(new LeaveLoadAdapter(this, loads));
	}
}
