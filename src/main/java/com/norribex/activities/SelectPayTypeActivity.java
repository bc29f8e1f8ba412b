/*
 * Fetches the pay types for one jumper of the join-load group and lists their names; a tap writes
 * the list and the chosen id back to the join-load screen. The jumper's first detail map supplies
 * the id and default jump type for the query. The join-load screen is reached through the static
 * Util1.joinLoadActivity, so when that field is unset a tap only closes this screen.
 */
package com.norribex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.utils.Constant;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Util1;

import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Picks the pay type of one jumper of the join-load group (the sibling of SelectJumpTypeActivity): the pay
 * types the backend offers the jumper of row "pos" of the "object" extra for their jump type (get_pay_types);
 * a tap makes it the jumper's pay type in the group on the join-load screen.
 */
public class SelectPayTypeActivity extends Activity implements ResponseInterface {

	int pos;
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_pay_type);
		// pos defaults to 0 when the extra is absent. An index outside the group, a missing
		// "object" extra, or a jumper without a "detail" list throws in onCreate.
		pos = getIntent().getIntExtra("pos", 0);
		ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> group =
				(ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>>) getIntent().getSerializableExtra("object");
		TextView name = (TextView) findViewById(R.id.txt_jumper_name_pay_type);
		name.setText(getIntent().getStringExtra("user_name"));
		ImageView back = (ImageView) findViewById(R.id.btn_back_pay_type_select);
		back.setOnClickListener(v -> finish());
		list = (ListView) findViewById(R.id.list_select_pay_type);
		HashMap<String, String> d = group.get(pos).get("detail").get(0);
		NorribexPreferences pref = NorribexPreferences.getInstance(this);
		// The time parameter is the current milliseconds modulo 20000 plus 10000, so it always
		// lies between 10000 and 29999; for example, 1234567 ms gives 14567 + 10000 = 24567. A
		// team entry sends its jumper_id and any other type sends its id; calling equalsIgnoreCase
		// on the literal means a null type does not throw and sends id.
		new WebCallTask(Constant.liveUrl + "cfe_jumpers/get_pay_types?access_key=" + pref.getAccessKey()
				+ "&time=" + (System.currentTimeMillis() % 20000 + 10000) + "&jumper_id="
				+ ("team".equalsIgnoreCase(d.get("type")) ? d.get("jumper_id") : d.get("id"))
				+ "&jumper_jump_type=" + d.get("default_jump"), this, this, 1, getResources().getString(R.string.please_wait)).execute();
	}

	@Override
	public void onResponse(String response, int requestCode) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(response.getBytes())).getDocumentElement();
			// On any status other than "1", msg is shown, the list stays empty, and back is the
			// only way out.
			if (!ManageJumpersActivity.getValue("status", root).equals("1")) {
				Toast.makeText(this, ManageJumpersActivity.getValue("msg", root), Toast.LENGTH_LONG).show();
				return;
			}
			final ArrayList<HashMap<String, String>> types = JoinLoadActivity.list(root, "pay_type", "id", "name", "dz_id");
			// names is built from types in the same order, so a tapped row's position is also its
			// index in types.
			ArrayList<String> names = new ArrayList<>();
			for (HashMap<String, String> p : types) {
				names.add(p.get("name"));
			}
			list.setAdapter(new ArrayAdapter<>(this, R.layout.row_pay_type, names));
			list.setOnItemClickListener((parent, view, position, id) -> {
				if (Util1.joinLoadActivity != null) {
					// Both calls use pos, the group row this screen was opened for.
					Util1.joinLoadActivity.setPayTypes(pos, types);
					Util1.joinLoadActivity.setDefault("default_pay", pos, types.get(position).get("id"));
				}
				finish();
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String errorMsg) {
	}
}
