package com.norribex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.R;
import com.norribex.adapter.AddJumperGroupAdapter2;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.utils.NorribexPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Join a load, first step: the group of jumpers who go up together (each a map of "detail", "jumptype" and
 * "paytype" lists). The group arrives as the "object" extra (a team, a prior load, or empty); "temp" names
 * the ids already chosen, "longpress" is "1" when opened by a long press, "id" is the team's id.
 */
public class JoinLoadActivity extends Activity implements ResponseInterface, View.OnClickListener {

	/**
	 * The group as other screens build it (a team's members with their jump and pay types).
	 */
	public static ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> team_detail = new ArrayList<>();
	public static NorribexPreferences pref;
	/** Edit mode (rows can be removed) versus done mode (rows pick their jump and pay types). */
	public static boolean editChk = false, doneChk = true;
	/** True while a row's jump type (rather than its pay type) is being chosen. */
	public static boolean click_jump = false;
	public static boolean selection_temmembers = false, delete_member_team = false;
	public static Dialog formationDialog, priorDialog;
	public static View btnEditJoinLoad, jumper_delete_option, jumper_list;
	public static CompoundButton btnselection_teammember;

	ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main = new ArrayList<>();
	ListView listGroup;
	AddJumperGroupAdapter2 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.join_load_screen);
		pref = NorribexPreferences.getInstance(this);
		editChk = false;
		doneChk = true;

		Object group = getIntent().getSerializableExtra("object");
		if (group instanceof ArrayList) {
			for (Object o : (ArrayList<?>) group) {
				if (o instanceof HashMap && ((HashMap<?, ?>) o).get("detail") != null) {
					al_Main.add((HashMap<String, ArrayList<HashMap<String, String>>>) o);
				}
			}
		}

		Button txtCompany = (Button) findViewById(R.id.txt_company_name_join_load);
		txtCompany.setText(pref.getCmpanySelected());
		txtCompany.setTypeface(LoginActivity.typeface_bold);
		ImageView btnBack = (ImageView) findViewById(R.id.btn_back_join_load);
		btnBack.setOnClickListener(this);
		btnEditJoinLoad = findViewById(R.id.btn_edit_join_load);
		btnEditJoinLoad.setOnClickListener(this);
		jumper_delete_option = findViewById(R.id.jumper_delete_option);
		jumper_list = findViewById(R.id.jumper_list);
		btnselection_teammember = (CheckBox) findViewById(R.id.btn_selection_teammember);
		TextView empty = (TextView) findViewById(R.id.txt_no_jumpers_join_load);
		empty.setVisibility(al_Main.isEmpty() ? View.VISIBLE : View.GONE);

		listGroup = (ListView) findViewById(R.id.list_join_load);
		adapter = new AddJumperGroupAdapter2(this, al_Main);
		listGroup.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back_join_load) {
			finish();
			overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
		} else if (v.getId() == R.id.btn_edit_join_load) {
			editChk = !editChk;
			doneChk = !editChk;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The jump type (or, with key "default_pay", the pay type) chosen on the next screen for the jumper of
	 * row pos, or for every jumper when pos is -1.
	 */
	public void setDefault(String key, int pos, String id) {
		for (int i = 0; i < al_Main.size(); i++) {
			if (pos < 0 || i == pos) {
				al_Main.get(i).get("detail").get(0).put(key, id);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResponse(String response, int requestCode) {
	}

	@Override
	public void onError(String errorMsg) {
	}
}
