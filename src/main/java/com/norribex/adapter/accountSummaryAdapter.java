/*
 * Binds a list of account summary entries to rows of a RecyclerView, each row showing a ticket
 * name and its quantity. RecyclerView calls onCreateViewHolder to inflate a row and cache its two
 * text views in MyViewHolder. It then calls onBindViewHolder to fill those views from the entry at
 * that row's position, and sizes the list from getItemCount.
 */
package com.norribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.Pojo.AccountSummary_Datum;
import com.norribex.R;

import java.util.List;

public class accountSummaryAdapter extends RecyclerView.Adapter<accountSummaryAdapter.MyViewHolder> {

    List<AccountSummary_Datum> summary_ticketlist;
    Activity activity;
    /**
     * Overwritten on every bind, so these hold only the values of the row bound most recently.
     */
    String Ticket_name, quantity;

    public accountSummaryAdapter(Activity activity, List<AccountSummary_Datum> summary_ticketlist) {
        this.activity = activity;
        this.summary_ticketlist = summary_ticketlist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_accountsummary, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Name and quantity must be non-null, or equals and toString throw. Empty values clear
        // the view's text.
        Ticket_name = summary_ticketlist.get(position).getTicketName();
        quantity = summary_ticketlist.get(position).getQuantity().toString();

        if (!Ticket_name.equals(""))
            holder.tv_k.setText(Ticket_name);
        else
            holder.tv_k.setText("");

        if (!quantity.equals(""))
            holder.tv_kk.setText(quantity);
        else
            holder.tv_kk.setText("");
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so entries the caller adds or removes change this count.
        return summary_ticketlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_k, tv_kk;

        public MyViewHolder(View view) {
            super(view);

            // Both ids must exist in layout_accountsummary, or these fields are null and binding
            // throws.
            tv_k = view.findViewById(R.id.tv_k);
            tv_kk = view.findViewById(R.id.tv_kk);

        }
    }
}
