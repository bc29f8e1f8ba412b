/*
 * Fetches the loads the current jumper is on and passes them to the parent's show().
 * super.onCreate runs first, so the views exist, and with no "leave_load" extra nothing is shown
 * until the reply comes. The request starts only when a network is present, and nothing tells the
 * user when it is not. onResponse turns each load element into a GetterSetterLeaveLoad.
 */
package com.norribex.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.model.GetterSetterLeaveLoad;
import com.norribex.utils.Constant;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Util1;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * My loads, from the menu's "leave load": asks the backend for the loads I am on (cfe_loads/get_mine) and
 * lists them as LeaveLoadActivity does.
 */
public class Myload extends LeaveLoadActivity implements ResponseInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorribexPreferences pref = NorribexPreferences.getInstance(this);
		if (Util1.isNetWorking(this)) {
			// Request code 1 and an empty progress text. onResponse checks neither the code nor
			// any status field.
			new WebCallTask(Constant.liveUrl + "cfe_loads/get_mine?access_key=" + pref.getAccessKey()
					+ "&jumper_id=" + pref.getJumperId(), this, this, 1, "").execute();
		}
	}

	@Override
	public void onResponse(String response, int requestCode) {
		ArrayList<GetterSetterLeaveLoad> loads = new ArrayList<>();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(response.getBytes())).getDocumentElement();
			// Every load element anywhere under the root is read, nested ones included; fields
			// that are missing become "" through getValue.
			NodeList n = root.getElementsByTagName("load");
			for (int i = 0; i < n.getLength(); i++) {
				Element e = (Element) n.item(i);
				GetterSetterLeaveLoad load = new GetterSetterLeaveLoad();
				load.setId(ManageJumpersActivity.getValue("id", e));
				load.setName(ManageJumpersActivity.getValue("name", e));
				load.setStatus_(ManageJumpersActivity.getValue("status", e));
				load.setMax_slots(ManageJumpersActivity.getValue("max_slots", e));
				load.setSlots(ManageJumpersActivity.getValue("slots", e));
				load.setMins(ManageJumpersActivity.getValue("mins", e));
				load.setTake_off_time(ManageJumpersActivity.getValue("take_off_time", e));
				load.setLeave_load_before(ManageJumpersActivity.getValue("leave_load_before", e));
				load.setLeave_load_disabled_time(ManageJumpersActivity.getValue("leave_load_disabled_time", e));
				load.setSelf_manifested(ManageJumpersActivity.getValue("self_manifested", e));
				loads.add(load);
			}
		} catch (Exception e) {
			// After a parse failure show() is skipped, so the list keeps what it had and the empty
			// label is not updated.
			e.printStackTrace();
			Toast.makeText(this, "Could not read your loads. Please try again.", Toast.LENGTH_LONG).show();
			return;
		}
		// A reply with no load elements passes an empty list, which shows the no-loads label.
		show(loads);
	}

	@Override
	public void onError(String errorMsg) {
	}
}
