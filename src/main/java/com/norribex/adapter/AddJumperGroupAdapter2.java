/*
 * Binds each jumper entry to a row that shows the jumper's name, jump height, formation and
 * payment mode, in one of two layouts chosen by JoinLoadActivity's static editChk and doneChk
 * flags. Each entry maps keys to lists of string maps: "detail", whose first map holds id,
 * first_name, last_name, default_jump, default_pay and checked, plus "jumptype", "paytype" and
 * "formations". The height and payment buttons register the activity through Util1 and open
 * SelectJumpTypeActivity or SelectPayTypeActivity with the row position and the whole list. The
 * delete button removes the entry, saves the rest as JSON and resets JoinLoadActivity's static
 * views. The formation button opens a full-screen dialog of that row's formations sorted by name.
 */
package com.norribex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.activities.JoinLoadActivity;
import com.norribex.activities.LogbookHistory;
import com.norribex.activities.LoginActivity;
import com.norribex.activities.SelectJumpTypeActivity;
import com.norribex.activities.SelectPayTypeActivity;
import com.norribex.activities.SetDropZoneActivity;
import com.norribex.model.CompantGetterSetter;
import com.norribex.model.FundsModel;
import com.norribex.model.GetterSetterPay;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.MapWrapper;
import com.norribex.utils.Util1;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class AddJumperGroupAdapter2 extends BaseAdapter {

	/**
	 * Holds the caller's own list, since the constructors store the reference, so a removal here
	 * also changes the caller's data.
	 */
	ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main = new ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>>();
	ViewHolder viewHolder;
	Context c;
	SharedPreferences prefe;
	final int REQUEST_CHECKED_Jumper = 545452;
	GetterSetterPay getterSetterPay;
	Typeface typeface;
	/**
	 * Public static and shared by every instance; the height buttons clear it when
	 * JoinLoadActivity.doneChk is set.
	 */
	public static boolean delVisi = true;

	public NorribexPreferences pref;
	CompantGetterSetter gs;
	/**
	 * Payment status per jumper, matched by jumper id in getView to colour the payment text; with
	 * the first constructor it stays empty, so no colouring is done.
	 */
	ArrayList<FundsModel> paramlist = new ArrayList<FundsModel>();
	ArrayList<FundsModel> fundslist = new ArrayList<FundsModel>();

	/**
	 * Builds the adapter without payment status data, so paramlist and fundslist keep their empty
	 * defaults.
	 */
	public AddJumperGroupAdapter2(
			JoinLoadActivity activity,
			ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main) {

		viewHolder = new ViewHolder();
		c = activity;
		this.al_Main = al_Main;
		getterSetterPay = new GetterSetterPay();
		typeface = LoginActivity.typeface;
		// Mode 0 is Context.MODE_PRIVATE; the delete handler writes the remaining list into this
		// "saveLoads" file.
		prefe = c.getSharedPreferences("saveLoads", 0);
		pref = NorribexPreferences.getInstance(c);

	}

	/**
	 * Same set-up as the other constructor, and also takes the status list that getView uses to
	 * colour the payment labels.
	 */
	public AddJumperGroupAdapter2(
			JoinLoadActivity joinloadactivity,
			ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main,
			ArrayList<FundsModel> param, ArrayList<FundsModel> fundsmodellist) {

		viewHolder = new ViewHolder();
		c = joinloadactivity;
		this.al_Main = al_Main;
		paramlist = param;
		fundslist = fundsmodellist;
		getterSetterPay = new GetterSetterPay();
		typeface = LoginActivity.typeface;
		prefe = c.getSharedPreferences("saveLoads", 0);
		pref = NorribexPreferences.getInstance(c);

	}

	@Override
	public int getCount() {

		Log.i("size of al_Main", "" + al_Main.size());
		return al_Main.size();
	}

	/**
	 * Returns the position boxed as an Integer rather than the entry, so callers that need the
	 * data must index al_Main themselves.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		// A fresh row is inflated every time; the single holder only keeps the current row's views
		LayoutInflater vi = LayoutInflater.from(c);
		v = vi.inflate(R.layout.row_add_jumper_group, null);
		viewHolder.btnJumpHeight = (TextView) v
				.findViewById(R.id.btn_jump_height);
		viewHolder.btnJumpFormation = (TextView) v
				.findViewById(R.id.btn_jump_formation);
		viewHolder.btnJumpFormation_deletion = (TextView) v
				.findViewById(R.id.btn_jump_formation_deletion);

		viewHolder.btnPaymentMode = (TextView) v
				.findViewById(R.id.btn_jump_payment);
		viewHolder.txtName = (TextView) v.findViewById(R.id.txt_jumper_name);

		viewHolder.btnJumpHeight_deletion = (TextView) v
				.findViewById(R.id.btn_jump_height_deletion);
		viewHolder.btnPaymentMode_deletion = (TextView) v
				.findViewById(R.id.btn_jump_payment_deletion);
		viewHolder.txtName_deletion = (TextView) v
				.findViewById(R.id.txt_jumper_name_deletion);
		viewHolder.btnDelete = (ImageView) v
				.findViewById(R.id.btn_jump_delete_deletion);

		viewHolder.jumper_list = (LinearLayout) v
				.findViewById(R.id.jumper_info_item);
		viewHolder.jumper_delete_option = (LinearLayout) v
				.findViewById(R.id.option_deletion);

		viewHolder.btnJumpHeight.setTypeface(typeface);
		viewHolder.btnJumpFormation.setTypeface(typeface);
		viewHolder.btnPaymentMode.setTypeface(typeface);
		viewHolder.txtName.setTypeface(typeface);

		// When both flags are equal, neither branch runs and both containers keep the visibility
		// set in the row layout.
		if (!JoinLoadActivity.editChk && JoinLoadActivity.doneChk) {
			viewHolder.jumper_list.setVisibility(View.GONE);
			viewHolder.jumper_delete_option.setVisibility(View.VISIBLE);
		} else if (JoinLoadActivity.editChk && !JoinLoadActivity.doneChk) {
			viewHolder.jumper_list.setVisibility(View.VISIBLE);
			viewHolder.jumper_delete_option.setVisibility(View.GONE);
		}

		viewHolder.btnJumpFormation
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Guards against a list that emptied after this row was drawn.
						if (al_Main.size() != 0) {
							displayFormations(al_Main.get(position).get(
									"formations"), "id", position);
						}
					}
				});

		// Without a "jumptype" key both height labels read "NA"; otherwise the code assumes
		// "detail" holds at least one map.
		if (!al_Main.get(position).containsKey("jumptype")) {
			viewHolder.btnJumpHeight.setText("NA");
			viewHolder.btnJumpHeight_deletion.setText("NA");
		} else {
			// With a non-empty default_jump, each jump type whose id matches it case-insensitively
			// sets the labels, so the last match wins; with no match the labels keep their layout
			// text.
			if ((al_Main.get(position).get("detail").get(0)
					.containsKey("default_jump"))
					&& !al_Main.get(position).get("detail").get(0)
							.get("default_jump").equals("")) {

				Log.e("yes deafault type", "..................");
				for (int i = 0; i < al_Main.get(position).get("jumptype")
						.size(); i++) {
					if (al_Main
							.get(position)
							.get("jumptype")
							.get(i)
							.get("id")
							.equalsIgnoreCase(
									al_Main.get(position).get("detail").get(0)
											.get("default_jump"))) {
						Log.e("btnJmpHeight  jumptype id ",
								"" + al_Main.get(position).get("jumptype")
										.get(i).get("id"));
						Log.e("btnJmpHeight  default_jump  ====",
								""
										+ al_Main.get(position).get("detail")
												.get(0).get("default_jump"));
						Log.e("btnJumpHeight  pos  ====", "..........." + i);

						viewHolder.btnJumpHeight.setText(al_Main
								.get(position).get("jumptype").get(i)
								.get("short_name"));
						viewHolder.btnJumpHeight_deletion.setText(al_Main
								.get(position).get("jumptype").get(i)
								.get("short_name"));
					}
				}
			} else {
				Log.e("no deafault type", "..................");
				// No default jump: use the jump type with the highest positive id
				int MaxVal = 0;
				int pos = 0;
				// For ids "0", "5" and "3", MaxVal ends at 5 and pos at 1. If no id is above zero,
				// pos stays 0 and the first jump type is shown. Integer.parseInt throws on a
				// non-numeric id.
				for (int i = 0; i < al_Main.get(position).get("jumptype")
						.size(); i++) {
					if (Integer.parseInt(al_Main.get(position).get("jumptype")
							.get(i).get("id")) > 0) {
						if (Integer
								.parseInt(al_Main.get(position).get("jumptype")
										.get(i).get("id")) > MaxVal) {
							MaxVal = Integer.parseInt(al_Main.get(position)
									.get("jumptype").get(i).get("id"));
							pos = i;

						}

					}

				}

				viewHolder.btnJumpHeight.setText(al_Main.get(position)
						.get("jumptype").get(pos).get("short_name"));
				viewHolder.btnJumpHeight_deletion.setText(al_Main
						.get(position).get("jumptype").get(pos)
						.get("short_name"));

			}
		}
		// Repeats the same choice of jump type for formation_name, so a row's height and formation
		// always come from the same jump type.
		if (!al_Main.get(position).containsKey("jumptype")) {
			viewHolder.btnJumpFormation.setText("NA");
			viewHolder.btnJumpFormation_deletion.setText("NA");
		} else {
			if ((al_Main.get(position).get("detail").get(0)
					.containsKey("default_jump"))
					&& !al_Main.get(position).get("detail").get(0)
							.get("default_jump").equals("")) {

				for (int i = 0; i < al_Main.get(position).get("jumptype")
						.size(); i++) {
					if (al_Main
							.get(position)
							.get("jumptype")
							.get(i)
							.get("id")
							.equalsIgnoreCase(
									al_Main.get(position).get("detail").get(0)
											.get("default_jump"))) {

						Log.v("btnJmpHeight  pos  ====",
								""
										+ al_Main.get(position).get("jumptype")
												.get(i).get("formation_name"));

						viewHolder.btnJumpFormation.setText(al_Main
								.get(position).get("jumptype").get(i)
								.get("formation_name"));
						viewHolder.btnJumpFormation_deletion.setText(al_Main
								.get(position).get("jumptype").get(i)
								.get("formation_name"));

					}
				}
			} else {

				int MaxVal = 0;
				int pos = 0;
				for (int i = 0; i < al_Main.get(position).get("jumptype")
						.size(); i++) {
					if (Integer.parseInt(al_Main.get(position).get("jumptype")
							.get(i).get("id")) > 0) {
						if (Integer
								.parseInt(al_Main.get(position).get("jumptype")
										.get(i).get("id")) > MaxVal) {
							MaxVal = Integer.parseInt(al_Main.get(position)
									.get("jumptype").get(i).get("id"));
							pos = i;

						}

					}
				}

				viewHolder.btnJumpFormation.setText(al_Main.get(position)
						.get("jumptype").get(pos).get("formation_name"));
				viewHolder.btnJumpFormation_deletion.setText(al_Main.get(position)
						.get("jumptype").get(pos).get("formation_name"));

			}

		}

		// Sets click_jump to true to mark a jump-type choice, and sends "for"="only", which the
		// deletion-layout button does not send. The list goes into the intent as a Serializable
		// extra.
		viewHolder.btnJumpHeight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				JoinLoadActivity.click_jump = true;
				if (JoinLoadActivity.doneChk) {
					delVisi = false;
				}

				if (al_Main.get(position).containsKey("jumptype")) {
					Util1.setJoinLoadActivity((JoinLoadActivity) c);
					Log.i("", "=================height on click======================== ");
					Intent intent = new Intent(c, SelectJumpTypeActivity.class);

					intent.putExtra("pos", position);
					intent.putExtra("for", "only");
					intent.putExtra("object", al_Main);
					c.startActivity(intent);
				} else {
					Toast toast = Toast.makeText(c,
							"No jump types are available", Toast.LENGTH_SHORT);
					// Takes the first child of the toast's view as its text so it can be enlarged
					// to 16 and centred on screen.
					LinearLayout toastLayout = (LinearLayout) toast.getView();
					TextView toastTV = (TextView) toastLayout.getChildAt(0);

					toast.setGravity(Gravity.CENTER, 0, 0);
					toastTV.setTextSize(16);
					toast.show();
				}

			}
		});

		// Works like the height button, but for the deletion layout; it sends no "for" extra and
		// reads its toast message from R.string.no_jump_ava.
		viewHolder.btnJumpHeight_deletion
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						JoinLoadActivity.click_jump = true;
						if (JoinLoadActivity.doneChk) {
							delVisi = false;
						}

						if (al_Main.get(position).containsKey("jumptype")) {
							Util1.setJoinLoadActivity((JoinLoadActivity) c);

							Intent intent = new Intent(c,
									SelectJumpTypeActivity.class);

							intent.putExtra("pos", position);
							intent.putExtra("object", al_Main);
							c.startActivity(intent);
						} else {
							Toast toast = Toast
									.makeText(c,
											c.getResources().getString(
													R.string.no_jump_ava),
											Toast.LENGTH_SHORT);
							LinearLayout toastLayout = (LinearLayout) toast
									.getView();
							TextView toastTV = (TextView) toastLayout
									.getChildAt(0);

							toast.setGravity(Gravity.CENTER, 0, 0);
							toastTV.setTextSize(16);
							toast.show();
						}

					}
				});

		viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Removes the entry at the position captured when this row was drawn;
				// notifyDataSetChanged below redraws the rows so each later row captures its new
				// position.
				al_Main.remove(position);

				// Wraps the list in MapWrapper and serialises it with Gson, so "saved_loads"
				// always holds the list as it is after the removal.
				Gson gson = new Gson();
				MapWrapper wrapperObj = new MapWrapper();
				wrapperObj.setMyMap(al_Main);
				String mapString = gson.toJson(wrapperObj);

				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("saved_loads", mapString);
				// commit writes synchronously before the list is redrawn; its boolean result is
				// not checked.
				editor.commit();

				Log.i("posit of deleted item", "" + position);
				notifyDataSetChanged();

				System.out.println("R====" + al_Main.size());
				// With the last jumper gone, JoinLoadActivity returns to edit mode (editChk true,
				// doneChk false) and hides its edit button. Otherwise it stays in deletion mode
				// with the edit button visible.
				if (al_Main.size() == 0) {
					JoinLoadActivity.editChk = true;
					JoinLoadActivity.doneChk = false;
					JoinLoadActivity.btnEditJoinLoad.setVisibility(View.INVISIBLE);
					JoinLoadActivity.jumper_delete_option
							.setVisibility(View.GONE);
					JoinLoadActivity.jumper_list
							.setVisibility(View.VISIBLE);
				} else {
					JoinLoadActivity.btnEditJoinLoad.setVisibility(View.VISIBLE);

					JoinLoadActivity.jumper_delete_option.setVisibility(View.VISIBLE);
					JoinLoadActivity.jumper_list.setVisibility(View.GONE);
				}
			}
		});

		viewHolder.btnPaymentMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util1.setJoinLoadActivity((JoinLoadActivity) c);
				// Setting click_jump to false tells JoinLoadActivity that a payment choice, not a
				// jump choice, is under way.
				JoinLoadActivity.click_jump = false;
				Intent intent = new Intent(c, SelectPayTypeActivity.class);

				intent.putExtra("pos", position);
				intent.putExtra("object", al_Main);
				// user_name is "first last" from the entry's detail map; it is sent only while the
				// list still has entries.
				if (al_Main.size() > 0) {
					intent.putExtra("user_name",
							al_Main.get(position).get("detail").get(0)
									.get("first_name")
									+ " "
									+ al_Main.get(position).get("detail")
											.get(0).get("last_name"));
				}
				c.startActivity(intent);
			}
		});

		viewHolder.btnPaymentMode_deletion
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletion-layout twin of the payment button, except that it always sends
						// user_name without checking the list size.
						Util1.setJoinLoadActivity((JoinLoadActivity) c);
						JoinLoadActivity.click_jump = false;
						Intent intent = new Intent(c,
								SelectPayTypeActivity.class);

						intent.putExtra("pos", position);
						intent.putExtra("object", al_Main);
						intent.putExtra(
								"user_name",
								al_Main.get(position).get("detail").get(0)
										.get("first_name")
										+ " "
										+ al_Main.get(position).get("detail")
												.get(0).get("last_name"));

						c.startActivity(intent);
					}
				});

		// String concatenation turns a missing first_name or last_name into the text "null"
		// instead of failing.
		String name = (String) al_Main.get(position).get("detail").get(0)
				.get("first_name")
				+ " "
				+ al_Main.get(position).get("detail").get(0).get("last_name");

		final String jumper_id = al_Main.get(position).get("detail").get(0)
				.get("id");

		// Truncate long names, pad short ones to a fixed width
		if (name.length() > 13) {
			// A 17-character name keeps its first 11 characters plus "..", 13 in all; a
			// 7-character name gets 6 trailing spaces to reach 13.
			name = name.subSequence(0, 11) + "..";

		} else {
			int l = 13 - name.length();

			for (int count = 0; count < l; count++) {
				name = name + " ";
			}
		}

		// The name is black when detail's "checked" is "true" and red otherwise. The catch also
		// covers a missing "checked" key, which leaves the layout's colour.
		try {
			if (al_Main.get(position).get("detail").get(0).get("checked")
					.equalsIgnoreCase("true")) {
				viewHolder.txtName.setTextColor(c.getResources().getColor(
						R.color.black));
			} else {
				viewHolder.txtName.setTextColor(c.getResources().getColor(
						R.color.red));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		viewHolder.txtName.setText(name);
		viewHolder.txtName_deletion.setText(name);
		
		Boolean flag = false;
		// Each pay type whose id matches default_pay sets the labels. The normal layout shortens
		// "money on account" to "Account", while the deletion label at the end of the loop shows
		// the full name.
		for (int i = 0; i < al_Main.get(position).get("paytype").size(); i++) {
			if (al_Main
					.get(position)
					.get("paytype")
					.get(i)
					.get("id")
					.equalsIgnoreCase(
							al_Main.get(position).get("detail").get(0)
									.get("default_pay"))) {

				System.out.println("al_Main.get(position).getListPays().get(i).getDefault_pay()========" + al_Main.get(position).get("paytype").get(i).get("name"));
				if(al_Main.get(position).get("paytype").get(i).get("name").equalsIgnoreCase("money on account"))
				{
					viewHolder.btnPaymentMode.setText("Account");

				}
				else
				{
					viewHolder.btnPaymentMode.setText(al_Main.get(position)
							.get("paytype").get(i).get("name"));

					}

				if (paramlist.size() > 0) {
					for (int z = 0; z < paramlist.size(); z++) {

						if (paramlist
								.get(z)
								.getJumper_id()
								.equalsIgnoreCase(
										al_Main.get(position).get("detail")
												.get(0).get("id"))) {
							String status = paramlist.get(z).getStatus();
							if((al_Main.get(position).get("paytype").get(i).get("name").equalsIgnoreCase("money on account")) || al_Main.get(position).get("paytype").get(i).get("name").equalsIgnoreCase("I'll pay")) {
								
								
							if (status.equalsIgnoreCase("1")) {
								viewHolder.btnPaymentMode.setTextColor(c
										.getResources()
										.getColor(R.color.black));
								viewHolder.btnPaymentMode_deletion
										.setTextColor(c.getResources().getColor(
												R.color.black));
							} else {
								viewHolder.btnPaymentMode.setTextColor(c
										.getResources().getColor(R.color.red));
								viewHolder.btnPaymentMode_deletion
										.setTextColor(c.getResources().getColor(
												R.color.red));

							}
							}
						}
					}
				}
				viewHolder.btnPaymentMode_deletion.setText(al_Main.get(position)
						.get("paytype").get(i).get("name"));
				flag = true;
			}
		}
		return v;

	}

	/**
	 * Stores the dialog in JoinLoadActivity's static formationDialog field, which this method and
	 * its listeners keep using. The list is sorted in place, so the entry's "formations" order
	 * stays changed in al_Main.
	 */
	public void displayFormations(final ArrayList<HashMap<String, String>> list2,
			final String string, final int position) {

		JoinLoadActivity.formationDialog = new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar);
		JoinLoadActivity.formationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		JoinLoadActivity.formationDialog.setContentView(R.layout.displayformation);

		WindowManager.LayoutParams WMLP = JoinLoadActivity.formationDialog.getWindow().getAttributes();
		WMLP.gravity = Gravity.CENTER;
		// Clears the dim flag so the translucent dialog leaves the activity behind it undarkened.
		WMLP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		JoinLoadActivity.formationDialog.getWindow().setAttributes(WMLP);

		JoinLoadActivity.formationDialog.show();
		// Resizes the window after show() so the dialog fills the screen.
		JoinLoadActivity.formationDialog.getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		final ListView ll = (ListView) JoinLoadActivity.formationDialog
				.findViewById(R.id.list_view_display);

		Collections
				.sort(list2, new Comparator<HashMap<String, String>>() {
					@Override
					public int compare(HashMap<String, String> lhs,
							HashMap<String, String> rhs) {
						// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha"; a
						// map without "name" throws here.
						return (lhs.get("name").compareTo(rhs.get("name")));
					}

				});
		// The formation list adapter receives the dialog, the row position, the key "id" and the
		// shared al_Main list.
		AdapterFormationsList adap = new AdapterFormationsList(c,
				JoinLoadActivity.formationDialog, list2, position, string,
				al_Main);
		ll.setAdapter(adap);
		final ImageView backbutton = (ImageView) JoinLoadActivity.formationDialog
				.findViewById(R.id.btn_back_displayteams);

		JoinLoadActivity.formationDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Redraws every row from al_Main each time the dialog closes, whether by
						// the back button or any other way.
						notifyDataSetChanged();

					}
				});
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				JoinLoadActivity.formationDialog.dismiss();
			}
		});

		// Shows the selected company from preferences; tapping it opens SetDropZoneActivity with
		// an empty "value" and finishes the current activity, which assumes c is an Activity.
		Button btnCompany = (Button) JoinLoadActivity.formationDialog
				.findViewById(R.id.txt_displayteams);

		btnCompany.setText(pref.getCmpanySelected());
		btnCompany.setTypeface(LogbookHistory.typefacebold);
		btnCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent changeCompanyIntent = new Intent(c,
						SetDropZoneActivity.class);
				changeCompanyIntent.putExtra("value", "");
				c.startActivity(changeCompanyIntent);
				((Activity)c).finish();
			}
		});

	}

	/**
	 * The plain fields belong to the jumper_list container, and the _deletion fields plus
	 * btnDelete belong to the option_deletion container. getView fills both so either can be
	 * shown.
	 */
	private class ViewHolder {

		TextView btnJumpHeight;
		TextView btnPaymentMode, btnJumpFormation, txtName;
		ImageView btnDelete;

		TextView btnJumpHeight_deletion;
		TextView btnJumpFormation_deletion, txtName_deletion;
		TextView btnPaymentMode_deletion;

		LinearLayout jumper_list;
		LinearLayout jumper_delete_option;

	}
}
