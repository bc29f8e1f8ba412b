/*
 * Backs the list of loads in JoinLoadActivity. Each row shows a load's name, status, slot count
 * and take-off time. Tapping a row opens a full-screen dialog that lists that load's jumpers
 * through AddPriorJumperAdapter. From the dialog, jumper ids are joined into a bracketed array and
 * either sent as a GET through WebCallTask back to the activity, or posted to remove_jumpers by
 * ConfirmationLeaveLoad. The ids are read from AddPriorJumperAdapter's static list, not from the
 * list passed into the dialog. Both AsyncTask classes share the outer fields status, json, eRoot,
 * msgNodes and mProgressDialog, writing them before or during the background work and reading them
 * in onPostExecute.
 */
package com.norribex.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.norribex.R;
import com.norribex.activities.JoinLoadActivity;
import com.norribex.activities.LeaveLoadConfirmationActivity;
import com.norribex.activities.LoginActivity;
import com.norribex.activities.SetDropZoneActivity;
import com.norribex.httpcall.WebCallTask;
import com.norribex.model.CompantGetterSetter;
import com.norribex.model.GetterSetterLeaveLoad;
import com.norribex.model.GetterSetterLeaveLoadJumper;
import com.norribex.model.JumpersArr;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Row count and row content come from al_leaveLoad; the remaining lists hold jumper data for the
 * dialog or data handed in by the activity.
 */
public class PriorLoadAdapter extends BaseAdapter {
    /**
     * Public and static, so each row tap replaces the single reference with a new dialog, and the
     * back button dismisses whichever dialog it holds at that moment.
     */
    public static Dialog addjumper_dialog_adpt;
    /**
     * status and json are written by whichever AsyncTask last ran doInBackground and are read in
     * its onPostExecute; load_id is read only by SelectLoadToLeave when it builds its URL.
     */
    String status, json, load_id;
    NorribexPreferences pref;
    /**
     * mProgressDialog, msgNodes and eRoot are shared by both AsyncTask classes. A task started
     * while another is still running replaces these references.
     */
    ProgressDialog mProgressDialog;
    NodeList msgNodes;
    Element eRoot;
    /**
     * Request code passed to WebCallTask, together with the JoinLoadActivity, on both select paths
     * of the dialog.
     */
    final int REQUEST_Make_GROUP = 3456;
    /**
     * Copied from LoginActivity's static typeface when the adapter is built, and handed to every
     * AddPriorJumperAdapter this class creates.
     */
    private final Typeface typeface;
    Context c;
    CompantGetterSetter companyInfo;
    ArrayList<String> selectedValues = new ArrayList<>();
    ArrayList<GetterSetterLeaveLoadJumper> al_Leave_Jumpers = new ArrayList<>();
    /**
     * Only myHash has an initializer here, and the constructor then replaces it with the caller's
     * list.
     */
    ArrayList<HashMap<String, ArrayList<JumpersArr>>> HashJumpersArrBean, myHash = new ArrayList<>();
    /**
     * loadsList is reassigned on every row tap to the jumper list of the tapped load.
     */
    ArrayList<JumpersArr> jumpersArrBean = new ArrayList<>(), loadsList = new ArrayList<>();
    ArrayList<GetterSetterLeaveLoad> al_leaveLoad;
    private AddPriorJumperAdapter adapter;

    /**
     * Stores references to the caller's lists rather than copies, so changes the activity makes to
     * al_leaveLoad show after notifyDataSetChanged. Because the parameter is a JoinLoadActivity,
     * the later casts of c to Activity and to JoinLoadActivity rely on this constructor.
     */
    public PriorLoadAdapter(JoinLoadActivity c, ArrayList<GetterSetterLeaveLoad> al_leaveLoad, ArrayList<JumpersArr> jumpersArrBean, ArrayList<HashMap<String, ArrayList<JumpersArr>>> myHash) {
        this.c = c;
        this.myHash = myHash;
        this.al_leaveLoad = al_leaveLoad;
        this.jumpersArrBean = jumpersArrBean;
        this.typeface = LoginActivity.typeface;

    }

