/*
 * Lists joinable loads as rows and, when a row is tapped, fetches the jumpers tied to that load
 * from the server and opens the leave-load confirmation screen. getView fills each row. Its click
 * handler copies the row's values into shared fields and the selectedValues list, then starts one
 * of two background tasks: the stand-by row (id "0") asks for the leader's jumpers, and any other
 * row asks for the jumpers on that load id. Both tasks fetch XML through request, read fields with
 * getValue, and store the outcome in the shared status, eRoot and al_Leave_Jumpers fields. Back on
 * the main thread they either launch the confirmation activity when status is "1" or show the
 * server's message as a toast.
 */
package com.norribex.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.norribex.activities.LeaveLoadConfirmationActivity;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.model.CompantGetterSetter;
import com.norribex.model.GetterSetterLeaveLoad;
import com.norribex.model.GetterSetterLeaveLoadJumper;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LeaveLoadAdapter extends BaseAdapter implements ResponseInterface {
    Element eRoot;
    NodeList msgs;
    CompantGetterSetter gs;
    /**
     * Holds the result of the latest request. "1" means success, and "v" is the value restored
     * when a request or parse fails, so any value other than "1" sends onPostExecute to the
     * message branch.
     */
    String status = "v";
    /**
     * Set by the click handler from the tapped row and read later by the tasks. leave_time_check
     * goes to the confirmation screen as its own extra, while self_manifested travels inside
     * selectedValues.
     */
    String leave_time_check, self_manifested;
    Context context;
    NorribexPreferences pref;
    /**
     * Copies of the tapped row's fields. SelectLoadToLeave reads load_id when it builds its URL,
     * so the field must be assigned before that task is started.
     */
    String load_name, load_status, load_slots, load_id, load_time,
            load_take_off_time;
    /**
     * Rebuilt on every tap with seven entries in a fixed order, and passed whole to the
     * confirmation screen.
     */
    ArrayList<String> selectedValues = new ArrayList<>();
    ArrayList<GetterSetterLeaveLoad> al_leaveLoad = new ArrayList<GetterSetterLeaveLoad>();
    /**
     * Each task replaces this with the jumpers parsed from the latest response. It is sent as an
     * extra only when status is "1".
     */
    ArrayList<GetterSetterLeaveLoadJumper> al_Leave_Jumpers = new ArrayList<GetterSetterLeaveLoadJumper>();

    /**
     * The list is kept by reference, so later changes made through the caller's reference show up
     * after notifyDataSetChanged.
     */
    public LeaveLoadAdapter(Context context,
                            ArrayList<GetterSetterLeaveLoad> al_leaveLoad) {
        this.context = context;
        this.al_leaveLoad = al_leaveLoad;
    }

    @Override
    public int getCount() {
        return al_leaveLoad.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // pref is fetched here rather than in the constructor, and both tasks read the access key
        // from it. A row is always drawn before it can be tapped, so pref is set before any task
        // starts.
        pref = NorribexPreferences.getInstance(context);
        GetterSetterLeaveLoad gs = new GetterSetterLeaveLoad();
        ViewHolder holder = null;
        // Rows are recycled. A layout is inflated and its views cached in a ViewHolder only when
        // no old row is offered; otherwise the cached holder is reused and every text below is
        // overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.row_select_load_group, null);
            holder = new ViewHolder();
            holder.txtTopBarSoup = (TextView) convertView
                    .findViewById(R.id.txt_top_bar_soup);
            holder.btnSelect = (RelativeLayout) convertView
                    .findViewById(R.id.select_load);
            holder.txtStatus = (TextView) convertView
                    .findViewById(R.id.txt_status);
            holder.txtStatus.setText("Status: ");
            holder.txtSlots = (TextView) convertView
                    .findViewById(R.id.txt_slots);
            holder.edtStatus = (TextView) convertView
                    .findViewById(R.id.edt_status);

            holder.edtSlots = (TextView) convertView
                    .findViewById(R.id.edt_slots);

            holder.txtSchedule_takeoff_value = (TextView) convertView
                    .findViewById(R.id.txt_schedule_takeoff_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The entry with id "0" is the stand-by row. Its title is fixed to "Stand By" instead of
        // its name, and its status shows "1" instead of the load's status.
        if (al_leaveLoad.get(position).getId().equals("0"))

        {
            holder.txtTopBarSoup.setText("Stand By");
        } else

        {
            holder.txtTopBarSoup.setText(al_leaveLoad.get(position).getName());
        }

        if (al_leaveLoad.get(position).getId().equals("0"))

        {
            holder.edtStatus.setText("1");
        } else

        {
            holder.edtStatus.setText(al_leaveLoad.get(position).getStatus_());
        }
        holder.edtSlots.setText(al_leaveLoad.get(position).getSlots());
        // Example: mins "15" and take-off time "10:30" display as "15 MINS 10:30".
        holder.txtSchedule_takeoff_value.setText(al_leaveLoad.get(position).getMins()+" MINS "+ al_leaveLoad.get(position).getTake_off_time());
        // A new listener is set on every bind, so the captured position refers to the row now
        // shown and not the one the recycled view first held.
        holder.btnSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Values are copied into fields at tap time because the background task and
                // onPostExecute read them later from the adapter, not from the row.
                load_name = al_leaveLoad.get(position).getName();
                load_status = al_leaveLoad.get(position).getStatus_();
                load_slots = al_leaveLoad.get(position).getSlots();
                load_id = al_leaveLoad.get(position).getId();
                load_time = al_leaveLoad.get(position).getMins();
                leave_time_check = al_leaveLoad.get(position).getLeave_load_before();
                load_take_off_time = al_leaveLoad.get(position).getTake_off_time();
                self_manifested = al_leaveLoad.get(position).getSelf_manifested();
                // The order is name, status, slots, id, mins, take-off time, self_manifested.
                // Values are identified only by index, so inserting or reordering entries shifts
                // every later position.
                selectedValues = new ArrayList<>();
                selectedValues.add(load_name);
                selectedValues.add(load_status);
                selectedValues.add(load_slots);
                selectedValues.add(load_id);
                selectedValues.add(load_time);
                selectedValues.add(load_take_off_time);
                selectedValues.add(self_manifested);
                Log.e(".........","self_manifested=====.............."+self_manifested);

                // Without a connection no task starts and only a toast is shown.
                if (Util1.isNetWorking(context)) {

                    // load id "0" is the stand-by entry
                    if (load_id.equals("0") ) {
                        Log.e("if.....","............");
                        // The stand-by row has no load of its own, so the request that sends no
                        // load id is used.
                        new SelectLoadToLeavetoremoveload().execute();

                    } else {
                        Log.e("else.....","............");
                        new SelectLoadToLeave().execute();
                    }

                } else {
                    Toast.makeText(
                            context,
                            context.getResources()
                                    .getString(R.string.no_internet_connection),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView txtStatus, txtSlots, txtSchedule_takeoff_value;
        TextView txtTopBarSoup, edtStatus, edtSlots;
        RelativeLayout btnSelect;
    }

    /**
     * Left empty; the results of this adapter's requests arrive through the AsyncTask classes
     * instead of these callbacks.
     */
    @Override
    public void onResponse(String resp, int i) {

    }

    @Override
    public void onError(String errorString) {
    }

    /**
     * Holds the raw text of the most recent response. Both tasks write to it.
     */
    String json;

    /**
     * Requests the jumpers on load_id. doInBackground does the network call and parsing off the
     * main thread and only sets fields. onPostExecute, on the main thread, reads status to choose
     * between opening the confirmation screen and showing a message.
     */
    class SelectLoadToLeave extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog shown here is dismissed in onPostExecute, and also in the catch
            // when fetching or parsing fails.
            Util1.showProgress(context, "Please wait....");
        }

        protected String doInBackground(String... params) {

            try {
                String link = "";

                // The access key comes from pref, which getView sets. load_id is the field set by
                // the last tap.
                link = Constant.liveUrl + "cfe_loads/get_mine_jumpers?access_key="+ pref.getAccessKey() + "&load_id="+ load_id;
                System.out.println("leave======="+"cfe_loads/get_mine_jumpers?load_id="+ load_id);
                try {
// sending data to web
                    json = String.valueOf(request(link));

                    Document doc = null;
                    // Parse errors are only printed here and leave doc null. The next line then
                    // throws, and the outer catch sets status to "v".
                    try {
                        doc = DocumentBuilderFactory.newInstance()
                                .newDocumentBuilder()
                                .parse(new ByteArrayInputStream(json.getBytes()));
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    }
                    // normalize merges adjacent text nodes, so getValue, which reads only the
                    // first child node, sees the whole text.
                    doc.getDocumentElement().normalize();
                    System.out.println("Root element :"
                            + doc.getDocumentElement().getNodeName());
                    eRoot = doc.getDocumentElement();
                    // getValue throws if the tag is missing or empty, which also lands in the
                    // catch and gives status "v".
                    status = getValue("status", eRoot);

                    // Only the first jumpers element is read, and its jumper descendants become
                    // the list. An empty jumpers element gives an empty list while status can
                    // still be "1".
                    Element e_jumpers = (Element) eRoot.getElementsByTagName(
                            "jumpers").item(0);
                    NodeList nList_jumpers = e_jumpers
                            .getElementsByTagName("jumper");
                    al_Leave_Jumpers = new ArrayList<GetterSetterLeaveLoadJumper>();
                    // Each jumper needs jumper_id, first_name, last_name, formation_type_id and
                    // leader_id. A single missing tag throws, abandons the rest of the list and
                    // leaves status "v".
                    for (int i = 0; i < nList_jumpers.getLength(); i++) {

                        GetterSetterLeaveLoadJumper gslje = new GetterSetterLeaveLoadJumper();

                        String name = getValue("jumper_id",
                                (Element) nList_jumpers.item(i));

                        String nname = getValue("first_name",
                                (Element) nList_jumpers.item(i));
                        String lname = getValue("last_name",
                                (Element) nList_jumpers.item(i));

                        String forma = getValue("formation_type_id",
                                (Element) nList_jumpers.item(i));


                        gslje.setLeaderID(getValue("leader_id", (Element) nList_jumpers
                                .item(i)));
                        gslje.set_jumper_id(name);
                        gslje.setFormation_type_id(forma);
                        gslje.set_jumper_name(nname);
                        gslje.set_last_name(lname);
                        // Every jumper starts unchecked.
                        gslje.setChecked(false);
                        al_Leave_Jumpers.add(gslje);
                    }

                } catch (Exception e) {
                    // Any failure while fetching or parsing is reported as status "v", so
                    // onPostExecute takes the message branch.
                    status = "v";
                    Log.e("log_tag>>>>>>>", "Error converting result " + e);
                    try {
                        Util1.dismissProgress();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Util1.dismissProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only status "1" opens the confirmation screen. It passes leave_time_check, the
            // parsed jumpers and the seven selected values as extras.
            if (status.equalsIgnoreCase("1")) {

                Intent intent = new Intent(context, LeaveLoadConfirmationActivity.class);
                intent.putExtra("leave_time_check", leave_time_check);
                intent.putExtra("leaveload_jumpers", al_Leave_Jumpers);
                intent.putExtra("selectedValues", selectedValues);
                context.startActivity(intent);
            } else {
                try {
                    // Shows the text of the msg element inside the first msgs element. If eRoot,
                    // msgs or msg is missing, the catch shows a generic message instead.
                    msgs = eRoot.getElementsByTagName("msgs");
                    if (msgs.item(0).getFirstChild() != null) {
                        System.out.println("csdcs==="
                                + msgs.item(0).getFirstChild().getNodeName());
                    }
                    String msg = getValue("msg",
                            (Element) msgs.item(0));
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Follows the same flow as SelectLoadToLeave, but requests the leader's jumpers for the
     * stand-by row.
     */
    class SelectLoadToLeavetoremoveload extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Util1.showProgress(context, "Please wait....");
        }

        protected String doInBackground(String... params) {

            try {
                String link = "";

                // The URL carries only the access key and no load id.
                link = Constant.liveUrl + "cfe_loads/get_leader_jumpers?access_key="+ pref.getAccessKey();
                System.out.println("leave======="+"cfe_loads/get_leader_jumpers");
                try {
// sending data to web
                    json = String.valueOf(request(link));

                    Document doc = null;
                    try {
                        doc = DocumentBuilderFactory.newInstance()
                                .newDocumentBuilder()
                                .parse(new ByteArrayInputStream(json.getBytes()));
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    }
                    doc.getDocumentElement().normalize();
                    System.out.println("Root element :"
                            + doc.getDocumentElement().getNodeName());
                    eRoot = doc.getDocumentElement();
                    status = getValue("status", eRoot);


                    Element e_jumpers = (Element) eRoot.getElementsByTagName(
                            "jumpers").item(0);
                    NodeList nList_jumpers = e_jumpers
                            .getElementsByTagName("jumper");
                    al_Leave_Jumpers = new ArrayList<GetterSetterLeaveLoadJumper>();
                    for (int i = 0; i < nList_jumpers.getLength(); i++) {

                        GetterSetterLeaveLoadJumper gslje = new GetterSetterLeaveLoadJumper();

                        String name = getValue("jumper_id",
                                (Element) nList_jumpers.item(i));

                        String nname = getValue("first_name",
                                (Element) nList_jumpers.item(i));
                        String lname = getValue("last_name",
                                (Element) nList_jumpers.item(i));

                        String forma = getValue("formation_type_id",
                                (Element) nList_jumpers.item(i));


                        gslje.setLeaderID(getValue("leader_id", (Element) nList_jumpers
                                .item(i)));
                        gslje.set_jumper_id(name);
                        gslje.setFormation_type_id(forma);
                        gslje.set_jumper_name(nname);
                        gslje.set_last_name(lname);
                        gslje.setChecked(false);
                        al_Leave_Jumpers.add(gslje);
                    }

                } catch (Exception e) {
                    // As in the other task, a failure here makes onPostExecute show a message
                    // instead of opening the confirmation screen.
                    status = "v";
                    Log.e("log_tag>>>>>>>", "Error converting result " + e);
                    try {
                        Util1.dismissProgress();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Util1.dismissProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (status.equalsIgnoreCase("1")) {

                Intent intent = new Intent(context, LeaveLoadConfirmationActivity.class);
                intent.putExtra("leave_time_check", leave_time_check);
                intent.putExtra("leaveload_jumpers", al_Leave_Jumpers);
                intent.putExtra("selectedValues", selectedValues);
                context.startActivity(intent);
            } else {
                try {
                    msgs = eRoot.getElementsByTagName("msgs");
                    if (msgs.item(0).getFirstChild() != null) {
                        System.out.println("csdcs==="
                                + msgs.item(0).getFirstChild().getNodeName());
                    }
                    String msg = getValue("msg",
                            (Element) msgs.item(0));
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Performs a blocking GET and returns the body with its line breaks dropped, because readLine
     * strips them and the lines are appended directly. It must run off the main thread, as both
     * tasks do.
     */
    private StringBuffer request(String urlString) {

        StringBuffer stb = new StringBuffer();
        HttpURLConnection con = null;
        try {
            URL url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            // Sends an empty User-Agent header.
            con.setRequestProperty("User-Agent", "");
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.connect();

            // getInputStream throws for error status codes. On any IOException the trace is
            // printed and whatever was read so far is returned, possibly an empty buffer.
            InputStream io = con.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(io));
            String line;
            try {
                while ((line = br.readLine()) != null) {
                    stb.append(line);
                }
            } finally {
                // Closing the reader in finally releases the stream even if reading fails midway.
                // The outer finally disconnects whenever a connection was opened.
                br.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }


        return stb;

    }

    /**
     * Returns the value of the first child node of the first descendant named item, searching the
     * whole subtree in document order. Example: for <jumper><jumper_id>42</jumper_id></jumper>,
     * getValue("jumper_id", jumper) gives "42". A missing tag or an empty element makes the chain
     * throw NullPointerException.
     */
    private String getValue(String item, Element element) {
        return element.getElementsByTagName(item).item(0).getChildNodes().item(0).getNodeValue();
    }
}
