/*
 * Shows one row per conversation: its creation date and the names of the other jumpers in it.
 * getView reuses rows through ViewHolder. It turns created_on, a count of Unix seconds, into
 * "yyyy/MM/dd" with TimeFormat, and showDateStyles then rewrites that in the default locale's
 * medium date pattern. It joins the names with commas, skipping the entry whose id matches the
 * stored jumper id, and method trims any trailing comma. loadsList is shared adapter state that
 * each bound row overwrites.
 */
package com.norribex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norribex.R;
import com.norribex.model.CompantGetterSetter;
import com.norribex.model.GetterSetterConversations;
import com.norribex.model.JumpersArr;
import com.norribex.utils.NorribexPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ConversationsAdapter extends BaseAdapter {


    Context context;
    ArrayList<GetterSetterConversations> all_conver;
    CompantGetterSetter gs;
    ArrayList<JumpersArr> loadsList = new ArrayList<JumpersArr>();
    NorribexPreferences pref;

    public ConversationsAdapter(Context con, ArrayList<GetterSetterConversations> all_conver) {
        this.context = con;
        this.all_conver = all_conver;

    }

    @Override
    public int getCount() {
        return all_conver.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the conversation object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The preferences must be loaded before the loop below, which reads the current jumper id
        // from them.
        pref=NorribexPreferences.getInstance(context);
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.conversation_item, null);
            holder = new ViewHolder();

            holder.created_date = (TextView) convertView.findViewById(R.id.created_date);
            holder.jumpers = (TextView) convertView.findViewById(R.id.jumpers);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, created_on "0" gives "1970/01/01" when the default zone is UTC, and
        // showDateStyles then re-renders that date in the locale's medium style.
        String final_d = showDateStyles(Locale.getDefault(), TimeFormat(all_conver.get(position).getCreated_on()));
        holder.created_date.setText(final_d);
        loadsList = all_conver.get(position).getJumpersArr();
        StringBuilder jumpers = new StringBuilder();
        // Every kept name except the one at the last index gets a trailing comma. If the last
        // entry is the current jumper and is skipped, the text ends in a comma: names A, B, Me
        // give "A,B,".
        for (int i = 0; i < loadsList.size(); i++) {
            Log.e("names my", loadsList.get(i).getJumperNAME());
            // The id comparison ignores case.
            if(!loadsList.get(i).getJumperID().equalsIgnoreCase(pref.getJumperId())){
            if (i == loadsList.size() - 1) {
                jumpers.append(loadsList.get(i).getJumperNAME());
            } else {
                jumpers.append(loadsList.get(i).getJumperNAME() + ",");
            }
            }

        }
        // Trims "A,B," to "A,B" before display.
        holder.jumpers.setText(method(jumpers.toString()));
        return convertView;
    }

    public String method(String str) {
        // Removes at most one trailing comma. Null or empty input is returned unchanged.
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    private class ViewHolder {
        TextView created_date, jumpers;

    }

    String showDateStyles(Locale locale, String dateVal1) {
        Log.e("today", "" + dateVal1);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd");

        Date date1 = null;
        try {
            format1.setLenient(false);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over.
            date1 = format1.parse(dateVal1);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Uses the medium date style for the given locale; its pattern is reused below.
        DateFormat df=DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        String formattedDate=df.format(date1);
        System.out.println(formattedDate);


        String formatString = ((SimpleDateFormat) df).toPattern(); //the way your date pattern should look like

        Log.e("get pattern", formatString);
        // The locale's pattern is kept, but month names are written in English.
        SimpleDateFormat format = new SimpleDateFormat(formatString,Locale.ENGLISH); //set the desired format

        String finalText = null;
        // Has no explicit locale, so it uses the default locale, which matches the df that
        // produced formattedDate when the caller passes Locale.getDefault().
        SimpleDateFormat format2 = new SimpleDateFormat(formatString); //new format

        try {
            format1.setLenient(false);
            finalText = format.format(format2.parse(formattedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("get final==", finalText);

        return finalText;
    }

    String TimeFormat(String unixSeconds) {
        // unixSeconds must be a decimal integer string, or Long.parseLong throws
        // NumberFormatException. It is multiplied by 1000 because Date expects milliseconds.
        long unixSecond = Long.parseLong(unixSeconds);
        java.util.Date date = new java.util.Date(unixSecond * 1000L);
        // the format of your date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // give a timezone reference for formatting
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedDate = sdf.format(date);

        return formattedDate;
    }
}
