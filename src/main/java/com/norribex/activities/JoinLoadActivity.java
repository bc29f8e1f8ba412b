package com.norribex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.adapter.AddJumperGroupAdapter2;
import com.norribex.adapter.PriorLoadAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.model.JumpersArr;
import com.norribex.utils.Constant;
import com.norribex.utils.NorribexPreferences;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Join a load, first step: the group of jumpers who go up together (each a map of "detail", "jumptype" and
 * "paytype" lists). The group arrives as the "object" extra (a team, a prior load, or empty); "temp" names
 * the ids already chosen, "longpress" is "1" when opened by a long press, "id" is the team's id. With no group
 * given, the jumpers named by "temp" (or else I) are fetched (get_jumpers_info); prior loads (the groups kept
 * in the Database) add theirs the same way through PriorLoadAdapter. "Select load" fetches the loads
 * (cfe_loads/get_list), keeps the group as a prior load and hands both to SelectLoadActivity.
 */
public class JoinLoadActivity extends Activity implements ResponseInterface, View.OnClickListener {

	/**
	 * The group as other screens build it (a team's members with their jump and pay types).
	 */
	public static ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> team_detail = new ArrayList<>();
	public static NorribexPreferences pref;
	/** Rows pick their jump and pay types (editChk, as the list starts) or can be removed (doneChk, after Edit). */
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
	TextView empty;
	/** Request codes: the jumpers' info (as PriorLoadAdapter sends it) and the load list. */
	final int REQUEST_Make_GROUP = 3456, REQUEST_LOADS = 3457;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.join_load_screen);
		pref = NorribexPreferences.getInstance(this);
		editChk = true;
		doneChk = false;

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
		empty = (TextView) findViewById(R.id.txt_no_jumpers_join_load);
		empty.setVisibility(al_Main.isEmpty() ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_prior_join_load).setOnClickListener(this);
		findViewById(R.id.btn_select_load_join_load).setOnClickListener(this);

		listGroup = (ListView) findViewById(R.id.list_join_load);
		adapter = new AddJumperGroupAdapter2(this, al_Main);
		listGroup.setAdapter(adapter);
		String temp = getIntent().getStringExtra("temp");
		if (al_Main.isEmpty()) {
			addJumpers(temp == null || temp.replaceAll("[\\[\\]\\s]", "").isEmpty() ? pref.getJumperId()
					: temp.replaceAll("[\\[\\]\\s\"]", ""));
		}
	}

	/** Asks for the info of the jumpers (comma-separated ids) to add to the group. */
	void addJumpers(String ids) {
		try {
			String list = "[\"" + ids.replace(",", "\",\"") + "\"]";
			new WebCallTask(Constant.liveUrl + "cfe_jumpers/get_jumpers_info?access_key=" + pref.getAccessKey()
					+ "&time=" + (System.currentTimeMillis() % 20000 + 10000) + "&jumper_ids=" + URLEncoder.encode(list, "utf-8"),
					this, this, REQUEST_Make_GROUP, getResources().getString(R.string.please_wait)).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		} else if (v.getId() == R.id.btn_prior_join_load) {
			priorDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			priorDialog.setContentView(R.layout.activity_leave_load_previous);
			((TextView) priorDialog.findViewById(R.id.yourload_header)).setText(R.string.prior);
			priorDialog.findViewById(R.id.btn_back_leave_load).setOnClickListener(b -> priorDialog.dismiss());
			((ListView) priorDialog.findViewById(R.id.list_leave_load)).setAdapter(
					new PriorLoadAdapter(this, new Database(this).getPriorLoads(), new ArrayList<>(), new ArrayList<>()));
			priorDialog.show();
		} else if (v.getId() == R.id.btn_select_load_join_load) {
			if (al_Main.isEmpty()) {
				Toast.makeText(this, R.string.no_jumper_selected, Toast.LENGTH_SHORT).show();
				return;
			}
			new WebCallTask(Constant.liveUrl + "cfe_loads/get_list?access_key=" + pref.getAccessKey(), this, this,
					REQUEST_LOADS, getResources().getString(R.string.please_wait)).execute();
		}
	}

	/** The pay types fetched for the jumper of row pos (SelectPayTypeActivity), in place of those given. */
	public void setPayTypes(int pos, ArrayList<HashMap<String, String>> types) {
		al_Main.get(pos).put("paytype", types);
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
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(response.getBytes())).getDocumentElement();
			if (!ManageJumpersActivity.getValue("status", root).equals("1")) {
				Toast.makeText(this, ManageJumpersActivity.getValue("msg", root), Toast.LENGTH_LONG).show();
			} else if (requestCode == REQUEST_Make_GROUP) {
				addGroup(root.getElementsByTagName("jumper"));
			} else if (requestCode == REQUEST_LOADS) {
				selectLoad(root);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getResources().getString(R.string.response_passing_prob), Toast.LENGTH_LONG).show();
		}
	}

	/** Adds the jumpers of a get_jumpers_info reply who are not in the group yet (maps as PriorLoadActivity makes them). */
	void addGroup(NodeList jumpers) {
		for (int q = 0; q < jumpers.getLength(); q++) {
			Element e = (Element) jumpers.item(q);
			HashMap<String, String> d = new HashMap<>();
			String[] keys = {"id", "pin", "is_checkedin", "default_jump", "dropzone_name", "dropzone_id", "internal_jumper_id", "first_name", "last_name"};
			for (String key : keys) {
				d.put(key, ManageJumpersActivity.getValue(key, e));
			}
			boolean known = false;
			for (HashMap<String, ArrayList<HashMap<String, String>>> m : al_Main) {
				HashMap<String, String> md = m.get("detail").get(0);
				known |= d.get("id").equals("team".equalsIgnoreCase(md.get("type")) ? md.get("jumper_id") : md.get("id"));
			}
			if (known) {
				continue;
			}
			Database db = new Database(this);
			if (db.checkRowExist(d.get("id"))) {
				d.put("default_jump", db.getData(d.get("id")).getJumpID());
			}
			d.put("default_pay", "0");
			d.put("type", "group");
			d.put("checked", String.valueOf(d.get("is_checkedin").equals("1")));
			HashMap<String, ArrayList<HashMap<String, String>>> row = new HashMap<>();
			row.put("detail", new ArrayList<>(java.util.Collections.singletonList(d)));
			row.put("jumptype", list(e, "jump_type", "id", "name", "short_name", "cost", "total_cost"));
			row.put("paytype", list(e, "pay_type", "id", "name"));
			al_Main.add(row);
		}
		if (PriorLoadAdapter.addjumper_dialog_adpt != null && PriorLoadAdapter.addjumper_dialog_adpt.isShowing()) {
			PriorLoadAdapter.addjumper_dialog_adpt.dismiss();
		}
		if (priorDialog != null && priorDialog.isShowing()) {
			priorDialog.dismiss();
		}
		empty.setVisibility(al_Main.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	static ArrayList<HashMap<String, String>> list(Element parent, String tag, String... keys) {
		ArrayList<HashMap<String, String>> list = new ArrayList<>();
		NodeList n = parent.getElementsByTagName(tag);
		for (int i = 0; i < n.getLength(); i++) {
			HashMap<String, String> map = new HashMap<>();
			for (String key : keys) {
				map.put(key, ManageJumpersActivity.getValue(key, (Element) n.item(i)));
			}
			list.add(map);
		}
		return list;
	}

	/** Keeps the group as a prior load and opens the loads to pick one (stand-by as the reply allows). */
	void selectLoad(Element root) {
		ArrayList<JumpersArr> jumpers = new ArrayList<>();
		String name = "";
		for (HashMap<String, ArrayList<HashMap<String, String>>> m : al_Main) {
			HashMap<String, String> d = m.get("detail").get(0);
			JumpersArr j = new JumpersArr();
			j.setJumperID("team".equalsIgnoreCase(d.get("type")) ? d.get("jumper_id") : d.get("id"));
			j.setJumperNAME(d.get("first_name") + " " + d.get("last_name"));
			j.setChecked(false);
			jumpers.add(j);
			name = name.isEmpty() ? j.getJumperNAME() : name + ", " + j.getJumperNAME();
		}
		new Database(this).saveGroup(name, jumpers);
		Intent intent = new Intent(this, SelectLoadActivity.class);
		intent.putExtra("add_standby", ManageJumpersActivity.getValue("add_standby", root));
		intent.putExtra("select_load", list(root, "load", "id", "name", "status", "max_slots", "slots", "mins", "take_off_time"));
		intent.putExtra("select_jumpers", al_Main);
		startActivity(intent);
	}

	@Override
	public void onError(String errorMsg) {
	}
}
