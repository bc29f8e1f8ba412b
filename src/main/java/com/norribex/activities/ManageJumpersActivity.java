/*
 * Lists the jumpers this user can organize, fetched as XML from get_organizable_jumpers. The fetch
 * runs in onResume, so it repeats every time the screen comes back. onResponse rebuilds al_Main
 * from the jumper elements and sets a new adapter. A reply with REQUEST_EDIT_MANAGELIST instead
 * closes the adapter's edit dialog and fetches again. getValue is static and is also used by other
 * screens to read single XML fields.
 */
package com.norribex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.adapter.ManageListAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.model.ManageListGetterSetter;
import com.norribex.swipe.SwipeMenuListView;
import com.norribex.utils.Constant;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Util1;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The jumpers I manage (their groups), in a swipe list; "longpress" is "1" when opened by a long press.
 * The list is the organizable jumpers (with my note and maximum group size for each), fetched on every
 * resume and again after a row's edit (ManageListAdapter's request 44321) is saved.
 */
public class ManageJumpersActivity extends Activity implements ResponseInterface {

	/**
	 * Static and replaced by each onCreate; load() reads the access key and the jumper id from it.
	 */
	public static NorribexPreferences pref;
	ArrayList<ManageListGetterSetter> al_Main = new ArrayList<>();
	SwipeMenuListView list;
	/**
	 * REQUEST_EDIT_MANAGELIST must equal the code the edit call uses. Otherwise its reply would be
	 * read as a jumper list, and with no jumper elements in it the rows would be cleared.
	 */
	final int REQUEST_LIST = 12009, REQUEST_EDIT_MANAGELIST = 44321;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manage_jumpers_screen);
		pref = NorribexPreferences.getInstance(this);
		Button txtCompany = (Button) findViewById(R.id.txt_company_name_manage_jumpers);
		txtCompany.setText(pref.getCmpanySelected());
		ImageView back = (ImageView) findViewById(R.id.btn_back_manage_jumpers);
		back.setOnClickListener(v -> finish());
		list = (SwipeMenuListView) findViewById(R.id.list_manage_jumpers);
		// Starts with the empty list, so the view has an adapter before the first fetch returns.
		list.setAdapter(new ManageListAdapter(this, al_Main));
	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	void load() {
		if (Util1.isNetWorking(this)) {
			// The values are appended without URL encoding, so they go into the query string
			// exactly as stored.
			String url = Constant.liveUrl + "cfe_jumper/get_organizable_jumpers?access_key=" + pref.getAccessKey() + "&jumper_id=" + pref.getJumperId();
			new WebCallTask(url, this, this, REQUEST_LIST, getResources().getString(R.string.loading)).execute();
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The text of the first element named tag under element, or "" when there is none.
	 */
	public static String getValue(String tag, Element element) {
		try {
			// A missing tag (item(0) is null), an element with no children, or any other exception
			// gives "". Only the first child is read; when it is an element rather than text, its
			// node value is null.
			NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
			Node node = nodes.item(0);
			return node.getNodeValue();
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void onResponse(String response, int requestCode) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(response.getBytes())).getDocumentElement();
			// Any status other than "1" shows msg and leaves both the list and any open dialog as
			// they are.
			if (!getValue("status", root).equals("1")) {
				Toast.makeText(this, getValue("msg", root), Toast.LENGTH_LONG).show();
			} else if (requestCode == REQUEST_EDIT_MANAGELIST) {
				// The dialog is a static field of the adapter and must still be set when this
				// reply arrives.
				ManageListAdapter.dialog.dismiss();
				load();
			} else {
				// Cleared before refilling, so each fetch replaces the rows instead of adding
				// duplicates.
				al_Main.clear();
				NodeList rows = root.getElementsByTagName("jumper");
				for (int i = 0; i < rows.getLength(); i++) {
					Element row = (Element) rows.item(i);
					ManageListGetterSetter gs = new ManageListGetterSetter();
					gs.setJumperid(getValue("jumper_id", row));
					gs.setJumpername(getValue("jumper_name", row));
					gs.setJumperCustomNote(getValue("jumper_custom_note", row));
					gs.setJumperMaxGroup(getValue("jumper_max_size_group", row));
					al_Main.add(gs);
				}
				list.setAdapter(new ManageListAdapter(this, al_Main));
			}
		} catch (Exception e) {
			// A body that does not parse fails before the list is cleared, so it is only logged
			// and the earlier rows stay.
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String errorMsg) {
	}
}