    @Override
    public int getCount() {
        // One row per load; al_leaveLoad must be non-null before the list asks for its count.
        return al_leaveLoad.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the load; the code here reads al_leaveLoad
        // directly by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Assigned on every bind. addPriorJumper reads pref for the company name, which works
        // because a dialog can only open from a row that getView has already bound.
        pref = NorribexPreferences.getInstance(c);

        GetterSetterLeaveLoad cgs = new GetterSetterLeaveLoad();
        ViewHolder holder;
        // Recycled rows reuse the holder stored in the view's tag, so findViewById runs only when
        // a row is first inflated.
        if (view == null) {
            // Inflated without a parent, so the layout params declared on the row's root in XML
            // are not applied.
            view = LayoutInflater.from(c).inflate(R.layout.row_select_load_group, null);
            holder = new ViewHolder();
            holder.txtTopBarSoup = (TextView) view.findViewById(R.id.txt_top_bar_soup);
            holder.btnSelect = (RelativeLayout) view.findViewById(R.id.select_load);
            holder.txtStatus = (TextView) view.findViewById(R.id.txt_status);
            holder.txtSlots = (TextView) view.findViewById(R.id.txt_slots);
            holder.edtStatus = (TextView) view.findViewById(R.id.edt_status);
            holder.edtSlots = (TextView) view.findViewById(R.id.edt_slots);
            holder.txtSchedule_takeoff_value = (TextView) view.findViewById(R.id.txt_schedule_takeoff_value);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtTopBarSoup.setText(al_leaveLoad.get(position).getName());
        holder.edtStatus.setText(al_leaveLoad.get(position).getStatus_());
        holder.edtSlots.setText(al_leaveLoad.get(position).getMax_slots());
        // The take-off time is an epoch-seconds string. For example, "3600" becomes "1970/01/01
        // 01:00", which showDateStyles then restyles for the locale.
        String value = TimeFormat((al_leaveLoad.get(position).getTake_off_time()));
        String show = showDateStyles(Locale.getDefault(), value);
        holder.txtSchedule_takeoff_value.setText(show);
        // The listener is set again on every bind, so a recycled row opens the dialog for its
        // current position rather than the one it was first inflated for.
        holder.btnSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Overwrites the loadsList field with the tapped load's jumpers before they are
                // handed to the dialog.
                loadsList = al_leaveLoad.get(position).getJumpersArr();
                for (int i = 0; i < loadsList.size(); i++) {
                    Log.e("loadsList my", loadsList.get(i).getJumperNAME());
                }
                addPriorJumper(loadsList, position);
            }

        });
        return view;
    }

    /**
     * Multiplies by 1000 to turn seconds into the milliseconds Date expects, then prints in GMT so
     * the digits do not depend on the device zone; "86400" gives "1970/01/02 00:00". A null or
     * non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    String TimeFormat(String time) {
        long timestamp = Long.parseLong(time) * 1000;
        Date date1 = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(date1);
    }

    /**
     * Turns a "yyyy/MM/dd HH:mm" string into the locale's medium-date, short-time layout. The
     * parser has no zone set and the output formatter also uses the default zone, so the GMT
     * digits from TimeFormat come out unchanged instead of being shifted to local time.
     */
    String showDateStyles(Locale x, String originalDate) {
        Log.e("today", "" + originalDate);
        String str = null;
        Date date = null;

        SimpleDateFormat parserSDF = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        try {
            // Non-lenient, so out-of-range fields such as month 13 raise ParseException instead of
            // rolling into the next year.
            parserSDF.setLenient(false);
            date = parserSDF.parse(originalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DateFormat df;
        // Uses a MEDIUM date with a SHORT time. The cast to SimpleDateFormat below is what makes
        // toPattern() available to read the layout back.
        df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.SHORT, x);
        SimpleDateFormat sdf = (SimpleDateFormat) df;

        // pattern2 is the date text as written in locale x, and pattern1 is the pattern that
        // produced it.
        String pattern2 = sdf.format(date);
        System.out.println(pattern2);

        String pattern1 = sdf.toPattern();
        Log.e("get pattern", pattern1);

        // Both call sites pass Locale.getDefault(), so sdfOutput's locale matches the one pattern2
        // was written in. With a different x, the parse could fail, and str would then stay null
        // after the catch.
        SimpleDateFormat sdfInput = new SimpleDateFormat(pattern1, Locale.ENGLISH);
        SimpleDateFormat sdfOutput = new SimpleDateFormat(pattern1);

        try {
            parserSDF.setLenient(false);
            // parse with the default locale, print with English names
            str = sdfInput.format(sdfOutput.parse(pattern2));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("get final==", str);
        return str;
    }

    /**
     * Collects every jumper id from AddPriorJumperAdapter's static list, checked or not, in list
     * order; an empty static list gives an empty result.
     */
    public ArrayList<String> AddAlljumperId() {
                List<JumpersArr> bname = AddPriorJumperAdapter.list;
        ArrayList<String> list = new ArrayList<String>();
        list.clear();
        for (int i = 0; i < bname.size(); i++) {
            list.add(bname.get(i).getJumperID());
        }
        return list;

    }

    /**
     * Same walk as AddAlljumperId, but keeps only entries whose checked flag is set, so the result
     * reflects the ticks present at the moment of the call.
     */
    public ArrayList<String> AddedjumperId() {
                List<JumpersArr> bname = AddPriorJumperAdapter.list;
        ArrayList<String> list = new ArrayList<String>();
        list.clear();
        for (int i = 0; i < bname.size(); i++) {
            if (bname.get(i).getChecked()) {
                list.add(bname.get(i).getJumperID());
            }

        }
        return list;

    }

    /**
     * Shown by the three dialog buttons when no ids are found. The OK listener is empty because an
     * AlertDialog closes itself when one of its buttons is pressed.
     */
    void dialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(c).create();
        alertDialog.setTitle(c.getResources().getString(R.string.no_jumper_selected));
        alertDialog.setMessage(c.getResources().getString(R.string.select_jumper_option));
        alertDialog.setButton(c.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * Builds and shows a full-screen dialog for the load at pos and fills its header from
     * al_leaveLoad. It lists the jumpers in list through a new AddPriorJumperAdapter and wires the
     * company-name, back, select-all, select and leave actions. The list argument feeds only the
     * adapter and the select-all loop; the ids that are sent come from AddPriorJumperAdapter's
     * static list.
     */
    public void addPriorJumper(final ArrayList<JumpersArr> list, final int pos) {
        addjumper_dialog_adpt = new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar);
        addjumper_dialog_adpt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addjumper_dialog_adpt.setContentView(R.layout.addjumper);
        Window window = addjumper_dialog_adpt.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the dim flag, so the translucent theme shows the screen underneath without
        // darkening it.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // Keeps the soft keyboard hidden when the dialog opens.
        addjumper_dialog_adpt.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        addjumper_dialog_adpt.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        addjumper_dialog_adpt.show();
        LinearLayout mLinearSearchBar = (LinearLayout) addjumper_dialog_adpt.findViewById(R.id.searchBarBack);
        // Several views of the addjumper layout are hidden below: the search bar, the jumper-list
        // layout, the group button, the team images and the save button. The slot row is forced
        // visible, so the dialog shows this load's header and the option buttons.
        mLinearSearchBar.setVisibility(View.GONE);
        TextView btn_select = (TextView) addjumper_dialog_adpt.findViewById(R.id.btn_select_prior);
        TextView btn_selectAll = (TextView) addjumper_dialog_adpt.findViewById(R.id.btn_selectAll_prior);
        LinearLayout add_prior_options = (LinearLayout) addjumper_dialog_adpt.findViewById(R.id.add_prior_options);
        RelativeLayout listJumper_layuot = (RelativeLayout) addjumper_dialog_adpt.findViewById(R.id.layout_listjumpers);
        TextView tv_leave_topbarsoup = (TextView) addjumper_dialog_adpt.findViewById(R.id.txt_leave_top_bar_soup);
        TextView tv_leave_takeoff_time = (TextView) addjumper_dialog_adpt.findViewById(R.id.txt_leave_schedule_takeoff_value);
        TextView tv_leave_staus = (TextView) addjumper_dialog_adpt.findViewById(R.id.edt_leave_status);
        TextView tv_leave_slots = (TextView) addjumper_dialog_adpt.findViewById(R.id.edt_leave_slots);
        TextView btn_leave = (TextView) addjumper_dialog_adpt.findViewById(R.id.btn_leave);
        RelativeLayout ll_slot_layout = (RelativeLayout) addjumper_dialog_adpt.findViewById(R.id.ll_slot_layout);
        ll_slot_layout.setVisibility(View.VISIBLE);

        tv_leave_topbarsoup.setText(al_leaveLoad.get(pos).getName());
        tv_leave_staus.setText(al_leaveLoad.get(pos).getStatus_());
        tv_leave_slots.setText(al_leaveLoad.get(pos).getMax_slots());
        // Uses the same two-step formatting as the row, so the dialog header shows the take-off
        // time exactly as the row did.
        tv_leave_takeoff_time.setText(showDateStyles(Locale.getDefault(), TimeFormat(al_leaveLoad.get(pos).getTake_off_time())));


        listJumper_layuot.setVisibility(View.GONE);
        add_prior_options.setVisibility(View.VISIBLE);
        btn_select.setVisibility(View.VISIBLE);
        Button btn_make_group = (Button) addjumper_dialog_adpt.findViewById(R.id.btn_select_group);
        btn_make_group.setVisibility(View.GONE);

        RelativeLayout layout_listjumpers = (RelativeLayout) addjumper_dialog_adpt.findViewById(R.id.layout_listjumpers);

        ImageView line = (ImageView) addjumper_dialog_adpt.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        ImageView image_btn_select = (ImageView) addjumper_dialog_adpt.findViewById(R.id.image_btn_select);
        image_btn_select.setVisibility(View.GONE);
        ImageView image_btn_team = (ImageView) addjumper_dialog_adpt.findViewById(R.id.image_btn_team);
        image_btn_team.setVisibility(View.GONE);
        LinearLayout layout_list_teammembers = (LinearLayout) addjumper_dialog_adpt
                .findViewById(R.id.layout_list_teammembers);
        Button btn_cancel = (Button) addjumper_dialog_adpt.findViewById(R.id.btn_save_team);
        btn_cancel.setVisibility(View.GONE);

        final ListView jupmerlist = (ListView) addjumper_dialog_adpt.findViewById(R.id.list_jumper);
        Button txt_company_name = (Button) addjumper_dialog_adpt.findViewById(R.id.txt_company_name_listjumper);
        ImageView btn_back = (ImageView) addjumper_dialog_adpt.findViewById(R.id.btn_back_listjumper);
        final ToggleButton togle_jumpre_btn = (ToggleButton) addjumper_dialog_adpt
                .findViewById(R.id.togle_jumpers);
        togle_jumpre_btn.setChecked(true);
        togle_jumpre_btn.setVisibility(View.GONE);
        // Reads pref, which getView assigned before any row could be tapped.
        txt_company_name.setText(pref.getCmpanySelected());
        TextView txt_togle_jumpre_btn = (TextView) addjumper_dialog_adpt
                .findViewById(R.id.txt_togle);
        txt_togle_jumpre_btn.setVisibility(View.GONE);
        // With an empty list both buttons are disabled here. The two setEnabled calls after the
        // adapter is set apply the same rule again, and those calls decide the final state.
        if (list.size() == 0) {
            btn_select.setEnabled(false);
            btn_cancel.setEnabled(false);

        }
        // A new AddPriorJumperAdapter is made for each dialog and overwrites the adapter field, so
        // the select-all listener always notifies the adapter of the most recently opened dialog.
        adapter = new AddPriorJumperAdapter(c, list, typeface);
        jupmerlist.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        btn_select.setEnabled(list.size() != 0);
        btn_cancel.setEnabled(list.size() != 0);
        txt_company_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Starts SetDropZoneActivity with an empty "value" extra, then finishes the host,
                // which is the JoinLoadActivity given to the constructor.
                Intent i = new Intent(c, SetDropZoneActivity.class);
                i.putExtra("value", "");
                c.startActivity(i);
                ((Activity) c).finish();

            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses through the static field, that is, whichever dialog was opened last.
                addjumper_dialog_adpt.dismiss();
            }
        });
        btn_selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticks every entry of the list passed in and refreshes the adapter on each pass.
                // The ids are then taken from the static list by AddAlljumperId, so every id there
                // is sent whether or not it is ticked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(true);
                    adapter.notifyDataSetChanged();
                }

                if (AddAlljumperId().size() == 0) {
                    dialog();
                }
                else {
                    int val = AddAlljumperId().size();
                    String[] temp = new String[val];
                    // Builds a quoted array string. Ids 12 and 40 give ["12","40"], which
                    // URLEncoder turns into %5B%2212%22%2C%2240%22%5D for the jumper_ids
                    // parameter.
                    String temString = "[";
                    // AddAlljumperId() runs again on every pass and rebuilds the id list each
                    // time; val, taken from the first call, fixes the array size and the position
                    // of the closing bracket.
                    for (int i = 0; i < AddAlljumperId().size(); i++) {
                        temp[i] = AddAlljumperId().get(i);
                        if (i != val - 1) {
                            temString = temString + "\"" + temp[i] + "\",";
                        } else {
                            temString = temString + "\"" + temp[i] + "\"]";
                        }
                    }
                    try {
                        // access_key comes from JoinLoadActivity's static pref rather than this
                        // adapter's pref, and gen() supplies the time value. Any exception in this
                        // block, including UnsupportedEncodingException, only prints a message to
                        // stdout.
                        String addKeypadUrl = Constant.liveUrl + "cfe_jumpers/get_jumpers_info?access_key=" + JoinLoadActivity.pref.getAccessKey() + "&time=" + gen() + "&jumper_ids=" + URLEncoder.encode(temString, "utf-8");
                        System.out.println("jas Add keypad code=======" + addKeypadUrl);
                        // The request goes out only when Util1.isNetWorking reports a connection;
                        // otherwise a toast is shown and nothing is sent.
                        if (Util1.isNetWorking(c)) {
                            new WebCallTask(addKeypadUrl, c, (JoinLoadActivity) c, REQUEST_Make_GROUP, c.getResources().getString(R.string.please_wait)).execute();
                        } else {
                            Toast.makeText(c, c.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        System.out.print("Error: No Internet Connection");
                    }

                }
            }
        });
        btn_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses only ticked jumpers. Unlike the select paths, the ids are not quoted, so 12
                // and 40 give [12,40], which ConfirmationLeaveLoad posts unchanged in its jumpers
                // field.
                if (AddedjumperId().size() == 0) {
                    dialog();
                }
                else {

                    int val = AddedjumperId().size();
                    String[] temp = new String[val];
                    String temString = "[";
                    for (int i = 0; i < AddedjumperId().size(); i++) {
                        temp[i] = AddedjumperId().get(i);
                        if (i != val - 1) {
                            temString = temString + temp[i] + ",";
                        } else {
                            temString = temString + temp[i] + "]";
                        }
                    }
                    // pos is captured from addPriorJumper, so the load id sent belongs to the load
                    // whose dialog is open.
                    ConfirmationLeaveLoad confirmationLeaveLoad = new ConfirmationLeaveLoad(al_leaveLoad.get(pos).getId(), temString);
                    confirmationLeaveLoad.execute();

                }
            }
        });


        btn_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the same request as select-all but limited to ticked jumpers. When nothing
                // is ticked, the no-jumper alert is shown instead.
                if (AddedjumperId().size() == 0) {
                    dialog();
                }
                else {
                    int val = AddedjumperId().size();
                    String[] temp = new String[val];
                    String temString = "[";
                    for (int i = 0; i < AddedjumperId().size(); i++) {
                        temp[i] = AddedjumperId().get(i);
                        if (i != val - 1) {
                            temString = temString + "\"" + temp[i] + "\",";
                        } else {
                            temString = temString + "\"" + temp[i] + "\"]";
                        }
                    }
                    try {
                        String addKeypadUrl = Constant.liveUrl + "cfe_jumpers/get_jumpers_info?access_key=" + JoinLoadActivity.pref.getAccessKey() + "&time=" + gen() + "&jumper_ids=" + URLEncoder.encode(temString, "utf-8");
                        System.out.println("jas Add keypad code=======" + addKeypadUrl);
                        if (Util1.isNetWorking(c)) {
                            new WebCallTask(addKeypadUrl, c, (JoinLoadActivity) c, REQUEST_Make_GROUP, c.getResources().getString(R.string.please_wait)).execute();
                        } else {
                            Toast.makeText(c, c.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        System.out.print("Error: No Internet Connection");
                    }


                }
            }
        });
    }

    /**
     * Caches one row's views so recycled rows skip the lookups.
     */
    private class ViewHolder {
        TextView txtTopBarSoup, txtStatus, txtSlots, edtStatus, edtSlots, txtSchedule_takeoff_value;
        RelativeLayout btnSelect;
    }

    /**
     * Fetches the current user's jumpers for load_id and parses the XML reply into
     * al_Leave_Jumpers. When status is "1" it opens LeaveLoadConfirmationActivity with those
     * jumpers and selectedValues; otherwise it toasts the server's msg text.
     */
    class SelectLoadToLeave extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable spinner that onPostExecute dismisses.
            mProgressDialog = new ProgressDialog(c);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // load_id is read from the outer field at run time, and leader_id is the stored jumper
            // id from pref.
            String url = Constant.liveUrl + "cfe_loads/get_mine_jumpers?access_key=" + pref.getAccessKey() + "&leader_id=" + pref.getJumperId() + "&load_id=" + load_id;
            System.out.println("leave=======" + url);

            try {
                // The reply is parsed as XML despite the field's name; String.valueOf turns the
                // StringBuffer into its text.
                json = String.valueOf(request(url));

                Document doc = null;
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // getBytes() uses the platform default charset, the same one the
                    // InputStreamReader in request decodes with, so the text round-trips as long
                    // as both use that default.
                    doc = builder.parse(new ByteArrayInputStream(json
                            .getBytes()));

                } catch (SAXException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                }
                // If parsing failed, doc is still null and this line throws. The outer catch logs
                // the exception, and status keeps whatever value it held before.
                doc.getDocumentElement().normalize();
                System.out.println("Root element :"
                        + doc.getDocumentElement().getNodeName());
                eRoot = doc.getDocumentElement();
                // Resolves to the outer getValue, which throws when the tag is missing, unlike the
                // copy inside ConfirmationLeaveLoad.
                status = getValue("status", eRoot);

                // Expects one jumpers element whose jumper children each carry jumper_id,
                // first_name and last_name. A missing jumpers element makes item(0) null, and the
                // resulting exception ends parsing through the catch.
                NodeList listNodes = ((Element) eRoot
                        .getElementsByTagName("jumpers").item(0))
                        .getElementsByTagName("jumper");
                // Replaced only once the reply has parsed this far; a failure before this point
                // leaves the previous run's list in place.
                al_Leave_Jumpers = new ArrayList<>();
                for (int i = 0; i < listNodes.getLength(); i++) {
                    GetterSetterLeaveLoadJumper cgs = new GetterSetterLeaveLoadJumper();
                    String _jumper_id = getValue("jumper_id",
                            (Element) listNodes.item(i));
                    String _jumper_name = getValue("first_name",
                            (Element) listNodes.item(i));
                    String _last_name = getValue("last_name",
                            (Element) listNodes.item(i));
                    cgs.set_jumper_id(_jumper_id);
                    cgs.set_jumper_name(_jumper_name);
                    cgs.set_last_name(_last_name);
                    al_Leave_Jumpers.add(cgs);
                }
            } catch (Exception e) {
                Log.e("log_tag>>>>>>>", "Error converting result " + e.toString());
            }

            // Results travel through the shared fields rather than through the return value.
            return null;
        }

        /**
         * Plain GET that joins the body lines without separators, since readLine strips the line
         * breaks. On IOException it returns whatever was read so far, possibly nothing. The local
         * c shadows the adapter's Context c inside this method.
         */
        private StringBuffer request(String url) {
            URL u = null;
            HttpURLConnection c = null;
            InputStream in = null;
            StringBuffer sb = new StringBuffer();
            try {
                u = new URL(url);
                c = (HttpURLConnection) u.openConnection();
                c.setRequestProperty("User-Agent", "");
                c.setRequestMethod("GET");
                c.setDoInput(true);
                c.connect();

                in = c.getInputStream();

                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                String line = "";
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return sb;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // status is set in doInBackground. If that run failed before reaching it, the value
            // left by an earlier task is used.
            if (status.equalsIgnoreCase("1")) {
                Intent i = new Intent(c, LeaveLoadConfirmationActivity.class);
                i.putExtra("leaveload_jumpers", al_Leave_Jumpers);
                i.putExtra("selectedValues", selectedValues);
                c.startActivity(i);
            } else {
                // The error reply is expected to hold a msgs element with a msg child, whose text
                // becomes the toast; the first-child check only prints the child's name.
                msgNodes = eRoot.getElementsByTagName("msgs");
                if (msgNodes.item(0).getFirstChild() != null) {
                    String sub_fields = msgNodes.item(0).getFirstChild()
                            .getNodeName();
                    System.out.println("csdcs===" + msgNodes.item(0).getFirstChild()
                            .getNodeName());
                }
                String msg = getValue("msg",
                        (Element) msgNodes.item(0));
                Toast.makeText(c, msg, Toast.LENGTH_LONG)
                        .show();
            }
        }

    }

    /**
     * Posts the ticked jumper ids for one load to remove_jumpers and reads status from the XML
     * reply. On "1" it shows the removed toast and restarts JoinLoadActivity; otherwise it toasts
     * the server's message.
     */
    @SuppressWarnings("deprecation")
    class ConfirmationLeaveLoad extends AsyncTask<String, String, String> {
        /**
         * temString is the unquoted bracketed id list built by the leave button, for example
         * [12,40].
         */
        String loadID, temString;

        public ConfirmationLeaveLoad(String loadID, String temString) {
            this.loadID = loadID;
            this.temString = temString;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.e("idddd", loadID + " 22and22 " + temString);
            mProgressDialog = new ProgressDialog(c);
            mProgressDialog.setMessage(c.getResources().getString(R.string.please_wait));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The parameters go in the POST body, encoded by getQuery, not in the URL.
            String url = Constant.liveUrl + "cfe_loads/remove_jumpers";
            try {
                List<NameValuePair> parameters = new ArrayList<>(2);
                parameters.add(new BasicNameValuePair("access_key", pref.getAccessKey()));
                parameters.add(new BasicNameValuePair("leader_id", pref.getJumperId()));
                parameters.add(new BasicNameValuePair("load_id", loadID));
                parameters.add(new BasicNameValuePair("jumpers", temString));

                Log.i("Url for remove", "=== " + url);
                json = String.valueOf(requestPost(url, parameters));
                System.out.println("Js===confrm===" + json);


                Document doc = null;
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    doc = builder.parse(new ByteArrayInputStream(json
                            .getBytes()));

                } catch (SAXException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                }
                // A failed parse leaves doc null. The NullPointerException here is caught below,
                // and status is left unchanged.
                doc.getDocumentElement().normalize();
                System.out.println("Root element :"
                        + doc.getDocumentElement().getNodeName());
                eRoot = doc.getDocumentElement();
                // Resolves to the inner getValue, which returns an empty string instead of
                // throwing when status is absent.
                status = getValue("status", eRoot);
                System.out.println("status========" + status);

            } catch (Exception e) {
                Log.e("log_tag>>>>>>>", "Error converting result " + e.toString());
            }

            return null;
        }

        /**
         * Writes the form-encoded body, then reads the whole reply into one line of text. An
         * IOException is printed and the partial buffer is returned; the finally block disconnects
         * whenever a connection was opened.
         */
        private StringBuffer requestPost(String url, List<NameValuePair> parameters) {
            StringBuffer sb = new StringBuffer();
            HttpURLConnection conn = null;
            try {

                URL u = new URL(url);
                conn = (HttpURLConnection) u.openConnection();
                conn.setRequestProperty("User-Agent", "");
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // The body is written and closed before getInputStream, which then reads the
                // server's reply to that body.
                conn.connect();

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getQuery(parameters));
                writer.flush();
                writer.close();
                os.close();

                InputStream in = conn.getInputStream();

                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                String line = "";
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return sb;
        }

        /**
         * Joins name=value pairs with &, URL-encoding each side. access_key "a b" and jumpers
         * "[12,40]" give access_key=a+b&jumpers=%5B12%2C40%5D.
         */
        private String getQuery(List<NameValuePair> parameters)
                throws UnsupportedEncodingException {
            StringBuilder result = new StringBuilder();
            boolean first = true;

            for (NameValuePair pair : parameters) {
                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }

            return result.toString();
        }

        /**
         * Reads the text of the first child of the first element named tag. When the tag is
         * missing or has no children, the exception is logged and "" is returned, so callers get
         * an empty string instead of an exception.
         */
        private String getValue(String tag, Element element) {
            String nodeValue = "";
            try {
                NodeList nodes = element.getElementsByTagName(tag).item(0)
                        .getChildNodes();
                Node node = nodes.item(0);
                nodeValue = node.getNodeValue();
            } catch (Exception exception) {
                Log.e("JoinLoad", "Null TAG = " + tag);
            }
            return nodeValue;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            try {
                // If status is null, equalsIgnoreCase throws and the catch shows the network-error
                // toast. Any exception on the message path below ends in that same toast.
                if (status.equalsIgnoreCase("1")) {
                    Toast.makeText(c, c.getResources().getString(R.string.jumper_removed), Toast.LENGTH_SHORT).show();
                    // Starts a new JoinLoadActivity and finishes the current one, so the load
                    // screen is shown again after the removal.
                    Intent i = new Intent(c, JoinLoadActivity.class);
                    c.startActivity(i);
                    ((Activity) c).finish();
                } else {
                    // The failure reply is expected to hold msgs with a msg child; its text is
                    // toasted, and it is "" when msg is absent.
                    msgNodes = eRoot.getElementsByTagName("msgs");
                    if (msgNodes.item(0).getFirstChild() != null) {
                        String sub_fields = msgNodes.item(0).getFirstChild().getNodeName();
                        System.out.println("csdcs===" + msgNodes.item(0).getFirstChild()
                                .getNodeName());
                    }
                    String msg = getValue("msg", (Element) msgNodes.item(0));
                    Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(c, c.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Returns the text of the first child of the first element named tag under element. A missing
     * tag or an element with no children makes this throw NullPointerException, and a first child
     * that is itself an element yields null.
     */
    private String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0)
                .getChildNodes();
        Node node = nodes.item(0);
        return node.getNodeValue();
    }

    /**
     * Linear search for the first node whose name equals tagName, ignoring case. Returns null when
     * nothing matches or the list is empty.
     */
    protected Node getNode(String tagName, NodeList nodes) {
        for (int x = 0; x < nodes.getLength(); x++) {
            Node child = nodes.item(x);
            if (child.getNodeName().equalsIgnoreCase(tagName))
                return child;
        }
        return null;
    }

    /**
     * Seeds a new Random with the current time in milliseconds, so two calls within the same
     * millisecond return the same value. nextInt(2) gives 0 or 1, and adding Min makes 1 or 2; a 2
     * with a second draw of 345 gives 20345, so results lie between 10000 and 29999.
     */
    public int gen() {
        int Min = 1;
        int Max = 2;

        Random random = new Random(System.currentTimeMillis());
        int value1 = random.nextInt(Max);
        int value2 = value1 + Min;
        // five-digit number whose leading digit is 1 or 2
        int value = value2 * 10000 + random.nextInt(10000);
        return value;
    }
}
