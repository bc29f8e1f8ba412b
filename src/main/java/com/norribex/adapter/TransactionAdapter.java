/*
 * Binds a list of transaction records to list rows that show a load name, a date, a description
 * and a signed amount. The constructor maps the saved currency code to a symbol once. getView
 * reuses row views through a ViewHolder kept in the view tag and fills them from the record at
 * that position. Amounts arrive as strings: a minus sign is dropped and the row is coloured red,
 * otherwise green, and the symbol goes before or after the number according to a saved position
 * setting. Dates are rewritten through showDateStyles into the device's medium date layout.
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
import com.norribex.activities.GetterSetterTransaction;
import com.norribex.activities.LoginActivity;
import com.norribex.utils.NorribexPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TransactionAdapter extends BaseAdapter {


    Context c;
    /**
     * Rows are read from this list by reference, so changes the caller makes show after
     * notifyDataSetChanged.
     */
    ArrayList<GetterSetterTransaction> al;
    Typeface typeface;
    /**
     * Record being bound; overwritten on every getView call, so it only holds meaning during one
     * call.
     */
    GetterSetterTransaction gs;
    String selectType;
    ArrayList<GetterSetterTransaction> mArrayList = new ArrayList<>();
    /**
     * Symbol for the saved currency; stays the dollar sign when the saved code matches none of the
     * branches in the constructor.
     */
    String cuuerncyTYPE = "$";
    NorribexPreferences pref;


    public TransactionAdapter(Context c, ArrayList<GetterSetterTransaction> al, String selectType) {
        this.al = al;
        this.c = c;
        this.selectType = selectType;

        typeface = LoginActivity.typeface;
        pref = NorribexPreferences.getInstance(c);

        // Picked once here, so a currency change made after construction needs a new adapter.
        // Several codes share the dollar sign, and SEK and INR are shown by their codes rather
        // than a glyph.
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


    public void setItems(ArrayList<GetterSetterTransaction> items) {
        notifyDataSetChanged();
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

        TextView txtLoad, txtDate, txtDesp, txtAmount;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        try {

            ViewHolder holder;
            gs = al.get(pos);
            Log.e("al.get(pos) === ", "" + String.valueOf(al.get(pos)));

            // Only a fresh row is inflated and looked up; a recycled row gets its holder back from
            // the tag, which avoids repeated findViewById calls.
            if (view == null) {
                LayoutInflater mInflater = LayoutInflater.from(c);
                view = mInflater.inflate(R.layout.row_transaction, null);
                holder = new ViewHolder();
                holder.txtLoad = (TextView) view.findViewById(R.id.txt_row_load);
                holder.txtDate = (TextView) view.findViewById(R.id.txt_row_date);
                holder.txtDesp = (TextView) view.findViewById(R.id.txt_row_description);
                holder.txtAmount = (TextView) view.findViewById(R.id.txt_row_amount);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.txtLoad.setTypeface(typeface);
            holder.txtDate.setTypeface(typeface);
            holder.txtDesp.setTypeface(typeface);
            holder.txtAmount.setTypeface(typeface);
            // Clears all four fields first so a recycled row never keeps text from its previous
            // record if binding throws partway.
            holder.txtLoad.setText("");
            holder.txtDate.setText("");
            holder.txtDesp.setText("");
            holder.txtAmount.setText("");

            // Rows of type payments or others hide the load name; its text is still set below but
            // not displayed.
            if (selectType.equalsIgnoreCase("payments") || selectType.equalsIgnoreCase("others")) {
                holder.txtLoad.setVisibility(View.GONE);
            } else {
                holder.txtLoad.setVisibility(View.VISIBLE);
            }
            holder.txtLoad.setText(gs.getLoad_name());
            holder.txtDate.setText(showDateStyles(Locale.getDefault(), gs.getDate()));
            holder.txtDesp.setText(gs.getDescription());


            // Any minus anywhere counts as negative. Splitting "-40" gives an empty first element
            // and "40" second, so index 1 is the number without its sign.
            if (gs.getAmount().contains("-")) {


                String[] str_minus = gs.getAmount().split("-");


                // Whole numbers get ".00" appended, while numbers that already hold a point are
                // shown as they are. For example, with position 1 and USD, "-40" becomes "$40.00"
                // and "-12.5" becomes "$12.5".
                if (str_minus[1].contains(".")) {
                    Log.i("", " neg amt . = " + str_minus[1]);

                    // Position 1 puts the symbol before the number; any other value puts it after.
                    if (pref.getcurrencyPosition() == 1) {
                        holder.txtAmount.setText(cuuerncyTYPE + str_minus[1]);
                    } else {
                        holder.txtAmount.setText(str_minus[1] + cuuerncyTYPE);
                    }

                } else {
                    Log.i("", " neg amt = " + str_minus[1]);
                    if (pref.getcurrencyPosition() == 1) {
                        holder.txtAmount.setText(cuuerncyTYPE + str_minus[1] + ".00");
                    } else {
                        holder.txtAmount.setText(str_minus[1] + ".00" + cuuerncyTYPE);
                    }

                }
                holder.txtAmount.setTextColor(c.getResources().getColor(R.color.red));

            } else {

                // Same padding rule for non-negative amounts: "15" shows as "15.00" and "15.5"
                // stays "15.5".
                if (gs.getAmount().contains(".")) {
                    Log.i("", " pos amt. = " + gs.getAmount());

                    if (pref.getcurrencyPosition() == 1) {
                        holder.txtAmount.setText(cuuerncyTYPE + gs.getAmount());
                    } else {
                        holder.txtAmount.setText(gs.getAmount() + cuuerncyTYPE);
                    }
                } else {
                    Log.i("", " pos amt = " + gs.getAmount());
                    if (pref.getcurrencyPosition() == 1) {
                        holder.txtAmount.setText(cuuerncyTYPE + gs.getAmount() + ".00");
                    } else {
                        holder.txtAmount.setText(gs.getAmount() + ".00" + cuuerncyTYPE);
                    }
                }
                holder.txtAmount.setTextColor(Color.rgb(26, 135, 5));
            }


        } catch (Exception e) {
            // Any exception while binding is only printed, and the row is still returned. Fields
            // not yet set stay blank.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Turns a month/day/year string into the passed locale's medium date layout, with month names
     * written in English where the layout uses them. A string that does not parse strictly is
     * returned unchanged, so rows can still show dates in other forms.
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
            // Falling back to the raw input keeps the row readable instead of blank.
            return sdDate;
        }

        // MEDIUM style in the passed locale gives the field order and separators the device uses
        // for dates.
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);

        String date1 = df.format(date);
        System.out.println(date1);

        //get as per device date
        String pattern = ((SimpleDateFormat) df).toPattern();

        Log.e("get pattern", pattern);


        // The pattern is used twice. sdf2 reads date1 back in the default locale, which matches
        // how date1 was written because getView passes the default locale, and sdf1 writes it
        // again in English. The round trip changes only locale words such as month names.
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
