/*
 * Shows a paged list of the user's notifications loaded from the server. onCreate wires the back
 * button and search bar, then requests page 1. onResponse hands the REQUEST_GET_LIST reply to
 * DomParsing, which builds the list and adapter on the first pass and then has callLoadMore
 * register a load-more listener. Each load-more raises page, clears isFirstTime and requests
 * again, and DomParsing then appends instead of rebuilding. The search bar only changes the cancel
 * button's color and clears its own text.
 */
package com.norribex.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.Pojo.Notification;
import com.norribex.R;
import com.norribex.adapter.NotificationAdapter;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTask;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.OnLoadMoreListener;
import com.norribex.utils.Util1;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity implements
		ResponseInterface{
	private ImageView btnBack;
	private Button CancelSearchBtn;
	private EditText searchBarEdit;
	private RecyclerView mRecyclerView;
	/**
	 * Request code given to WebCallTask; onResponse matches it to route the reply to DomParsing.
	 */
	final int REQUEST_GET_LIST = 3345;
	public NorribexPreferences pref;
	private NotificationAdapter mAdapter;
	/**
	 * Stays true until the first load-more fires, and decides whether DomParsing rebuilds the list
	 * and adapter or appends to them.
	 */
	private boolean isFirstTime = true;
	/**
	 * Final, so the same list object handed to NotificationAdapter is kept across pages; it is
	 * only cleared and refilled, never replaced.
	 */
	private final ArrayList<Notification> notificationList=new ArrayList<>();
	/**
	 * 1-based page sent in the request URL and raised only by load-more, so the second load-more
	 * asks for page=3.
	 */
	int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		CancelSearchBtn = (Button) findViewById(R.id.CancelSearchBtn);
		searchBarEdit = (EditText) findViewById(R.id.searchBarEdit);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_notifications);
		pref = NorribexPreferences.getInstance(NotificationActivity.this);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		btnBack = (ImageView) findViewById(R.id.btn_back_jumper_group);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.back_slide_out_right,
						R.anim.back_slide_in_right);
			}
		});
		searchBarEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CancelSearchBtn.setTextColor(getResources()
						.getColor(R.color.blue));
			}
		});
		CancelSearchBtn.setTextColor(getResources().getColor(R.color.light_gray));
		CancelSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel empties the search text, restores the gray color and hides the soft
				// keyboard.
				searchBarEdit.setText("");
				CancelSearchBtn.setTextColor(getResources().getColor(
						R.color.light_gray));
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchBarEdit.getWindowToken(), 0);
			}
		});
		this.searchBarEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				String text = searchBarEdit.getText().toString().toLowerCase(Locale.getDefault());
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
		});
		// First fetch runs with isFirstTime still true, so its reply builds the adapter.
		callGetNotificationgeList();
	}

	private void callLoadMore() {
		// The listener is attached after a 100 ms post and only if DomParsing has already created
		// mAdapter.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.e("JASSI", "2 3 2");
				if(mAdapter!=null)
				{
					mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							// Passes null to the adapter first, then after 2 seconds drops the
							// last entry of notificationList and calls mAdapter.remove() before
							// asking for the next page.
							mAdapter.addMsg(null);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									notificationList.remove(notificationList.size() - 1);
									mAdapter.remove();
									mAdapter.notifyItemRemoved(notificationList.size() - 1);
									mAdapter.notifyDataSetChanged();
									// isFirstTime is cleared and page raised before the request,
									// so the URL carries the new page and the reply is appended
									// rather than replacing the list.
									isFirstTime = false;
									page = page + 1;
									callGetNotificationgeList();
								}
							}, 2000);
						}
					});
				}
			}
		}, 100);
	}

	private void callGetNotificationgeList() {
		try
		{
			if(Util1.isNetWorking(this)) {
				// The query carries the stored access key, the current page and format=json.
				String url = Constant.liveUrl + "cfe_jumper/get_notifications?access_key=" + pref.getAccessKey()+"&page="+page+"&format=json";
				// Passes this activity as the ResponseInterface, so the reply arrives in
				// onResponse tagged with REQUEST_GET_LIST.
				new WebCallTask(url, this, this, REQUEST_GET_LIST, getResources().getString(R.string.loading), true).execute();
			}
			else
			{
				Toast.makeText(this, getResources().getString(
						R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception e)
		{
			System.out.print("Error: No Internet Connection");
		}
	}
	@Override
	public void onResponse(String response, int reqCount) {
		// Only REQUEST_GET_LIST is handled; any exception thrown while parsing is caught and
		// dropped here.
		switch (reqCount) {
			case REQUEST_GET_LIST:
				try {
					DomParsing(response);
				}
				catch (Exception e){
				}
				break;
		}
	}
	/**
	 * Expects an object holding a "notifications" array whose items each have all nine keys;
	 * getInt or getString throws JSONException on a missing key or non-numeric value, which ends
	 * the loop, leaving already-parsed items in the list, and on the first pass the adapter is
	 * then not created.
	 */
	private void DomParsing(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonarray = jsonObject.getJSONArray("notifications");
			// The first page replaces the list contents and creates a new adapter bound to
			// mRecyclerView.
			if(isFirstTime) {
				notificationList.clear();
				for (int i = 0; i < jsonarray.length(); i++) {
					Notification info = new Notification();
					info.setId(jsonarray.getJSONObject(i).getInt("id"));
					info.setDropzoneId(jsonarray.getJSONObject(i).getInt("dropzone_id"));
					info.setJumperId(jsonarray.getJSONObject(i).getInt("jumper_id"));
					info.setNotification(jsonarray.getJSONObject(i).getString("notification"));
					info.setNotificationType(jsonarray.getJSONObject(i).getInt("notification_type"));
					info.setNotificationPayload(jsonarray.getJSONObject(i).getString("notification_payload"));
					info.setCreatedOn(jsonarray.getJSONObject(i).getInt("created_on"));
					info.setCreatedBy(jsonarray.getJSONObject(i).getInt("created_by"));
					info.setIsSend(jsonarray.getJSONObject(i).getInt("is_send"));
					notificationList.add(info);
				}
				mAdapter = new NotificationAdapter(NotificationActivity.this, notificationList, mRecyclerView);
				mRecyclerView.setAdapter(mAdapter);
				// Load-more is registered only after the first adapter exists, so its listener
				// belongs to this adapter instance.
				callLoadMore();
			}
			else{
				// Later pages are added both to notificationList and through mAdapter.addMsg, then
				// setLoaded is called once after the loop.
				for (int i = 0; i < jsonarray.length(); i++) {
					Notification info = new Notification();
					info.setId(jsonarray.getJSONObject(i).getInt("id"));
					info.setDropzoneId(jsonarray.getJSONObject(i).getInt("dropzone_id"));
					info.setJumperId(jsonarray.getJSONObject(i).getInt("jumper_id"));
					info.setNotification(jsonarray.getJSONObject(i).getString("notification"));
					info.setNotificationType(jsonarray.getJSONObject(i).getInt("notification_type"));
					info.setNotificationPayload(jsonarray.getJSONObject(i).getString("notification_payload"));
					info.setCreatedOn(jsonarray.getJSONObject(i).getInt("created_on"));
					info.setCreatedBy(jsonarray.getJSONObject(i).getInt("created_by"));
					info.setIsSend(jsonarray.getJSONObject(i).getInt("is_send"));
					notificationList.add(info);
					mAdapter.addMsg(info);
				}
				mAdapter.setLoaded();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String error) {
	}
}
