/*
 * Shows one row per load and, when a row is tapped, posts the current jumper selection for that
 * load to the server and reacts to the reply. A tap stores the row's id, name and minutes in
 * instance fields and starts the Select task. The task builds a JSON array from al_Main on a
 * background thread, POSTs it as form fields, parses the reply as XML and reads its status
 * element. On status "1" it clears the "saveLoads" preferences, opens the confirmation screen and
 * finishes the hosting activity; otherwise it shows a network error or the server's messages. The
 * load fields, status and eRoot are shared between the click handler and the task's stages, so a
 * task uses whatever the latest tap wrote.
 */
package com.norribex.adapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.activities.JoinLoadConfirmationActivity;
import com.norribex.activities.LoginActivity;
import com.norribex.activities.SelectLoadActivity;
import com.norribex.model.CompantGetterSetter;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SelectLoadAdapter extends BaseAdapter
{

	Context c;
	Typeface typeface;
	/**
	 * One map per row; the keys read here are name, status, slots, mins, take_off_time and id.
	 */
	ArrayList<HashMap<String, String>> al_SelectLoad;
	/**
	 * Each entry holds a "detail" list, whose first map gives the jumper's defaults and ids, and a
	 * "paytype" list of maps with id and dz_id; the whole list is also handed to the confirmation
	 * screen.
	 */
	ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main;
	ProgressDialog mProgressDialog;
	NorribexPreferences pref;
	/**
	 * status is reset to "" before each request and only set once a reply parses, so a failed
	 * request leaves it "" and routes onPostExecute to the error branch.
	 */
	String json, status = "";
	NodeList msgNodes;
	/**
	 * Stays null unless the reply parsed; onPostExecute uses null to choose the network error
	 * toast.
	 */
	Element eRoot;
	CompantGetterSetter gs;
	/**
	 * Written by the row click handler and read later by the task, including in onPostExecute for
	 * the confirmation extras.
	 */
	String load_id, load_name, load_time;

	public SelectLoadAdapter(Context c,
	                         ArrayList<HashMap<String, String>> al_SelectLoad,
	                         ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main)
	{

		this.c = c;
		this.al_SelectLoad = al_SelectLoad;
		this.al_Main = al_Main;
		// The typeface is copied from a static field on LoginActivity, so it is whatever that
		// field holds when the adapter is built.
		typeface = LoginActivity.typeface;
	}

	@Override
	public int getCount()
	{
		Log.e("data666ttt", "hsdghfhsedgfvdsvjk");
		// The row count comes from al_SelectLoad alone; al_Main is not indexed by row.
		return al_SelectLoad.size();
	}

	@Override
	public Object getItem(int position)
	{

		// Returns the position itself rather than the row's map.
		return position;
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	/* private view holder class */
	private class ViewHolder
	{
		TextView txtTopBarSoup;
		RelativeLayout SelectLoad;
		TextView txtStatus;

		TextView txtSlots;
		TextView edtStatus;
		TextView edtSlots;
		TextView txtSchedule_takeoff_value;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder = null;
		// The preferences looked up here are what the task later reads the access key and jumper
		// id from.
		pref = NorribexPreferences.getInstance(c);

		// A recycled row reuses its ViewHolder from the tag instead of inflating and looking up
		// the views again.
		if (convertView == null)
		{

			convertView = LayoutInflater.from(c).inflate(R.layout.row_select_load_group, null);

			holder = new ViewHolder();

			holder.txtTopBarSoup = (TextView) convertView.findViewById(R.id.txt_top_bar_soup);
			holder.SelectLoad = (RelativeLayout) convertView.findViewById(R.id.select_load);
			holder.txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
			holder.txtSlots = (TextView) convertView.findViewById(R.id.txt_slots);
			holder.edtStatus = (TextView) convertView.findViewById(R.id.edt_status);
			holder.edtSlots = (TextView) convertView.findViewById(R.id.edt_slots);
			holder.txtSchedule_takeoff_value = (TextView) convertView.findViewById(R.id.txt_schedule_takeoff_value);

			convertView.setTag(holder);
		}
		else
		{

			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtTopBarSoup.setText(al_SelectLoad.get(position).get("name"));
		holder.edtStatus.setText(al_SelectLoad.get(position).get("status"));
		holder.edtSlots.setText(al_SelectLoad.get(position).get("slots"));

		// For example mins "15" and take_off_time "10:30" display as "15 MINS 10:30".
		holder.txtSchedule_takeoff_value.setText(al_SelectLoad.get(position).get("mins") + " MINS " + al_SelectLoad.get(position).get("take_off_time"));

		// The listener is set again on every bind so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.SelectLoad.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Log.e("al_Main.size()", "haah" + al_Main.size());

				// These are stored before the task starts because the task reads them from the
				// adapter's fields, not from parameters.
				load_id = al_SelectLoad.get(position).get("id");
				load_name = al_SelectLoad.get(position).get("name");
				load_time = al_SelectLoad.get(position).get("mins");
				new Select().execute();
			}
		});

		return convertView;
	}

	// -----------------send slots AsyncTask

	class Select extends AsyncTask<String, String, String>
	{
		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			// The dialog cannot be cancelled by the user and is only dismissed in onPostExecute.
			mProgressDialog = new ProgressDialog(c);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			// Clearing the previous result keeps an earlier tap's reply from deciding this one.
			eRoot = null;
			status = "";

		}

		@Override
		protected String doInBackground(String... aurl)
		{

			// One JSON object per al_Main entry, built from that entry's first detail map and its
			// pay types.
			JSONArray myselection = new JSONArray();

			try
			{

				// A JSONException ends the loop, and the objects added up to that point are still
				// sent.
				for (int i = 0; i < al_Main.size(); i++)
				{
					Log.i("size of loadsList", "" + al_Main.size());
					JSONObject mybody = new JSONObject();

					// DEFAULT PAY
					Log.i("i==", "" + i);
					if (al_Main.get(i).get("detail").get(0).get("default_pay").equals("0"))
					{
						mybody.put("jumper_pay_type", "0");
					}
					else
					{
						mybody.put("jumper_pay_type", al_Main.get(i).get("detail").get(0).get("default_pay"));
					}

					// An empty default_jump is sent as jump type "1".
					if (al_Main.get(i).get("detail").get(0).get("default_jump").equalsIgnoreCase(""))
						mybody.put("jumper_jump_type", "1");
					else
						mybody.put("jumper_jump_type", al_Main.get(i).get("detail").get(0).get("default_jump"));

					// DEFAULT FORMATON
					if (al_Main.get(i).get("detail").get(0).get("default_formation_id") == null || al_Main.get(i).get("detail").get(0).get("default_formation_id").equalsIgnoreCase(""))
					{
						// A missing or empty formation id is sent as formation type "1".
						mybody.put("formation_type_id", "1");
						Log.e("## noooooo", "");
					}
					else
					{
						try
						{
							Log.e("## FOr_ID", al_Main.get(i).get("detail").get(0).get("default_formation_id"));
							Log.e("## FOr_name", al_Main.get(i).get("detail").get(0).get("default_formation_name"));

							mybody.put("formation_type_id", al_Main.get(i).get("detail").get(0).get("default_formation_id"));
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					Log.i("out of all condition", "klklk");

					// Team entries send their jumper_id; any other type sends the entry's own id.
					if (al_Main.get(i).get("detail").get(0).get("type").equalsIgnoreCase("team"))
					{

						mybody.put("jumper_id", al_Main.get(i).get("detail").get(0).get("jumper_id"));
					}
					else
					{
						mybody.put("jumper_id", al_Main.get(i).get("detail").get(0).get("id"));
					}

					String defaultPayID = al_Main.get(i).get("detail").get(0).get("default_pay");

					ArrayList<HashMap<String, String>> al_PayType = al_Main.get(i).get("paytype");
					// A dz_id is added only when a pay type's id equals default_pay ignoring case,
					// default_pay is neither "-1" nor "0", and dz_id is non-empty; for example
					// default_pay "3" matching a pay type with dz_id "12" adds
					// jumper_pay_type_dz_id "12".
					for (int az = 0; az < al_PayType.size(); az++)
					{

						Log.e("JAS ","IDS ##"+al_PayType.get(az).get("id"));

						if (al_PayType.get(az).get("id").equalsIgnoreCase(defaultPayID))
						{
							if (!defaultPayID.equalsIgnoreCase("-1") && !defaultPayID.equalsIgnoreCase("0"))
							{
								if (al_PayType.get(az).get("dz_id") != null && !al_PayType.get(az).get("dz_id").equalsIgnoreCase(""))
								{
									mybody.put("jumper_pay_type_dz_id", al_PayType.get(az).get("dz_id"));
								}
							}
						}
					}
					Log.e("myselection",String.valueOf(mybody));
					myselection.put(mybody);
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}


			String url = Constant.liveUrl + "cfe_loads/add_jumpers";
			Log.w("kkkkkkkkkkkk++", url);
			Document doc = null;

			try
			{
				// These four fields become the form-encoded POST body through getQuery.
				ContentValues mContentValues = new ContentValues();
				mContentValues.put("access_key", pref.getAccessKey());
				mContentValues.put("leader_id", pref.getJumperId());
				mContentValues.put("load_id", load_id);
				mContentValues.put("jumpers", myselection.toString());

				// The access key is masked in this log line.
				Log.w("kkkkkkkkkkkk++",url+"/accesskey=***"+ "&leaderid="+pref.getJumperId() +"&load_id=" + load_id + "&jumpers=" + myselection);
				// request returns an empty buffer on an I/O error, so json can be "".
				json = String.valueOf(request(url, mContentValues));
				System.out.println("Js======" + json);
				try
				{
					DocumentBuilder db = DocumentBuilderFactory.newInstance()
							.newDocumentBuilder();
					// The string is turned into bytes with the platform's default charset; if
					// parsing fails doc stays null, the next line throws, the outer catch logs it,
					// and status stays "" with eRoot null.
					doc = db.parse(new ByteArrayInputStream(json.getBytes()));

				}
				catch (SAXException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (ParserConfigurationException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				doc.getDocumentElement().normalize();
				System.out
						.println("Root element :" + doc.getDocumentElement().getNodeName());
				eRoot = doc.getDocumentElement();

				// Reads the text of the first status element found anywhere under the root.
				status = getValue("status", eRoot);

			}
			catch (Exception e)
			{
				Log.e("log_tag>>>>>>>", "Error converting result " + e);
			}

			return null;
		}

		/**
		 * Sends a POST with the form-encoded body and returns the reply's lines joined without
		 * separators, or whatever was read before an IOException.
		 */
		private StringBuffer request(String urlString, ContentValues mContentValues)
		{
			StringBuffer chaine = new StringBuffer("");
			HttpURLConnection connection = null;
			try
			{
				URL url = new URL(urlString);
				connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestProperty("User-Agent", "");
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);

				// The body is written as UTF-8 after connecting; closing the writer finishes the
				// request before the reply is read.
				connection.connect();
				OutputStream os = connection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, StandardCharsets.UTF_8));
				writer.write(getQuery(mContentValues));

				writer.flush();
				writer.close();
				os.close();

				// HttpURLConnection throws here on an HTTP error status, which the catch below
				// turns into an empty result.
				InputStream inputStream = connection.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						inputStream));
				String line = "";
				while ((line = rd.readLine()) != null)
				{
					chaine.append(line);
				}
				rd.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (connection != null)
				{
					connection.disconnect();
				}
			}
			return chaine;
		}

		/**
		 * Joins each key and value, URL-encoded as UTF-8, with "=" and "&"; for example access_key
		 * "a b" and load_id "7" give "access_key=a+b&load_id=7", in the order ContentValues
		 * iterates, which need not be insertion order.
		 */
		public String getQuery(ContentValues params) throws UnsupportedEncodingException
		{
			StringBuilder result = new StringBuilder();
			boolean first = true;

			for (Map.Entry<String, Object> entry : params.valueSet())
			{
				if (first)
					first = false;
				else
					result.append("&");

				result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
			}

			return result.toString();
		}

		/**
		 * Returns the first child node's value of the first element with this tag; a missing tag
		 * or empty element throws, which the caller catches.
		 */
		private String getValue(String tag, Element element)
		{
			NodeList nodes = element.getElementsByTagName(tag).item(0)
					.getChildNodes();
			Node node = nodes.item(0);
			return node.getNodeValue();
		}

		@Override
		protected void onPostExecute(String unused)
		{
			super.onPostExecute(unused);
			// The dialog is dismissed before any result handling so it closes on both success and
			// failure.
			mProgressDialog.dismiss();

			try
			{

				if (status.equalsIgnoreCase("1"))
				{

					// Mode 0 is private mode; all saved load entries are cleared once the server
					// accepts the selection.
					SharedPreferences skills = c.getSharedPreferences("saveLoads", 0);
					SharedPreferences.Editor edit_skills = skills.edit();
					edit_skills.clear();
					edit_skills.commit();

					// The context is cast to SelectLoadActivity and finished right after this
					// start, so the adapter must be built with that activity.
					Intent intent = new Intent(c, JoinLoadConfirmationActivity.class);
					intent.putExtra("object", al_Main);
					intent.putExtra("load_name", load_name);
					intent.putExtra("load_time", load_time);
					c.startActivity(intent);

					((SelectLoadActivity)c).finish();

				}
				else
				{

					// A null root means the request or parse failed, so a generic network error is
					// shown instead of server messages.
					if (eRoot == null)
					{
						Toast.makeText(c, c.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
						return;
					}

					try
					{

						String msgg = "";
						// Texts of every msg element under the first msgs element are joined with
						// a leading space each; two messages "Load full" and "Try later" become "
						// Load full Try later".
						msgNodes = eRoot.getElementsByTagName("msgs");
						if (msgNodes.item(0).getFirstChild() != null)
						{
							msgNodes.item(0).getFirstChild().getNodeName();

							System.out.println("csdcs===" + msgNodes.item(0).getFirstChild().getNodeName());
						}
						{
							Element msgElement = (Element) msgNodes.item(0);
							if (msgElement.getNodeType() == Node.ELEMENT_NODE)
							{
								if (((Element) msgNodes.item(0)).getNodeType() == Node.ELEMENT_NODE)
								{

									NodeList FirstNameList = msgElement
											.getElementsByTagName("msg");

									for (int i = 0; i < FirstNameList.getLength(); i++)
									{
										msgg = msgg
												+ " "
												+ FirstNameList.item(i).getChildNodes()
												.item(0).getNodeValue();
									}
								}
							}
							System.out.println("msg sh===" + msgg);

							// The toast is shown even when no msg elements were found, in which
							// case its text is empty.
							Toast.makeText(c, msgg, Toast.LENGTH_LONG).show();

						}

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}


			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns the first node in the list whose name matches tagName ignoring case, or null when
	 * none does.
	 */
	protected Node getNode(String tagName, NodeList nodes)
	{
		for (int x = 0; x < nodes.getLength(); x++)
		{
			Node node = nodes.item(x);
			if (node.getNodeName().equalsIgnoreCase(tagName))
			{
				return node;
			}
		}
		return null;
	}

}
