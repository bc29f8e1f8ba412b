/*
 * Lists jump types for one jumper, or for a whole group, by handing a list of per-jumper maps to
 * AdapterSelectJumperList. onCreate reads the position 'pos', the mode 'for' and two serialized
 * lists from the intent: 'object' into al_Main and 'forAll' into listAll. In mode "all" with at
 * least two jumpers, it builds CommonmyList, the jump types whose ids appear for every jumper in
 * al_Main, and gives the adapter listAll; in any other mode it gives the adapter al_Main. Both
 * cases pass obj, whose user id is set from the chosen jumper's detail map. The buttons close the
 * screen, log out into a cleared task, or open SetDropZoneActivity.
 */
package com.norribex.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norribex.R;
import com.norribex.adapter.AdapterSelectJumperList;
import com.norribex.model.GS_MainJoin;
import com.norribex.model.JumpsModel;
import com.norribex.utils.NorribexPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectJumpTypeActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private final ArrayList<JumpsModel> gg = new ArrayList<JumpsModel>();
	TextView txtJumper_Name, header;
	String[] array;
	ListView lv;
	/**
	 * Holds the user id passed to the adapter; the loops below declare JumpsModel locals also
	 * named obj, which hide this field inside them.
	 */
	Data obj;
	ImageView btnBack, btnLogout;
	Button txtCompany;
	NorribexPreferences pref=null;
	GS_MainJoin gs;
	Typeface typeface, typefacebold;
	int pos;

	/**
	 * Each element is one jumper: 'detail' holds the jumper's fields in its map at index 0, and
	 * 'jumptype' lists that jumper's jump types, the same shape PriorLoadActivity builds.
	 */
	ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> listAll;
	ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main;

	ArrayList<HashMap<String, String>> list1 = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();

	ArrayList<JumpsModel> myList = new ArrayList<JumpsModel>();
	ArrayList<JumpsModel> myList0 = new ArrayList<JumpsModel>();

	/**
	 * Jump types shared by the jumpers; filled only in mode "all" but handed to the adapter in
	 * both modes.
	 */
	ArrayList<JumpsModel> CommonmyList = new ArrayList<JumpsModel>();
	String forSet ="";
	/**
	 * Lets only the first pass load jumper 0's types into myList0 and seed CommonmyList; later
	 * passes only filter.
	 */
	boolean firstTime = true ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_jump_type);
		typeface = LoginActivity.typeface;
		typefacebold = LoginActivity.typeface_bold;

		getWindow().setWindowAnimations(0);

		obj = new Data();
		lv = (ListView) findViewById(R.id.list_select_jump_type);
		lv.setOnItemClickListener(this);
		header = (TextView) findViewById(R.id.header_jumptype);

		al_Main = new ArrayList<>();
		al_Main.clear();

		// Any exception in this block, such as from a missing 'for' extra or a pos past the end of
		// al_Main, is printed by the catch and leaves the list without an adapter; the button
		// setup after the catch still runs.
		try {

			Intent intent = getIntent();
			// pos defaults to 0 when the extra is absent.
			pos = intent.getIntExtra("pos", 0);
			forSet = intent.getStringExtra("for");

			listAll = new ArrayList<>();
			listAll.clear();

			listAll = (ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>>) intent
					.getSerializableExtra("forAll");

			if (intent != null) {

				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					al_Main = (ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>>) extras
							.get("object");

					System.out.println("====sz=====" + al_Main.size() + "");

					if (al_Main.get(pos) == null ){
						Log.i("", "al_Main is null");
					} else {

						Log.i("", "onCreate  lv adptor ");

						Log.i("","pos  =  " + pos);

						// The chosen jumper's id comes from the first map of its 'detail' list.
						String id = al_Main.get(pos).get("detail")
								.get(0).get("id");
						obj.setUserID(id);

						Log.i("", "=========select jump type activity   LV ======== ");

						CommonmyList.clear();
						ArrayList<HashMap<String, String>> listTemp  = new ArrayList<HashMap<String, String>>();
						// collect the jump types common to the jumpers
						if (forSet.equalsIgnoreCase("all"))
						{


							// Each pass converts jumper i+1's jump types into myList. The
							// first pass also loads jumper 0's types into
							// myList0 and adds the types of myList whose id matches one in
							// myList0. Later passes drop the types of CommonmyList that myList
							// lacks. With a single jumper, nothing is added.
							for (int i = 0; i < al_Main.size(); i++) {

								list1.clear();
								myList.clear();

								// Pass i reads jumper i+1, so the final pass has no next jumper
								// and does nothing. Example: types {A,B,C}, {B,C,D} and {C,E} give
								// {B,C} after pass 0 and {C} after pass 1, and pass 2 leaves {C}.
								if (i < al_Main.size() -1){

									list1 = al_Main.get(i+1 ).get("jumptype");

									for (int k = 0; k < list1.size(); k++) {
										JumpsModel obj = new JumpsModel();

										obj.setId(list1.get(k).get("id"));
										obj.setCost(list1.get(k).get("cost"));
										obj.setName(list1.get(k).get("name"));
										obj.setShort_nam(list1.get(k).get("short_name"));
										obj.setTotal_cost(list1.get(k).get("total_cost"));

										myList.add(obj);

									}
									if (firstTime)
									{
										firstTime =false;
										listTemp = al_Main.get(0)
												.get("jumptype");
										for (int k = 0; k < listTemp
												.size(); k++) {
											JumpsModel obj = new JumpsModel();

											obj.setId(listTemp.get(k).get("id"));
											obj.setCost(listTemp.get(k).get("cost"));
											obj.setName(listTemp.get(k).get("name"));
											obj.setShort_nam(listTemp.get(k).get("short_name"));
											obj.setTotal_cost(listTemp.get(k).get("total_cost"));

											myList0.add(obj);

										}

										for (int a = 0; a < myList0.size(); a++) {

											for (int b = 0; b < myList.size(); b++) {

												Log.e("111 000","1== " + myList0.get(a).getId()
														+ "  2== "
														+ myList.get(b).getId());


												if (myList0.get(a).getId()
														.equalsIgnoreCase(myList.get(b).getId())) {

													Log.e("1st 000", myList0.get(a)
															.getShort_nam());

													Log.e("2ndd 000", myList.get(b)
															.getShort_nam());
													if (contains(CommonmyList,
															myList.get(b).getId())) {
														System.out
																.println("00 Data Exist(s)");

													} else {
														System.out
																.println("00 Not Exist(s)");

														JumpsModel obj = new JumpsModel();

														obj.setId(myList.get(b)
																.getId());
														obj.setCost(myList.get(b)
																.getCost());
														obj.setName(myList.get(b)
																.getName());

														obj.setShort_nam(myList
																.get(b)
																.getShort_nam());
														obj.setTotal_cost(myList
																.get(b)
																.getTotal_cost());

														CommonmyList.add(obj);

													}

												}

											}

										}



									} else {

										// Runs backwards so that removing index a does not shift
										// the elements still to be checked.
										for (int a = CommonmyList.size() - 1; a >= 0; a--) {
											if (!contains(myList, CommonmyList.get(a).getId())) {
												CommonmyList.remove(a);
											}
										}

										for (int a = 0; a < CommonmyList.size(); a++) {

											for (int b = 0; b < myList.size(); b++) {
												Log.e("jumptype id","  jumptype id 2== "
														+ myList.get(b)
														.getId());


											}

											for (int b = 0; b < myList.size(); b++) {

												Log.e("else id","1== "
														+ CommonmyList.get(
														a).getId()
														+ "  else id 2== "
														+ myList.get(b)
														.getId());

												if (CommonmyList.get(a)
														.getId()
														.equalsIgnoreCase(
																myList.get(b)
																		.getId())) {
													Log.e("in short_name"	,myList.get(b)
															.getShort_nam());
													if (contains(CommonmyList,
													myList.get(b).getId()))
													{

														System.out
																.println("Data Exist(s)");

													} else {

														System.out
																.println("Not Exist(s)");

														JumpsModel obj = new JumpsModel();

														obj.setId(myList.get(b)
																.getId());
														obj.setCost(myList.get(b)
																.getCost());
														obj.setName(myList.get(b)
																.getName());

														obj.setShort_nam(myList
																.get(b)
																.getShort_nam());
														obj.setTotal_cost(myList
																.get(b)
																.getTotal_cost());

														CommonmyList.add(obj);

													}

												}

											}

										}

									}
								}

							}

						}

						Log.e("MAp Size",  String.valueOf(CommonmyList.size()));


						if (forSet.equalsIgnoreCase("all")) {
							Log.e("LIST Size",  String.valueOf(listAll.size()));
							for (int j = 0; j <listAll.size();j++){

								for (int k = 0; k < listAll.get(j).get("jumptype").size(); k++) {

									Log.e("SELECT DEKGOG", listAll.get(j).get("jumptype").get(k).get("name"));



								}
							}
							// In mode "all" the adapter receives listAll from 'forAll', not
							// al_Main, together with CommonmyList.
							lv.setAdapter(new AdapterSelectJumperList(
									SelectJumpTypeActivity.this, listAll, pos,
									array, obj, forSet , CommonmyList));

						} else {
							lv.setAdapter(new AdapterSelectJumperList(
									SelectJumpTypeActivity.this,
									al_Main, pos, array, obj,forSet , CommonmyList));
						}

					}
				}
			}

		}  catch (Exception e) {
			e.printStackTrace();

		}
		// Set outside the try so that onResume, which reads pref and txtCompany, still finds them
		// when the intent data could not be read.
		pref = NorribexPreferences.getInstance(SelectJumpTypeActivity.this);
		txtCompany = (Button)findViewById(R.id.txt_company_name_jump_type);

		txtCompany.setText(pref.getCmpanySelected());

		txtCompany.setOnClickListener(this);

		txtJumper_Name = (TextView) findViewById(R.id.txt_jumper_name);
		btnBack = (ImageView) findViewById(R.id.btn_back_jump_type);
		btnBack.setOnClickListener(this);

		btnLogout = (ImageView) findViewById(R.id.btn_logout_jump_type);
		btnLogout.setOnClickListener(this);

		txtCompany.setTypeface(typefacebold);
		header.setTypeface(typefacebold);

	}

	/**
	 * Linear, case-insensitive search by id; an element whose id check throws, such as one with a
	 * null id, counts as no match and the search goes on.
	 */
	boolean contains(ArrayList<JumpsModel> hash_TwoOpjs,
					 String comingValueFromAllClasses) {

		for (int i = 0; i < hash_TwoOpjs.size(); i++) {

			try {
				if (hash_TwoOpjs.get(i).getId()
						.equalsIgnoreCase(comingValueFromAllClasses)) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

		}

		return false;

	}

	private final BroadcastReceiver broadcastReceiver =new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

	/**
	 * Paired with the registration in onResume; the receiver's onReceive is empty.
	 */
	protected void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
	}

	protected void onResume() {
		super.onResume();
		ContextCompat.registerReceiver(SelectJumpTypeActivity.this,broadcastReceiver,new IntentFilter("com.norribex.pushnotifications.B_CUSTOM_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
		// Re-reads the selected company on every resume so the button shows the current
		// preference.
		txtCompany.setText(pref.getCmpanySelected());


	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back_jump_type) {
			finish();
		} else if (id == R.id.btn_logout_jump_type) {
			pref.setISLggedIn(false);
			Intent i = new Intent(SelectJumpTypeActivity.this, LoginActivity.class);
			// CLEAR_TASK with NEW_TASK removes the task's existing activities, so back cannot
			// return to this screen or any below it.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} else if (id == R.id.txt_company_name_jump_type) {
			// Passes an empty 'value' extra and finishes this screen; the setText after finish
			// still runs on the closing screen.
			Intent i1 = new Intent(SelectJumpTypeActivity.this, SetDropZoneActivity.class);
			i1.putExtra("value", "");
			startActivity(i1);
			finish();
			txtCompany.setText(pref.getCmpanySelected());
		}

	}

	/**
	 * Row taps take no action in this class.
	 */
	@Override
	public void onItemClick(AdapterView<?> adptr,  View arg1, int position,
							long arg3) {

	}

}
