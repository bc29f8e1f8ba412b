/*
 * Shows one button per formation. A tap sends the chosen formation for this load and jumper to the
 * server, then calls the listener straight away with text "NA". When the server answers,
 * onResponse calls the listener again with the response body. The id field carries the tapped
 * formation id from the tap to the response. backPostion is passed through unchanged to both
 * callbacks.
 */
package com.norribex.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.model.Formation;
import com.norribex.model.GetterSetterLeaveLoadJumper;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.util.ArrayList;

public class FormationsAdapter extends BaseAdapter implements ResponseInterface {

    Context context;
    Typeface typeface;
    NorribexPreferences pref;
    /**
     * Request code handed to WebCallTaskWithNVP; onResponse does not check it.
     */
    final int REQUEST_CHANGE_FORMATION = 125469;
    private final ArrayList<Formation> formationList;
    private final int backPostion;
    private final String LoadID;
    RecevingData mRecevingData;
    /**
     * Empty until a tap happens while a listener is set.
     */
    String id = "";
    String jumper_id = "";

    public FormationsAdapter(Context con, String loadid, ArrayList<Formation> formationList,int position
            ,ArrayList<GetterSetterLeaveLoadJumper> gs,String jumper_id) {

        this.context = con;
        pref = NorribexPreferences.getInstance(context);
        this.backPostion=position;
        this.LoadID=loadid;
        this.jumper_id=jumper_id;

        this.formationList = formationList;
    }

    @Override
    public int getCount() {
        return formationList.size();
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
    public void onError(String data) {

    }

    /**
     * onchanged receives the formation id as an int, the caller's position, and either "NA" or the
     * server's reply.
     */
    interface RecevingData {
        public void onchanged(int id,int backpos,String text);
    }

    public void setRecevingData(RecevingData recevingData) {
        this.mRecevingData = recevingData;
    }

    private class ViewHolder {
        Button btnJumperType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.row_select_jumper_type, parent, false);
            holder.btnJumperType = convertView.findViewById(R.id.btn_selecs_jumper);
            convertView.setTag(holder);
        } else {
            holder = (FormationsAdapter.ViewHolder) convertView.getTag();
        }
        holder.btnJumperType.setText(formationList.get(position).getF_name());
        holder.btnJumperType.setTypeface(typeface);

        holder.btnJumperType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the local callback, and the callback below runs at
                // once without waiting for the reply. Integer.parseInt requires a numeric f_id.
                setformationAPI(formationList.get(position).getF_id());

                if (mRecevingData!=null) {
                    id = formationList.get(position).getF_id();

                    mRecevingData.onchanged(Integer.parseInt(formationList.get(position).getF_id()),backPostion,"NA");
                }

            }
        });

        return convertView;
    }

    private void setformationAPI(String formation_id) {

        // Sends load_id, access_key, jumper_id and formation_type_id as name-value pairs.
        String url = Constant.liveUrl + "cfe_loads/update_jumper_formation";
        ContentValues values = new ContentValues();
        values.put("load_id", LoadID);
        values.put("access_key", pref.getAccessKey());
        values.put("jumper_id", jumper_id);
        values.put("formation_type_id", formation_id);

        System.out.println("Add keypad code=======" + url);
        // Offline, only a toast is shown and onResponse never fires, but the tap has already
        // delivered its "NA" callback.
        if (Util1.isNetWorking(context))
            new WebCallTaskWithNVP(url, this, context, REQUEST_CHANGE_FORMATION, context.getResources().getString(R.string.please_wait), values).execute();
        else
            Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String data, int method) {
        try {
            Log.e("REDPO ####", data);

            if (mRecevingData!=null) {

                // If id is still "", parseInt throws and the empty catch swallows it, so no
                // callback fires.
                mRecevingData.onchanged(Integer.parseInt(id), backPostion,data);
            }
        } catch (Exception e) {

        }

    }

}
