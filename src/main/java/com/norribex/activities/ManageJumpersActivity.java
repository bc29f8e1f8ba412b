package com.norribex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.norribex.R;
import com.norribex.adapter.ManageListAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.model.ManageListGetterSetter;
import com.norribex.swipe.SwipeMenuListView;
import com.norribex.utils.NorribexPreferences;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * The jumpers I manage (their groups), in a swipe list; "longpress" is "1" when opened by a long press.
 */
public class ManageJumpersActivity extends Activity implements ResponseInterface {

	public static NorribexPreferences pref;
	ArrayList<ManageListGetterSetter> al_Main = new ArrayList<>();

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
		SwipeMenuListView list = (SwipeMenuListView) findViewById(R.id.list_manage_jumpers);
		list.setAdapter(new ManageListAdapter(this, al_Main));
	}

	/**
	 * The text of the first element named tag under element, or "" when there is none.
	 */
	public static String getValue(String tag, Element element) {
		try {
			NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
			Node node = nodes.item(0);
			return node.getNodeValue();
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void onResponse(String response, int requestCode) {
	}

	@Override
	public void onError(String errorMsg) {
	}
}
