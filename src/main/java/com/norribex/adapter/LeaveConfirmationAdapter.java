/*
 * Lists jumpers as checkable rows, each showing a formation name resolved against a formation list
 * that the constructor loads from shared preferences. Tapping a row's checkbox toggles that jumper
 * in three static lists: copied jumper objects, ids, and "first last" names. The constructor
 * recreates these lists, so building a new adapter drops any earlier selection. Tapping the
 * formation label opens a full-screen dialog backed by FormationsAdapter. Its callback parses an
 * XML response and, when the status is "1", replaces that row's jumper with a copy carrying the
 * new formation id, then redraws the list.
 */
package com.norribex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.activities.LogbookHistory;
import com.norribex.model.Formation;
import com.norribex.model.GetterSetterLeaveLoadJumper;
import com.norribex.utils.MapWrapper;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LeaveConfirmationAdapter extends BaseAdapter
{
	/**
	 * Holds the caller's own list once the constructor runs, so checked flags and replaced rows
	 * written here are seen by whoever passed it in.
	 */
	ArrayList<GetterSetterLeaveLoadJumper> al_LeaveLoad=new ArrayList<GetterSetterLeaveLoadJumper>();
	public static ArrayList<GetterSetterLeaveLoadJumper> checklist; //ArrayList used for storing the selected jumpers
	Context c;
	GetterSetterLeaveLoadJumper getterSetterLeaveLoadJumper;
	public static Dialog formationDialog;
	public static ArrayList<String> aaa; //ArrayList used for storing selected Jumper Ids
	public static ArrayList<String> bbb; //ArrayList used for storing selected Jumper full names
	/**
	 * Only index 3 is read, when the formation dialog opens, so this list must hold at least four
	 * entries.
	 */
	ArrayList<String> selectedValues;
	/**
	 * Stays empty when nothing has been saved, and then every formation label is left blank.
	 */
	private ArrayList<Formation> formationList =new ArrayList<Formation>();
	
	public LeaveConfirmationAdapter(Context c,ArrayList<String> selectedValues,ArrayList<GetterSetterLeaveLoadJumper> al_LeaveLoad)
	{
		this.selectedValues=selectedValues;
		this.al_LeaveLoad=al_LeaveLoad;
		this.c=c;
		// These are static, so creating any new adapter empties the selection shared through them.
		checklist=new ArrayList<GetterSetterLeaveLoadJumper>();
		aaa=new ArrayList<String>();
		bbb=new ArrayList<String>();

		//Reading the locally saved formation list from shared preferences
		SharedPreferences mPrefs = c.getSharedPreferences("saveformation",Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String json = mPrefs.getString("saved_formations", null);
		// A missing key leaves the formation list empty rather than failing.
		if(json!=null)
		{
		MapWrapper obj = gson.fromJson(json, MapWrapper.class); // Deserialize
		formationList=obj.getFormationList();
		}
}

	@Override
	public int getCount() 
	{
		return al_LeaveLoad.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position itself, not the jumper at that position.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, final ViewGroup parent) 
	{
		// This fresh holder is only used for a newly inflated row; a recycled row swaps it for the
		// holder stored in its tag.
		ViewHolder holder=new ViewHolder();
		getterSetterLeaveLoadJumper=al_LeaveLoad.get(pos);
		
		if(convertView==null)
		{
			convertView=LayoutInflater.from(c).inflate(R.layout.addjumper_adapter, null);
			holder.tv_formation=(TextView) convertView.findViewById(R.id.tv_formation);
			holder.tv_formation.setVisibility(View.VISIBLE);
			holder.layout_adapter=(LinearLayout) convertView.findViewById(R.id.layout_adapter);
			holder.check_add = (CheckBox) convertView.findViewById(R.id.check_add);
			
			// Attached once per inflated view; it reads the tag when fired, so a recycled view
			// updates whichever row it currently shows.
			holder.check_add.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
				{
					int getPosition = (Integer) buttonView.getTag();
					al_LeaveLoad.get(getPosition).setChecked(buttonView.isChecked());
				}
			});

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tag must be set before setChecked below, because setChecked can fire the listener,
		// which would otherwise write this row's state into the previously shown position.
		holder.check_add.setTag(pos);
		holder.check_add.setChecked(al_LeaveLoad.get(pos).isChecked());
		// Clears text left over from a recycled row, so a jumper with no matching formation shows
		// nothing.
		holder.tv_formation.setText("");
		// Id "0" shows the first saved formation as a default: with formations [A, B], a jumper
		// with id "0" shows A.
		if(getterSetterLeaveLoadJumper.getFormation_type_id().equalsIgnoreCase("0") && !formationList.isEmpty())
		{
			holder.tv_formation.setText(formationList.get(0).getF_name());
		}
		else
		{
			// If several formations share the id, the last match's name is the one shown.
			for(int j=0;j<formationList.size();j++)
			{
				if(getterSetterLeaveLoadJumper.getFormation_type_id().equalsIgnoreCase(formationList.get(j).getF_id()))
				{
					holder.tv_formation.setText(formationList.get(j).getF_name());
				}
			}
		}
		holder.tv_formation.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				try
				{
					callDialogFormations( pos, al_LeaveLoad,al_LeaveLoad.get(pos).get_jumper_id());
				}
				catch(NullPointerException e)
				{
					
				}
			}
		});
		holder.check_add.setText(al_LeaveLoad.get(pos).get_jumper_name() +" "+al_LeaveLoad.get(pos).get_last_name());
		holder.check_add.setTag(pos);
		// Replaced on every bind, so the click always acts on the current position.
		holder.check_add.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Log.i("remove at index", "");
				boolean isOkay=false;
				
				// Toggles membership by jumper id: the first click on jumper "12" appends a copy,
				// and a second click removes it.
				for(int i=0;i<checklist.size();i++)
				{
					if (checklist.get(i).get_jumper_id().equals(al_LeaveLoad.get(pos).get_jumper_id())) 
					{
						checklist.remove(i);
						Log.i("checklist", "" + checklist);
						isOkay=true;
						break;
					}
				}
				
				if(isOkay==false)
				{
					// A copy holding only the leader, id and names; formation and checked state
					// are not carried over.
					GetterSetterLeaveLoadJumper selections=new GetterSetterLeaveLoadJumper();
					selections.setLeaderID(al_LeaveLoad.get(pos).getLeaderID());
					selections.set_jumper_id(al_LeaveLoad.get(pos).get_jumper_id());
					selections.set_jumper_name(al_LeaveLoad.get(pos).get_jumper_name());
					selections.set_last_name(al_LeaveLoad.get(pos).get_last_name());
					checklist.add(selections);
				}

				Log.i("remove at index", "");
				boolean isOk = false;
				for (int i = 0; i < aaa.size(); i++) 
				{
					if (aaa.get(i).equals(al_LeaveLoad.get(pos).get_jumper_id())) 
					{
						aaa.remove(i);
						Log.i("aaa", "" + aaa);
						isOk = true;
						break;
					}
				}
				if(isOk == false)
				{
					aaa.add(al_LeaveLoad.get(pos).get_jumper_id());
				}
				
				Log.i("final", "" + aaa);

				boolean isOk2 = false;
				// Names are matched as text, so two jumpers with identical first and last names
				// toggle the same entry.
				for (int i = 0; i < bbb.size(); i++) 
				{
					if (bbb.get(i).equals(al_LeaveLoad.get(pos).get_jumper_name()+" "+al_LeaveLoad.get(pos).get_last_name())) 
					{
						bbb.remove(i);
						Log.i("bbb", "" + bbb);
						isOk2 = true;
						break;
					}
				}
				if(isOk2 == false)
				{
					bbb.add(al_LeaveLoad.get(pos).get_jumper_name()+" "+al_LeaveLoad.get(pos).get_last_name());
				}
			}
		});

		return convertView;
	}

	/**
	 * This method calls a dialog having the list of formations so that the user can associate a formation with a Jumper.
	 */

	public void callDialogFormations(final int pos, final ArrayList<GetterSetterLeaveLoadJumper> al_LeaveLoad,final String jID)
	{
		// This local dialog is the one the callback dismisses.
		final Dialog formationDialog= new Dialog(c,android.R.style.Theme_Translucent_NoTitleBar);
		formationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		formationDialog.setContentView(R.layout.activity_leave_load_previous);
		Window window_earth1 =formationDialog.getWindow(); 
		WindowManager.LayoutParams load_params_earth1=window_earth1.getAttributes(); 
		load_params_earth1.gravity=Gravity.CENTER;
		// Clearing the dim flag keeps the screen behind the dialog from being darkened.
		load_params_earth1.flags&=(~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window_earth1.setAttributes(load_params_earth1);
		formationDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		formationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		formationDialog.show();
		TextView yourload_header=(TextView) formationDialog.findViewById(R.id.yourload_header);
		yourload_header.setText("Formations");
		RelativeLayout rl_top=(RelativeLayout) formationDialog.findViewById(R.id.rl_top);
		rl_top.setVisibility(View.GONE);
		ListView list_leave_load=(ListView) formationDialog.findViewById(R.id.list_leave_load);
		

		// Passing pos and jID lets the callback know which jumper row to update.
		FormationsAdapter formationsAdapter=new FormationsAdapter(c,selectedValues.get(3),formationList,pos,al_LeaveLoad,jID);
		list_leave_load.setAdapter(formationsAdapter);
		//callback of the list view items which are selectable in the above opened dialog
		formationsAdapter.setRecevingData(new FormationsAdapter.RecevingData()
		{

			@Override
			public void onchanged(int position, int jumperPos,String response)
			{
				// An "NA" response leaves the dialog open and changes nothing.
				if(!response.equalsIgnoreCase("NA"))
				{
					formationDialog.dismiss();
					String status = null; //for status : 1 -> OK
					Document doc = null;
					String msg;
					//DOM Parser

					try
					{
						System.out.println("Single response jas " + response);
						DocumentBuilder db=DocumentBuilderFactory.newInstance().newDocumentBuilder();
						// Bytes come from the platform default charset. Any parse failure leaves
						// doc null, which is handled by the toast below.
						doc=db.parse(new ByteArrayInputStream(response.getBytes()));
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
					if(doc==null)
					{
						Toast.makeText(c,"Formation could not be updated",Toast.LENGTH_LONG).show();
						return;
					}
					Element element1 = doc.getDocumentElement();
					status = getValue("status", element1);
					System.out.println("JASSS===" + status);
					if(status.equalsIgnoreCase("1"))
					{
						 GetterSetterLeaveLoadJumper leaveLoadJumper=new GetterSetterLeaveLoadJumper();
						 // The new formation id is the picked list position as text, so choosing
						 // the third row stores "2".
						 leaveLoadJumper.setFormation_type_id(String.valueOf(position));
						 leaveLoadJumper.set_jumper_name(al_LeaveLoad.get(jumperPos).get_jumper_name());
						 leaveLoadJumper.set_last_name(al_LeaveLoad.get(jumperPos).get_last_name());
						 leaveLoadJumper.setLeaderID(al_LeaveLoad.get(jumperPos).getLeaderID());
						 leaveLoadJumper.set_jumper_id(al_LeaveLoad.get(jumperPos).get_jumper_id());
						 leaveLoadJumper.setChecked(al_LeaveLoad.get(jumperPos).isChecked());
						 
						 // A new object replaces the row, with its fields copied from jumperPos.
						 // Keeping the checked flag stops the checkbox from resetting on redraw.
						 al_LeaveLoad.set(pos, leaveLoadJumper);
						 
						 notifyDataSetChanged();
						 
					}
					else
					{
						getValue("msgs", element1);
						// The error text comes from the first msg inside the first msgs element.
						Element em = (Element) element1.getElementsByTagName("msgs").item(0);
						msg=""+getValue("msg", em);
						Toast.makeText(c,""+msg,Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// Uses a bold typeface held statically by LogbookHistory, so that field must already be
		// set.
		yourload_header.setTypeface(LogbookHistory.typefacebold);
	}
	
	//returning the value after parsing response received
	private String getValue(String tag, Element element) 
	{
		// Takes the first element with this tag anywhere below the given element and returns its
		// first child's value, so <status>1</status> yields "1". The tag must exist and have a
		// child, or this throws a NullPointerException.
		NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
		Node node = nodes.item(0);
		return node.getNodeValue();
	}	
	
	/**
	 * Caches the views found once per inflated row, so rebinding skips findViewById.
	 */
	private class ViewHolder
	{
		CheckBox check_add ;
		TextView tv_formation;
		LinearLayout layout_adapter;
	}
	
}
