/*
 * Shows a list of account entries, each with a load name, date, description and formatted amount.
 * The constructor turns the stored currency code into symbol text once. getView combines that text
 * with the stored currency position to print each amount, in red for entries containing "-" and in
 * green otherwise, all in the shared login typeface.
 */
package com.norribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norribex.R;
import com.norribex.activities.LoginActivity;
import com.norribex.model.GetterSetterCheckOut;
import com.norribex.utils.NorribexPreferences;

import java.util.ArrayList;

public class LoadAdapter extends BaseAdapter {

	ArrayList<GetterSetterCheckOut> al;
	Context c;
	GetterSetterCheckOut gs;
	Typeface typeface;
	/**
	 * The default "$" stays for any currency code not matched below.
	 */
	String cuuerncyTYPE="$";
	NorribexPreferences pref;

	public LoadAdapter(ArrayList<GetterSetterCheckOut> al, Context c) {
		this.al = al;
		this.c = c;
		typeface = LoginActivity.typeface;
		pref = NorribexPreferences.getInstance(c);

		// Each branch compares the stored code case-insensitively. Several codes share "$", and
		// some use letters instead of a symbol character.
		if (pref.getcurrency().equalsIgnoreCase("USD")) {
			cuuerncyTYPE = "$";
		}
		else if (pref.getcurrency().equalsIgnoreCase("EUR")){
			cuuerncyTYPE=""+(char)0x20AC;
		}
		else if (pref.getcurrency().equalsIgnoreCase("JPY")){
			cuuerncyTYPE=""+(char)0x00A5;
		}
		else if (pref.getcurrency().equalsIgnoreCase("GBP")){
			cuuerncyTYPE=""+(char)0x00A3;
		}
		else if (pref.getcurrency().equalsIgnoreCase("AUD")){
			cuuerncyTYPE="$";
		}
		else if (pref.getcurrency().equalsIgnoreCase("CHF")){
			cuuerncyTYPE="Fr";
		}
		else if (pref.getcurrency().equalsIgnoreCase("CAD")){
			cuuerncyTYPE="$";
		}
		else if (pref.getcurrency().equalsIgnoreCase("CZK")){
			cuuerncyTYPE="K"+(char)0x010D;
		}
		else if (pref.getcurrency().equalsIgnoreCase("DKK")){
			cuuerncyTYPE="kr.";
		}
		else if (pref.getcurrency().equalsIgnoreCase("HUF")){
			cuuerncyTYPE="Ft";
		}
		else if (pref.getcurrency().equalsIgnoreCase("PLN")){
			cuuerncyTYPE=""+'z'+(char)0x0142;
		}
		else if (pref.getcurrency().equalsIgnoreCase("HKD")){
			cuuerncyTYPE="$";
		}
		else if (pref.getcurrency().equalsIgnoreCase("SEK")){
			cuuerncyTYPE="SEK";
		}
		else if (pref.getcurrency().equalsIgnoreCase("NZD")){
			cuuerncyTYPE="$";
		}
		else if (pref.getcurrency().equalsIgnoreCase("KRW")){
			cuuerncyTYPE=String.valueOf((char)0x20A9);
		}
		else if (pref.getcurrency().equalsIgnoreCase("SGD")){
			cuuerncyTYPE="$";
		}
		else if (pref.getcurrency().equalsIgnoreCase("NOK")){
			cuuerncyTYPE="kr";
		}
		else if (pref.getcurrency().equalsIgnoreCase("MXN")){
			cuuerncyTYPE="$";
		}
		else if (pref.getcurrency().equalsIgnoreCase("INR")){
			cuuerncyTYPE="INR";
		}
		else if (pref.getcurrency().equalsIgnoreCase("ZAR")){
			cuuerncyTYPE="R";
		}


	}

	@Override
	public int getCount() {
		return al.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// gs is a field overwritten on each bind, so it always holds the item of the row being
		// drawn.
		gs = al.get(position);

		ViewHolder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(c).inflate(R.layout.row_load,
					null);
			holder = new ViewHolder();
			holder.txtLoad = (TextView) convertView
					.findViewById(R.id.txt_row_load1);
			holder.txtAmount = (TextView) convertView
					.findViewById(R.id.txt_row_amount1);
			holder.txtDate = (TextView) convertView
					.findViewById(R.id.txt_row_date1);
			holder.txtDesp = (TextView) convertView
					.findViewById(R.id.txt_row_descp1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtLoad.setText(al.get(position).getLoadName());
		holder.txtDate.setText(al.get(position).getDate());
		System.out.println("al.get(pos).getDate()  ------------------------>> "+al.get(position).getDate());
		holder.txtDesp.setText(al.get(position).getDescription());

		// A "-" anywhere in the amount marks a debit. The text is split on "-" and the part after
		// the first dash is shown, so "-25" gives parts ["", "25"] and, with position 1 and "$",
		// displays "$25.00" in red.
		if(al.get(position).getAmount().contains("-")){


			String[] parts=gs.getAmount().split("-");
			// Position 1 puts the symbol before the number, and any other value puts it after.
			// ".00" is added only when there is no decimal point, so "12.5" stays "12.5".
			if (pref.getcurrencyPosition() == 1) {//currencyPosition = 1 ->$100
				holder.txtAmount.setText(cuuerncyTYPE
						+ parts[1]+(parts[1].contains(".") ? "" : ".00"));
			}
			else {

				holder.txtAmount.setText(
						parts[1] +(parts[1].contains(".") ? "" : ".00")+ cuuerncyTYPE);
			}
			holder.txtAmount.setTextColor(c.getResources().getColor(R.color.red));
			}else{
			// Example: amount "40" with position 1 and "$" shows "$40.00"; with any other position
			// it shows "40.00$".
			if (pref.getcurrencyPosition() == 1) {//currencyPosition = 1 ->$100
				holder.txtAmount.setText(cuuerncyTYPE
						+ gs.getAmount()+(gs.getAmount().contains(".") ? "" : ".00"));
			}
			else {

				holder.txtAmount.setText(
						gs.getAmount()+ (gs.getAmount().contains(".") ? "" : ".00")+cuuerncyTYPE);
			}
			holder.txtAmount.setTextColor(Color.rgb(26, 135, 5));

		}
		// The typeface is applied on every bind, recycled rows included.
		holder.txtLoad.setTypeface(typeface);
		holder.txtAmount.setTypeface(typeface);
		holder.txtDate.setTypeface(typeface);
		holder.txtDesp.setTypeface(typeface);
		return convertView;
	}

	private class ViewHolder {
		TextView txtLoad, txtAmount, txtDate, txtDesp;
	}

}
