/*
 * Shows one row per load from al_SelectLoad and, when a row is tapped, asks the server to add the
 * jumpers in al_Main to that load. The tap stores the row's id, name and minutes in adapter
 * fields, then starts a Select task that reads those fields instead of taking arguments. Select
 * builds a JSON array from al_Main, posts it form-encoded with the stored access key, jumper id
 * and load id, parses the reply as XML and keeps its status and root element in shared fields. On
 * the main thread, status "1" opens the confirmation screen; otherwise a network error or the
 * server's messages are shown as a toast.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SelectLoad_recyclerAdapter extends RecyclerView.Adapter<SelectLoad_recyclerAdapter.MyViewHolder> {
    Context c;
    NorribexPreferences pref;
     /**
      * Each entry maps "detail" and "paytype" to lists of string maps; doInBackground reads only
      * the first "detail" map and scans every "paytype" entry.
      */
     ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main ;
    ArrayList<HashMap<String, String>> al_SelectLoad = new ArrayList<>();

    NodeList n;
    Element eRoot;

    static InputStream is = null;
    JSONObject jObj = null;
    String json = "";
     HttpResponse response;
    /**
     * Set in the background thread and read in onPostExecute; "1" is the only value treated as
     * success.
     */
    String status = "";
    String load_id;
    CompantGetterSetter gs;
    ProgressDialog mProgressDialog;
    Typeface typeface;
    String load_name;
    String load_time;





    public SelectLoad_recyclerAdapter(Context c, ArrayList<HashMap<String, String>> al_SelectLoad,ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> al_Main) {

        this.c = c;
        this.al_SelectLoad = al_SelectLoad;
        this.al_Main = al_Main;
        typeface = LoginActivity.typeface;

    }




    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_load_group, parent, false);
        return new MyViewHolder(itemView);
    }

        @Override
        public void onBindViewHolder(MyViewHolder view, final int position) {

        // doInBackground reads pref later, so at least one row must have been bound before a tap
        // can send a request.
        pref = NorribexPreferences.getInstance(c);
        view.txtTopBarSoup.setText(al_SelectLoad.get(position).get("name"));
        view.edtStatus.setText(al_SelectLoad.get(position).get("status"));
        view.edtSlots.setText(al_SelectLoad.get(position).get("slots"));
        // Example: mins "15" and take_off_time "10:30" show as "15 MINS 10:30".
        view.txtSchedule_takeoff_value.setText(al_SelectLoad.get(position).get("mins")+" MINS "+al_SelectLoad.get(position).get("take_off_time"));





        view.SelectLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("al_Main.size()", "haah"+al_Main.size());

                    // These three fields are overwritten on every tap and read later by the task
                    // and its onPostExecute.
                    load_id = al_SelectLoad.get(position).get("id");
                    load_name = al_SelectLoad.get(position).get("name");
                    load_time = al_SelectLoad.get(position).get("mins");

                    new Select().execute();
                      }
          });



    }

    @Override
    public int getItemCount() {
        return al_SelectLoad.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means a holder is only reused for the same
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Holds the row's views; the bind step fills only the title, the two edt fields and the
     * schedule value, and the row layout is the click target.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTopBarSoup,txtStatus,txtSlots,edtStatus,edtSlots,txtSchedule_takeoff_value;
        RelativeLayout SelectLoad;

        public MyViewHolder(View view) {
            super(view);
            txtTopBarSoup = (TextView) view.findViewById(R.id.txt_top_bar_soup);
            SelectLoad = (RelativeLayout) view.findViewById(R.id.select_load);
            txtStatus = (TextView) view.findViewById(R.id.txt_status);
            txtSlots = (TextView) view.findViewById(R.id.txt_slots);
            edtStatus = (TextView) view.findViewById(R.id.edt_status);
            edtSlots = (TextView) view.findViewById(R.id.edt_slots);
            txtSchedule_takeoff_value = (TextView) view.findViewById(R.id.txt_schedule_takeoff_value);

        }
    }

    /**
     * Runs the join request off the main thread, keeping its result in the adapter's status and
     * eRoot fields for onPostExecute.
     */
    class Select extends AsyncTask<String, String, String> {

        Select(){


        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing these lets onPostExecute tell this run's outcome from an earlier one: eRoot
            // stays null unless a reply is parsed.
            status = "";
            eRoot = null;
            mProgressDialog = new ProgressDialog(c);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        /**
         * Always returns null; the outcome travels through the status and eRoot fields.
         */
        protected String doInBackground(String... arg0) {

            JSONArray jArry = new JSONArray();
            try {

                // Builds one JSON object per al_Main entry, in list order, from the entry's first
                // "detail" map. That map must hold default_pay, default_jump and type, since
                // equals is called on their values.
                for(int i=0;i<al_Main.size();i++) {

                    Log.i("size of loadsList", "" + al_Main.size());
                    JSONObject jsonobj = new JSONObject();
                    Log.i("i==","" + i);
                    // In both branches jumper_pay_type ends up equal to default_pay.
                    if(al_Main.get(i).get("detail").get(0).get("default_pay").equals("0")){
                        jsonobj.put("jumper_pay_type", "0");
                    }else{
                        jsonobj.put("jumper_pay_type",al_Main.get(i).get("detail").get(0).get("default_pay"));
                    }
                    // An empty default_jump sends jump type "1"; otherwise the value is copied.
                    if(al_Main.get(i).get("detail").get(0).get("default_jump").equalsIgnoreCase("")){
                        jsonobj.put("jumper_jump_type", "1");
                    }else{
                        jsonobj.put("jumper_jump_type",al_Main.get(i).get("detail").get(0).get("default_jump"));
                    }
                    // An empty default_jump also sets formation_type_id to "1"; otherwise
                    // default_formation_id is sent, and any failure there just leaves the key out.
                    if(al_Main.get(i).get("detail").get(0).get("default_jump").equalsIgnoreCase("")){
                        jsonobj.put("formation_type_id","1");
                        Log.e("## noooooo", "");
                    }else{
                        try {
                            Log.e("## FOr_ID", al_Main.get(i).get("detail").get(0).get("default_formation_id"));
                            Log.e("## FOr_name", al_Main.get(i).get("detail").get(0).get("default_formation_name"));

                            jsonobj.put("formation_type_id", al_Main.get(i).get("detail").get(0).get("default_formation_id"));
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    Log.i("out of all condition", "klklk");
                    // Example: type "team" takes jumper_id from the "jumper_id" key, while any
                    // other type takes it from "id".
                    if(al_Main.get(i).get("detail").get(0).get("type").equalsIgnoreCase("team")){
                        jsonobj.put("jumper_id",al_Main.get(i).get("detail").get(0).get("jumper_id"));
                    }else{
                        jsonobj.put("jumper_id",al_Main.get(i).get("detail").get(0).get("id"));
                    }

                    // Looks for paytype entries whose id equals default_pay, ignoring pay ids "-1"
                    // and "0". Example: default_pay "3" with an entry {id "3", dz_id "7"} adds
                    // jumper_pay_type_dz_id "7". A later match overwrites an earlier one, and an
                    // empty or missing dz_id adds nothing.
                    String def_payId=al_Main.get(i).get("detail").get(0).get("default_pay");
                    ArrayList<HashMap<String,String>> ManinList_paytype = al_Main.get(i).get("paytype");
                    for(int ptype=0;ptype<ManinList_paytype.size();ptype++){
                        Log.e("JAS ","IDS ##"+ManinList_paytype.get(ptype).get("id"));
                        if(ManinList_paytype.get(ptype).get("id").equalsIgnoreCase(def_payId) && !def_payId.equalsIgnoreCase("-1")&& !def_payId.equalsIgnoreCase("0")){
                            if((ManinList_paytype.get(ptype).get("dz_id")!=null)&&
                                    (!ManinList_paytype.get(ptype).get("dz_id").equalsIgnoreCase(""))
                                    ){
                                jsonobj.put("jumper_pay_type_dz_id", ManinList_paytype.get(ptype).get("dz_id"));
                            }

                        }
                    }
                    Log.e("myselection", String.valueOf(jsonobj));
                    jArry.put(jsonobj);

                }
            }catch (JSONException e) {
                e.printStackTrace();
            }

            String url_add_jumpers = Constant.liveUrl + "cfe_loads/add_jumpers";
            Log.w("kkkkkkkkkkkk++",url_add_jumpers);
            try {

                // These pairs become the form body through getQuery.
                ContentValues cv = new ContentValues();
                cv.put("access_key",pref.getAccessKey());
                cv.put("leader_id",pref.getJumperId());
                cv.put("load_id",load_id);
                cv.put("jumpers",jArry.toString());
                Log.w("kkkkkkkkkkkk++",url_add_jumpers+"/leaderid="+pref.getJumperId()+"&load_id="+load_id+"&jumpers="+jArry);

                // request yields an empty buffer on an I/O failure. Parsing that fails, doc stays
                // null, and the call on doc below throws into the outer catch, so eRoot stays null
                // and the network error is shown.
                json = String.valueOf(request(url_add_jumpers,cv));
                System.out.println("Js======" + json);

                Document doc = null;
                DocumentBuilderFactory dbf = null;
                DocumentBuilder db = null;
                try {
                    dbf = DocumentBuilderFactory.newInstance();
                    // Entity references stay in the tree as reference nodes rather than being
                    // replaced by their text.
                    dbf.setExpandEntityReferences(false);
                    db = dbf.newDocumentBuilder();
                    // getBytes uses the platform default charset.
                    doc = db.parse(new ByteArrayInputStream(json.getBytes()));
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }

                doc.getDocumentElement().normalize();
                System.out.println("Root element :"
                        + doc.getDocumentElement().getNodeName());
                // eRoot is set before the status lookup, so a reply without a status tag still
                // reaches the message branch rather than the network error.
                eRoot = doc.getDocumentElement();


                // status is a field; it is cleared before each run, so after a failed run it
                // stays empty.
                status = getValue("status", eRoot);

            } catch (Exception e) {
                Log.e("log_tag>>>>>>>", "Error converting result " + e.toString());
            }

            return null;

        }
        /**
         * On an IOException this returns an empty buffer.
         */
        private StringBuffer request(String urlString,ContentValues cv) {

            URL url = null;
            HttpURLConnection connection = null;

            StringBuffer chaine = new StringBuffer("");
            try {

                url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("User-Agent", "");
                // Output must be enabled before connecting so the form body can be written into
                // the request.
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();


                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is written as UTF-8 and fully closed before the response is read.
                writer.write(getQuery(cv));
                writer.flush();
                writer.close();
                os.close();


                InputStream inputStream = connection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));


                String line = "";
                while ((line = rd.readLine()) != null) {
                    chaine.append(line);
                }
                rd.close();

            } catch (IOException e) {
                // writing exception to log
                e.printStackTrace();
                // Drops any partly read response so callers see either the full body or nothing.
                chaine.setLength(0);



            } finally {
                if (connection != null) {
                    // Runs on success and on failure, releasing the connection either way.
                    connection.disconnect();
                }
            }

            return chaine;
        }

        /**
         * Joins the pairs as key=value with "&", URL-encoding both parts in UTF-8. Example:
         * access_key "a b" becomes "access_key=a+b". Pairs come in whatever order valueSet yields.
         */
        public String getQuery(ContentValues cv) throws UnsupportedEncodingException {
            StringBuilder result = new StringBuilder();
            boolean first = true;

            for (Map.Entry<String, Object> param : cv.valueSet()) {
                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(param.getValue().toString(), "UTF-8"));
            }

            return result.toString();
        }


        /**
         * Returns the text of the first child of the first element with this tag anywhere under
         * element. Example: <status>1</status> gives "1". If the tag is absent, item(0) is null
         * and the call throws, which the caller's catch absorbs.
         */
        private String getValue(String tag, Element element) {

            NodeList nodes = element.getElementsByTagName(tag).item(0)
                    .getChildNodes();
            Node node = (Node) nodes.item(0);
            return node.getNodeValue();
        }






        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                // status is still "" here after any failure before the status lookup, so only a
                // parsed "1" counts as success.
                if(status.equalsIgnoreCase("1")) {

                    // This local pref hides the adapter's field; it clears every saved value in
                    // the "saveLoads" file.
                    SharedPreferences pref = c.getSharedPreferences("saveLoads",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = pref.edit();
                    ed.clear();
                    ed.commit();

                    Intent i = new Intent(c, JoinLoadConfirmationActivity.class);
                     // al_Main is passed whole as a Serializable extra along with the tapped
                     // load's name and minutes.
                     i.putExtra("object",al_Main);
                    i.putExtra("load_name",load_name);
                    i.putExtra("load_time",load_time);

                    // The context must be a SelectLoadActivity. Otherwise the cast in the next
                    // step throws, which the outer catch absorbs after the confirmation screen has
                    // already started.
                    c.startActivity(i);
                    ((SelectLoadActivity) c).finish();



                }
                else if (eRoot == null) {
                    // No XML root was parsed, so the request or the parse failed.
                    Toast.makeText(c, c.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }
                else {

                    try {
                        String message = "";
                        // Only the first msgs element is used; if it is missing, the exception is
                        // caught and no toast appears.
                        n = eRoot.getElementsByTagName("msgs");
                        if (n.item(0).getFirstChild() != null) {
                            n.item(0).getFirstChild().getNodeName();
                            System.out.println("csdcs===" + n.item(0).getFirstChild().getNodeName());
                        }


                        Element eElement = (Element) n.item(0);


                        if (eElement.getNodeType() == Node.ELEMENT_NODE) {

                            if (eElement.getNodeType() == Node.ELEMENT_NODE) {
                                NodeList t = ((Element) n.item(0))
                                        .getElementsByTagName("msg");

                                // Each msg's text is appended after a space. Example: two msg
                                // elements "Load full" and "Try later" give " Load full Try
                                // later".
                                for (int j = 0; j < t.getLength(); j++) {
                                    message = message
                                            + " "
                                            + t.item(j).getChildNodes()
                                            .item(0).getNodeValue();
                                }

                            }

                        }
                        System.out.println("msg sh===" + message);
                        Toast.makeText(c, message, Toast.LENGTH_LONG).show();

                    } catch (Exception t) {
                        t.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Outside the try blocks, so the dialog is dismissed on every path, including caught
            // exceptions.
            mProgressDialog.dismiss();



        }


    }
    /**
     * Returns the first node in the list whose name matches tagName ignoring case, or null if none
     * does; it checks only the given list, not descendants.
     */
    protected Node getNode(String tagName, NodeList nodes) {
        for (int x = 0; x < nodes.getLength(); x++) {
            Node node = nodes.item(x);
            if (node.getNodeName().equalsIgnoreCase(tagName)) {
                return node;
            }
        }

        return null;
    }

}
