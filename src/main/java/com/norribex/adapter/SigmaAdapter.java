/*
 * Binds a list of Credential records into RecyclerView rows of the sigma_item layout, each showing
 * an error banner, an update time in the device locale, organisation icons or name text, and
 * optional expiry, canopy, identifier and license fields whose visibility follows "1" flags on the
 * record. onBindViewHolder drives the flow: it converts updated_on through TimeFormat and then
 * showDateStyles, picks drawables by organisation name and source id, and wires the expiry field
 * to DialogForDatePicker. The dialog writes the chosen date back into the tapped EditText through
 * showDateStyle. The pick state lives in adapter fields (day, month, year, checkdate, newFrom,
 * newto, startt, endd, pattern1, pattern2) shared by all rows, so a pick in one row carries into
 * the next dialog.
 */
package com.norribex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.Pojo.Credential;
import com.norribex.R;
import com.norribex.utils.Util1;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SigmaAdapter extends RecyclerView.Adapter<SigmaAdapter.ViewHolder> {
    private Context context;
    ArrayList<Credential> credList;
    /**
     * Selects the branch in the date dialog's Set handler: true records the pick as the start date
     * (newFrom, tag "1"), false as the end date (newto, tag "2").
     */
    boolean et_start_click = false;
    /**
     * Today's date in yyyy/MM/dd, set by the constructor; the dialog formats it in place of
     * newFrom while newFrom still holds its initial value.
     */
    String from;
    Date date ;
    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    Integer day, month, year;
    String to;
    String checkdate, endd, startt;
    private String pattern1,pattern2;
    /**
     * Both start at "12", and the Set handler compares against that exact text to decide whether
     * to fall back to from or to instead of a picked date.
     */
    String newto="12",newFrom="12";
    /**
     * Keeps the caller's list reference, so changes the caller makes to that list show up after
     * the next notify call without a new adapter.
     */
    public SigmaAdapter(Context context, ArrayList<Credential> credentialsLst) {
        this.context = context;

        credList = credentialsLst;

        date = new Date();
        from = dateFormat.format(date);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Replaces the constructor context with the parent's, so resource lookups and the Dialog
        // built in DialogForDatePicker use the context of the view hierarchy hosting the list.
        context = parent.getContext();

        View view = LayoutInflater.from(context)
                .inflate(R.layout.sigma_item, parent, false);

        return new ViewHolder(view);

    }


    /**
     * Math.round on a float rounds half up to the nearest int, so 2.5 gives 3 and -2.5 gives -2.
     */
    public int math(float a2) {

        return Math.round(a2);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Keeps this holder out of the recycled pool, so one row's visibility changes and
        // listeners are not handed to a different position.
        holder.setIsRecyclable(false);

        // An empty error message hides the banner; any other text is shown in tv_error and also
        // switches the organisation icons below to their error variants.
        if (credList.get(position).getError_msg().equalsIgnoreCase("") || credList.get(position).getError_msg().length() == 0
                || credList.get(position).getError_msg().equals(null)) {
            holder.error_layout.setVisibility(View.GONE);
        } else {

            holder.error_layout.setVisibility(View.VISIBLE);
            holder.tv_error.setText(credList.get(position).getError_msg());

        }

        // updated_on holds epoch seconds as text; TimeFormat renders it as yyyy/MM/dd hh:mm aaa in
        // the default zone, and showDateStyles then rewrites that in the locale's medium date and
        // short time order with English month names.
        String myTime = TimeFormat(credList.get(position).getUpdated_on());
        Locale currentLocale = Locale.getDefault();
        myTime = showDateStyles(currentLocale, myTime);

        holder.tv_time_date.setText(myTime);
        // A missing or empty organisation name becomes "NA", which matches none of the names below
        // and so ends in the final branch that shows the name as text.
        String name = "NA";
        if (credList.get(position).getOrgan_name() != null &&
                !credList.get(position).getOrgan_name().equalsIgnoreCase("")
                && credList.get(position).getOrgan_name().length() != 0) {
            name = credList.get(position).getOrgan_name();

        }


        // Each of the five matched names follows one scheme: with no error the "_new" style
        // drawable is used, with an error the plain drawable, and a source id of "-1" shows the
        // name as text in place of the left icon.
        if (name.equalsIgnoreCase("norribex")) {
            if (credList.get(position).getError_msg().equalsIgnoreCase("") || credList.get(position).getError_msg().length() == 0
                    || credList.get(position).getError_msg().equals(null)) {
                holder.img_left_icn.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.norribex_org_new_left));
            } else {
                holder.img_left_icn.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.norribex_org));
            }
            if (credList.get(position).getSource_id().equalsIgnoreCase("-1")) {
                holder.tv_org_name.setVisibility(View.VISIBLE);
                holder.tv_org_name.setText("" + name);
                holder.img_left_icn.setVisibility(View.GONE);
            } else {
                holder.tv_org_name.setVisibility(View.GONE);
                holder.img_left_icn.setVisibility(View.VISIBLE);
            }

        } else if (name.equalsIgnoreCase("uspa")) {
            if (credList.get(position).getError_msg().equalsIgnoreCase("") || credList.get(position).getError_msg().length() == 0
                    || credList.get(position).getError_msg().equals(null)) {
                holder.img_left_icn.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.uspa_org_new));
            } else {
                holder.img_left_icn.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.uspa_org));
            }

            if (credList.get(position).getSource_id().equalsIgnoreCase("-1")) {
                holder.tv_org_name.setVisibility(View.VISIBLE);
                holder.tv_org_name.setText("" + name);
                holder.img_left_icn.setVisibility(View.GONE);
            } else {
                holder.tv_org_name.setVisibility(View.GONE);
                holder.img_left_icn.setVisibility(View.VISIBLE);
            }

        } else if (name.equalsIgnoreCase("sigma")) {
            if (credList.get(position).getError_msg().equalsIgnoreCase("") || credList.get(position).getError_msg().length() == 0
                    || credList.get(position).getError_msg().equals(null)) {
                holder.img_left_icn.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.sigma_org_new));
            } else {
                holder.img_left_icn.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.sigma_org));
            }
            if (credList.get(position).getSource_id().equalsIgnoreCase("-1")) {
                holder.tv_org_name.setVisibility(View.VISIBLE);
                holder.tv_org_name.setText("" + name);
                holder.img_left_icn.setVisibility(View.GONE);
            } else {
                holder.tv_org_name.setVisibility(View.GONE);
                holder.img_left_icn.setVisibility(View.VISIBLE);
            }
        } else if (name.equalsIgnoreCase("upt")) {
            if (credList.get(position).getError_msg().equalsIgnoreCase("") || credList.get(position).getError_msg().length() == 0
                    || credList.get(position).getError_msg().equals(null)) {
                holder.img_left_icn.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.upt_org_new_left));
            } else {
                holder.img_left_icn.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.upt_org));
            }
            if (credList.get(position).getSource_id().equalsIgnoreCase("-1")) {
                holder.tv_org_name.setVisibility(View.VISIBLE);
                holder.tv_org_name.setText("" + name);
                holder.img_left_icn.setVisibility(View.GONE);
            } else {
                holder.tv_org_name.setVisibility(View.GONE);
                holder.img_left_icn.setVisibility(View.VISIBLE);
            }


        } else if (name.equalsIgnoreCase("apf")) {
            if (credList.get(position).getError_msg().equalsIgnoreCase("") || credList.get(position).getError_msg().length() == 0
                    || credList.get(position).getError_msg().equals(null)) {
                holder.img_left_icn.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.apf_org_new_left));
            } else {
                holder.img_left_icn.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.apf_org));
            }
            if (credList.get(position).getSource_id().equalsIgnoreCase("-1")) {
                holder.tv_org_name.setVisibility(View.VISIBLE);
                holder.tv_org_name.setText("" + name);
                holder.img_left_icn.setVisibility(View.GONE);
            } else {
                holder.tv_org_name.setVisibility(View.GONE);
                holder.img_left_icn.setVisibility(View.VISIBLE);
            }
        } else {

            // Unmatched names, including "NA", always show as text with no left icon.
            holder.tv_org_name.setVisibility(View.VISIBLE);
            holder.tv_org_name.setText("" + name);
            holder.img_left_icn.setVisibility(View.GONE);
        }

        // Only source ids "-1" and "47" set the right icon, again choosing between a pair of
        // drawables by error state; any other source id leaves img_ryt as the layout inflated it.
        if (credList.get(position).getSource_id().equalsIgnoreCase("-1")) {
            holder.img_ryt.setVisibility(View.VISIBLE);
            if (credList.get(position).getError_msg().equalsIgnoreCase("") || credList.get(position).getError_msg().length() == 0
                    || credList.get(position).getError_msg().equals(null)) {
                holder.img_ryt.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.norribex_org_new));

            } else {
                holder.img_ryt.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.norribex_org));
            }
        } else if (credList.get(position).getSource_id().equalsIgnoreCase("47")) {
            holder.img_ryt.setVisibility(View.VISIBLE);
            if (credList.get(position).getError_msg().equalsIgnoreCase("") || credList.get(position).getError_msg().length() == 0
                    || credList.get(position).getError_msg().equals(null)) {
                holder.img_ryt.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.sigma_org_new));
            } else {
                holder.img_ryt.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.sigma_org));
            }
        }

        holder.edt_name.setText(credList.get(position).getLong_name());

        // With the expiry flag on, an existing value is filled in, while an empty value keeps the
        // row visible so the user can pick one through the date dialog; the canopy, identifier and
        // license rows below hide when their value is empty instead.
        if (credList.get(position).getHas_credential_expires().equalsIgnoreCase("1")) {

            if (!credList.get(position).getExpires().equalsIgnoreCase("")) {

                holder.edt_expiry.setText(credList.get(position).getExpires());
            } else {
                holder.lnr_expire.setVisibility(View.VISIBLE);
            }

        } else {
            holder.lnr_expire.setVisibility(View.GONE);
        }


        // Canopy row is shown only when the flag is "1" and a canopy size exists.
        if (credList.get(position).getHas_credential_canopy_size().equalsIgnoreCase("1")) {

            if (!credList.get(position).getCanopy_size().equalsIgnoreCase("")) {

                holder.edt_canopy.setText(credList.get(position).getCanopy_size());
            } else {
                holder.lnr_canopy.setVisibility(View.GONE);
            }

        } else {
            holder.lnr_canopy.setVisibility(View.GONE);
        }

        // Identifier row is shown only when the flag is "1" and a member id exists.
        if (credList.get(position).getHas_credential_id().equalsIgnoreCase("1")) {

            if (!credList.get(position).getMember_id().equalsIgnoreCase("")) {

                holder.edt_identifier.setText(credList.get(position).getMember_id());
            } else {
                holder.lnr_identify.setVisibility(View.GONE);
            }

        } else {
            holder.lnr_identify.setVisibility(View.GONE);
        }

        if (credList.get(position).getHas_credential_expires().equalsIgnoreCase("1")) {

            if (!credList.get(position).getExpires().equalsIgnoreCase("")) {

                holder.edt_expiry.setText(credList.get(position).getExpires());
            } else {
                holder.lnr_expire.setVisibility(View.VISIBLE);
            }

        } else {
            holder.lnr_expire.setVisibility(View.GONE);
        }

        // A license stored as the text "null" or as zero length is shown as an empty field rather
        // than the word.
        if (credList.get(position).getHas_credential_license().equalsIgnoreCase("1")) {
            if (!credList.get(position).getLicense().equalsIgnoreCase("")) {
                if (credList.get(position).getLicense() == null) {
                    holder.edt_license.setText("");
                } else if (credList.get(position).getLicense().equalsIgnoreCase("null")
                        || credList.get(position).getLicense().length() == 0) {
                    holder.edt_license.setText("");
                } else {
                    holder.edt_license.setText(credList.get(position).getLicense());
                }

            } else {
                holder.lnr_license.setVisibility(View.GONE);
            }
        } else {
            holder.lnr_license.setVisibility(View.GONE);
        }

        // The save label appears only when the record's edit flag is "1".
        if (credList.get(position).getAllow_edit_in_burbleme_credentials().equalsIgnoreCase("1")) {

            holder.tv_save.setVisibility(View.VISIBLE);
        } else {
            holder.tv_save.setVisibility(View.GONE);
        }


        // Logs each change to the name field; the before and after callbacks do nothing.
        holder.edt_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.e("text 23323", String.valueOf(s));
                String txt = String.valueOf(s);
                if (txt.equalsIgnoreCase("") || (txt.equals(""))) {
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before,
                                          int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });


        // Passes this row's own expiry field, so the picked date is written back to the row that
        // was tapped.
        holder.edt_expiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogForDatePicker(holder.edt_expiry);
            }
        });

    }

    /**
     * Keeps the default, so every row uses one view type.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Keeps the default, so items report no stable id.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return credList.size();
    }


    /**
     * Looks up each row widget once when the holder is created, so every bind reuses the
     * references instead of searching the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_jumper_name, tv_save, jump, tv_org_name, tv_time_date, tv_error;
        public EditText edt_expiry, edt_name, edt_license, edt_identifier, edt_canopy;
        public ProgressBar progress_bar;
        public LinearLayout lnr_expire, lnr_canopy, lnr_identify, lnr_license, error_layout;
        public ImageView img_ryt,img_left_icn;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_error = (TextView) itemView.findViewById(R.id.tv_error);

            tv_time_date = (TextView) itemView.findViewById(R.id.tv_time_date);
            tv_save = (TextView) itemView.findViewById(R.id.tv_save);
            tv_org_name = (TextView) itemView.findViewById(R.id.tv_org_name);
            edt_expiry = (EditText) itemView.findViewById(R.id.edt_expiry);
            edt_name = (EditText) itemView.findViewById(R.id.edt_name);
            edt_license = (EditText) itemView.findViewById(R.id.edt_license);
            edt_identifier = (EditText) itemView.findViewById(R.id.edt_identifier);
            edt_canopy = (EditText) itemView.findViewById(R.id.edt_canopy);

            lnr_expire = (LinearLayout) itemView.findViewById(R.id.lnr_expire);
            lnr_canopy = (LinearLayout) itemView.findViewById(R.id.lnr_canopy);
            error_layout = (LinearLayout) itemView.findViewById(R.id.error_layout);
            lnr_identify = (LinearLayout) itemView.findViewById(R.id.lnr_identify);
            lnr_license = (LinearLayout) itemView.findViewById(R.id.lnr_license);

            img_left_icn = (ImageView) itemView.findViewById(R.id.img_left_icn);
            img_ryt = (ImageView) itemView.findViewById(R.id.img_ryt);
        }

    }

    /**
     * Shows a dialog holding a DatePicker prepared by Util1.initPicker with the months_values
     * array; pressing Set builds a yyyy/MM/dd string from the picker and writes its locale
     * rendering into expirydate.
     */
    public void DialogForDatePicker(EditText expirydate)
    {
        final Dialog dialog4 = new Dialog(context);
        dialog4.setContentView(R.layout.picker_frag);
        dialog4.setTitle(context.getResources().getString(R.string.select_dt));
        final DatePicker datep=(DatePicker)dialog4.findViewById(R.id.datePicker);
        Button set =(Button)dialog4.findViewById(R.id.btnSet);
        Util1.initPicker(datep,
                context.getResources().getStringArray(R.array.months_values));

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DatePicker months are zero-based, hence the month + 1 in every string built
                // below.
                month = datep.getMonth();
                day = datep.getDayOfMonth();
                year = datep.getYear();
                checkdate = year + "/" + (month + 1) + "/" + day;

                // zero-pad month and day to match the yyyy/MM/dd format
                if ((month + 1) < 10) {
                    if (day < 10) {
                        checkdate = year + "/" + "0" + (month + 1) + "/" + "0" + day;

                    } else {

                        checkdate = year + "/" + "0" + (month + 1) + "/" + day;


                    }
                } else {


                    if (day < 10) {

                        checkdate = year + "/" + (month + 1) + "/" + "0" + day;



                    } else {
                        checkdate = year + "/" + (month + 1) + "/" +day;

                    }
                }


                // Only one branch writes the EditText; the other showDateStyle calls are made for
                // their side effect of storing startt or endd and a pattern, and their return
                // values are dropped.
                if (et_start_click)
                {
                    Log.e("","checkdate = "+checkdate);



                    newFrom=checkdate;

                    expirydate.setText(showDateStyle(Locale.getDefault(), checkdate, "1"));

                    // While newto is still "12", no end date has been picked, so the to field is
                    // used in its place.
                    if (newto.equalsIgnoreCase("12"))
                    {
                        showDateStyle(Locale.getDefault(), to, "2");

                    }
                    else {

                        showDateStyle(Locale.getDefault(), newto, "2");
                    }

                } else {

                    // While newFrom is still "12", today's date from the constructor stands in for
                    // the start date.
                    if (newFrom.equalsIgnoreCase("12"))
                    {
                        showDateStyle(Locale.getDefault(), from, "1");

                    }
                    else {

                        showDateStyle(Locale.getDefault(), newFrom, "1");

                    }
                    // Stored before formatting, so the next dialog sees this pick as the current
                    // end date.
                    newto=checkdate;

                    expirydate.setText(showDateStyle(Locale.getDefault(), checkdate, "2"));

                }
                dialog4.dismiss();
            }
        });
        dialog4.show();
    }
    /**
     * Parses strdate strictly as yyyy/MM/dd, stores its yyyy/MM/dd rendering in startt for tag "1"
     * or endd otherwise, and returns it in the locale's medium date order with month names forced
     * to English.
     */
    String showDateStyle(Locale defaultLocale, String strdate, String textview) {
        Locale currentLocale = defaultLocale;
        Log.e("currentLocale", "" + currentLocale.getCountry());
        Log.e("current  g Locale", "" + currentLocale.getDisplayName());
        Log.e("today", "" + strdate);
        Date dates = null;

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
        try {

            // Non-lenient parsing rejects out-of-range fields such as month 13 or day 32; the
            // ParseException is printed and dates stays null.
            sdf1.setLenient(false);
            dates = sdf1.parse(strdate);
            if (textview.equalsIgnoreCase("1")) {
                startt =dateFormat.format(dates);

            } else {
                endd = dateFormat.format(dates);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The medium date instance supplies the locale's field order; its pattern is read back
        // below through a cast to SimpleDateFormat.
        DateFormat f2 = DateFormat.getDateInstance(DateFormat.MEDIUM, currentLocale);
        String date_cal = f2.format(dates);
        System.out.println(date_cal);
        SimpleDateFormat sdf2=null,sdf3 =null;

        if (textview.equalsIgnoreCase("1"))
        {
            pattern1 = ((SimpleDateFormat) f2).toPattern();
            Log.e("get pattern1==", pattern1);
            // sdf3 parses the localised text under the default locale and sdf2 reformats it under
            // English, so a locale whose medium pattern is d MMM y yields an English month
            // abbreviation in that day-month-year order.
            sdf2 = new SimpleDateFormat(pattern1, Locale.ENGLISH);
            sdf3 = new SimpleDateFormat(pattern1);
        }else {

            pattern2 = ((SimpleDateFormat) f2).toPattern();
            Log.e("get pattern2",pattern2);
            sdf2 = new SimpleDateFormat(pattern2,
                    Locale.ENGLISH);
            sdf3 = new SimpleDateFormat(pattern2);

        }

        String myTime = null;
        try {
            sdf1.setLenient(false);
            myTime = sdf2.format(sdf3.parse(date_cal));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("get final==", myTime);
        return myTime;

    }
    /**
     * Same round trip as showDateStyle but for date and time: input must match yyyy/MM/dd hh:mm
     * aaa as TimeFormat writes it, and output uses the locale's medium date with short time.
     */
    String showDateStyles(Locale defaultLocale, String strdate) {
        Locale currentLocale = defaultLocale;
        Log.e("today", "" + strdate);
        String pattern = null;
        Date dates = null;
        // hh is the 1 to 12 hour and aaa the AM/PM marker, so the two are needed together to
        // recover the time of day.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd hh:mm aaa");
        try {

            sdf1.setLenient(false);
            dates = sdf1.parse(strdate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Medium date with short time gives the locale's order for both parts; pattern is the
        // template that sdf2 and sdf3 share below.
        DateFormat f2 = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.SHORT, currentLocale);
        String date_cal = f2.format(dates);
        System.out.println(date_cal);
        pattern = ((SimpleDateFormat) f2).toPattern();
        Log.e("get pattern", pattern);
        SimpleDateFormat sdf2 = new SimpleDateFormat(pattern,
                Locale.ENGLISH);
        SimpleDateFormat sdf3 = new SimpleDateFormat(pattern);
        String myTime = null;
        try {
            sdf1.setLenient(false);
            myTime = sdf2.format(sdf3.parse(date_cal));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("get final==", myTime);
        return myTime;

    }

    /**
     * Long.parseLong throws NumberFormatException on a null or non-numeric timestamp; a value of
     * "90" becomes 90000 milliseconds after the epoch before formatting.
     */
    String TimeFormat(String timestamp){
        // timestamp is in seconds
        long milliseconds = Long.parseLong(timestamp)* 1000;
        Date date = new Date(milliseconds);
        DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm aaa");
        formatter.setTimeZone(TimeZone.getDefault());
        String vv =  formatter.format(date);


        return vv;
    }
}
