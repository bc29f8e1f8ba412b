/*
 * Binds a list of item totals to rows that show the item name, its quantity and a signed value.
 * The constructor picks a currency symbol from the saved currency code once. getView reuses rows
 * through a ViewHolder stored in the view tag and formats each value with that symbol, placed
 * before or after the number according to the saved position setting. Negative values are shown
 * without their sign in red and the rest in green.
 */
package com.norribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norribex.R;
import com.norribex.activities.LoginActivity;
import com.norribex.utils.NorribexPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TransactionTotalAdapter extends BaseAdapter {


    Context c;
    ArrayList<com.norribex.Pojo.Item> al;
    Typeface typeface;
    /**
     * Record for the row being bound; replaced on every getView call.
     */
    com.norribex.Pojo.Item gs;
    ArrayList<com.norribex.Pojo.Item> mArrayList = new ArrayList<>();
    /**
     * Stays the dollar sign when the saved code matches none of the branches in the constructor.
     */
    String cuuerncyTYPE = "$";
    NorribexPreferences pref;


    public TransactionTotalAdapter(Context c, ArrayList<com.norribex.Pojo.Item>al) {
        this.al = al;
        this.c = c;
        typeface = LoginActivity.typeface;
        pref = NorribexPreferences.getInstance(c);

        // Runs once per adapter, so a later currency change needs a new adapter; SEK and INR show
        // their codes rather than a glyph.
        if (pref.getcurrency().equalsIgnoreCase("USD")) {
            cuuerncyTYPE = "$";
        } else if ((pref.getcurrency().equalsIgnoreCase("EUR"))) {
            cuuerncyTYPE = "\u20ac";//"€";
        } else if ((pref.getcurrency().equalsIgnoreCase("JPY"))) {
            cuuerncyTYPE = "\u00A5";//"¥";
        } else if ((pref.getcurrency().equalsIgnoreCase("GBP"))) {
            cuuerncyTYPE = "\u00A3";//"£";
        } else if ((pref.getcurrency().equalsIgnoreCase("AUD"))) {
            cuuerncyTYPE = "$";
        } else if ((pref.getcurrency().equalsIgnoreCase("CHF"))) {
            cuuerncyTYPE = "Fr";
        } else if ((pref.getcurrency().equalsIgnoreCase("CAD"))) {
            cuuerncyTYPE = "$";
        } else if ((pref.getcurrency().equalsIgnoreCase("CZK"))) {
            cuuerncyTYPE = "K\u010d";
        } else if ((pref.getcurrency().equalsIgnoreCase("DKK"))) {
            cuuerncyTYPE = "kr.";
        } else if ((pref.getcurrency().equalsIgnoreCase("HUF"))) {
            cuuerncyTYPE = "Ft";
        } else if ((pref.getcurrency().equalsIgnoreCase("PLN"))) {
            cuuerncyTYPE = "z\u0142";
        } else if ((pref.getcurrency().equalsIgnoreCase("HKD"))) {
            cuuerncyTYPE = "$";
        } else if ((pref.getcurrency().equalsIgnoreCase("SEK"))) {
            cuuerncyTYPE = "SEK";
        } else if ((pref.getcurrency().equalsIgnoreCase("NZD"))) {
            cuuerncyTYPE = "$";
        } else if ((pref.getcurrency().equalsIgnoreCase("KRW"))) {
            cuuerncyTYPE = "\u20A9";
        } else if ((pref.getcurrency().equalsIgnoreCase("SGD"))) {
            cuuerncyTYPE = "$";
        } else if ((pref.getcurrency().equalsIgnoreCase("NOK"))) {
            cuuerncyTYPE = "kr";
        } else if ((pref.getcurrency().equalsIgnoreCase("MXN"))) {
            cuuerncyTYPE = "$";
        } else if ((pref.getcurrency().equalsIgnoreCase("INR"))) {
            cuuerncyTYPE = "INR";
        } else if ((pref.getcurrency().equalsIgnoreCase("ZAR"))) {
            cuuerncyTYPE = "R";
        }

    }


    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    private class ViewHolder {

        TextView txtLoad, txtDate, txtAmount;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        try {

            ViewHolder holder;

            gs = al.get(pos);
            Log.e("al.get(pos) === ", "" + String.valueOf(al.get(pos)));

            // Inflates and looks up views only for a new row; a recycled row returns its holder
            // from the tag.
            if (view == null) {
                LayoutInflater mInflater = LayoutInflater.from(c);
                view = mInflater.inflate(R.layout.row_total_transaction, null);
                holder = new ViewHolder();
                holder.txtLoad = (TextView) view.findViewById(R.id.txt_row_load);
                holder.txtDate = (TextView) view.findViewById(R.id.txt_row_date);
                holder.txtAmount = (TextView) view.findViewById(R.id.txt_row_amount);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Texts are not cleared here. Every field is overwritten below, so nothing from a
            // recycled row survives unless binding throws first.
            holder.txtLoad.setTypeface(typeface);
            holder.txtDate.setTypeface(typeface);
            holder.txtAmount.setTypeface(typeface);


            holder.txtLoad.setText(gs.getItem());
            // The view with the date id shows the quantity, turned into text by concatenation.
            holder.txtDate.setText(gs.getQuantity()+"");
            String amt;
            // Math.abs drops the sign and the red colour marks the value as negative instead, so a
            // value of -40 is shown with the same digits as 40 next to the symbol.
            if(gs.getValue()<0){

                // amount without its minus sign
                amt = String.valueOf(Math.abs(gs.getValue()));

                // Position 1 places the symbol before the number; any other value places it after.
                if (pref.getcurrencyPosition() == 1) {
                    holder.txtAmount.setText(cuuerncyTYPE + amt);
                } else {
                    holder.txtAmount.setText(amt + cuuerncyTYPE);
                }

                holder.txtAmount.setTextColor(c.getResources().getColor(R.color.red));

            } else {

                    // Zero and positive values are concatenated as they are, with no padding to
                    // two decimals.
                    if (pref.getcurrencyPosition() == 1) {
                        holder.txtAmount.setText(cuuerncyTYPE + gs.getValue());
                    } else {
                        holder.txtAmount.setText(gs.getValue() + cuuerncyTYPE);
                    }
                holder.txtAmount.setTextColor(Color.rgb(26, 135, 5));
            }


        } catch (Exception e) {
            // A failure while binding is only printed, and the row is returned with whatever was
            // set so far.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Parses a month/day/year string strictly, then rewrites it in the passed locale's medium date
     * layout, with English month names where the layout uses them.
     */
    String showDateStyles(Locale locale, String sdDate) {
        Log.e("today", "" + sdDate);
        String DATE_FORMAT = "MM/dd/yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

        Date date = null;
        try {
            // if not valid, it will throw ParseException
            sdf.setLenient(false);
            date = sdf.parse(sdDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // MEDIUM style supplies the pattern whose field order the output follows.
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);

        String date1 = df.format(date);
        System.out.println(date1);

        //get as per device date
        String pattern = ((SimpleDateFormat) df).toPattern();

        Log.e("get pattern", pattern);


        // sdf2 reads the formatted date back with the same pattern in the default locale, and sdf1
        // writes it out in English, so only locale words such as month names change.
        SimpleDateFormat sdf1 = new SimpleDateFormat(pattern, Locale.ENGLISH);
        //set as per device date
        SimpleDateFormat sdf2 = new SimpleDateFormat(pattern);
        //send date
        String tdydate = null;
        try {
            sdf.setLenient(false);
            tdydate = sdf1.format(sdf2.parse(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.e("get final==", tdydate);

        return tdydate;
    }

}
