/*
 * Lists names with a large initial letter beside each and narrows the list with a text search. The
 * constructor keeps the caller's list as the displayed list al and copies its contents into
 * arraylist, which filter uses as the full set, so filter also empties and refills the caller's
 * own list. The typeface is read once from LoginActivity's static field at construction.
 */
package com.norribex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norribex.R;
import com.norribex.activities.LoginActivity;
import com.norribex.model.CompantGetterSetter;

import java.util.ArrayList;
import java.util.Locale;

public class CompanyAdapter extends BaseAdapter {
    ArrayList<CompantGetterSetter> al, arraylist;
    Context context;
    CompantGetterSetter gs;
    Typeface typeface;

    public CompanyAdapter(ArrayList<CompantGetterSetter> al, Context context) {
        this.al = al;
        this.context = context;
        arraylist = new ArrayList<>();
        this.arraylist.addAll(al);
        typeface = LoginActivity.typeface;

    }

    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        gs = al.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.company_list_row, null);
            holder = new ViewHolder();
            holder.txtCompanyName = (TextView) convertView.findViewById(R.id.txt_company_row);
            holder.txtistalphabet = (TextView) convertView.findViewById(R.id.txt_company_istalphabet);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The initial is the first character of the name in upper case, so "acme" shows "A"; an
        // empty name makes charAt(0) throw StringIndexOutOfBoundsException.
        String string = String.valueOf(al.get(position).getName().charAt(0));
        holder.txtCompanyName.setText(al.get(position).getName());
        holder.txtistalphabet.setText(string.toUpperCase());
        holder.txtCompanyName.setTypeface(typeface);
        holder.txtistalphabet.setTypeface(typeface);


        return convertView;
    }

    /**
     * @method filter
     * @purpose Filter Search list
     */
    public void filter(String charText) {
        // A case-insensitive substring match in the default locale, so "ac" keeps both "Pacific"
        // and "ACME"; an empty query restores all names in their original order.
        charText = charText.toLowerCase(Locale.getDefault());
        al.clear();
        if (charText.length() == 0) {
            al.addAll(arraylist);
        } else {
            for (CompantGetterSetter wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    al.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView txtCompanyName, txtistalphabet;
    }
}
