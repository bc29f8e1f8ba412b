/*
 * Lists saved payment cards, each row showing the record's name, the last four digits behind a
 * masked prefix, a border that marks the selected card and a brand logo picked from the card type.
 * Rows are built from the layout in onCreateViewHolder and filled in onBindViewHolder from the
 * list held by reference, so the list's selected flags decide the highlight on each bind.
 */
package com.norribex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.Pojo.RecordList;
import com.norribex.R;
import com.norribex.utils.ItemClickListener;
import com.norribex.utils.Util1;

import java.util.List;

public class CardsListAdapter extends RecyclerView.Adapter<CardsListAdapter.ViewHolder> {
    Context context;
    List<RecordList> recordLists;
    private Util1 util1;
    ItemClickListener itemClickListener;

    /**
     * Keeps the caller's list itself, so changes the caller makes later show up once the adapter
     * is told to refresh.
     */
    public CardsListAdapter(Activity activity, List<RecordList> recordList) {
        this.context = activity;
        this.recordLists = recordList;
    }


    @Override
    public CardsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // parameters while leaving it to the RecyclerView to add.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_card_layout, parent, false);
        return new CardsListAdapter.ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // account_number receives the record's name and card_name receives the masked number; for
        // last4 "4242" it shows "**** **** **** 4242".
        holder.account_number.setText(recordLists.get(position).getName());
        holder.card_name.setText("**** **** **** " + recordLists.get(position).getLast4());
        // Every bind sets one of the two backgrounds, so a recycled row never keeps the highlight
        // of the card it showed before.
        if (recordLists.get(position).getSelected()) {
            holder.background_rl.setBackground(context.getResources().getDrawable(R.drawable.blue_strok));
        } else {
            holder.background_rl.setBackground(context.getResources().getDrawable(R.drawable.white_background_stroke));
        }
        // Brand names are matched ignoring case. An unmatched type leaves selection_iv showing
        // no image. A null type throws here.
        if (recordLists.get(position).getCardType().equalsIgnoreCase("Discover")) {
            holder.selection_iv.setImageResource(R.drawable.discover_logo);
        } else if (recordLists.get(position).getCardType().equalsIgnoreCase("visa")) {
            holder.selection_iv.setImageResource(R.drawable.visa_logo);
        } else if (recordLists.get(position).getCardType().equalsIgnoreCase("MasterCard")) {
            holder.selection_iv.setImageResource(R.drawable.mastercard_logo);
        } else if (recordLists.get(position).getCardType().equalsIgnoreCase("American Express")) {
            holder.selection_iv.setImageResource(R.drawable.american_logo);
        } else if (recordLists.get(position).getCardType().equalsIgnoreCase("Diners Club")) {
            holder.selection_iv.setImageResource(R.drawable.diners_club_logo);
        } else if (recordLists.get(position).getCardType().equalsIgnoreCase("JCB")) {
            holder.selection_iv.setImageResource(R.drawable.jcb_logo);
        } else {
            // Clearing the image matters for recycled rows, which would otherwise still show the
            // previous card's logo.
            holder.selection_iv.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        return recordLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView card_name, account_number;
        RelativeLayout info_rl, background_rl;
        ImageView card_image_view, selection_iv;

        public ViewHolder(View itemView) {
            super(itemView);

            card_name = (TextView) itemView.findViewById(R.id.card_name);
            account_number = (TextView) itemView.findViewById(R.id.account_number);
            card_image_view = (ImageView) itemView.findViewById(R.id.card_image_view);
            info_rl = (RelativeLayout) itemView.findViewById(R.id.info_rl);
            background_rl = (RelativeLayout) itemView.findViewById(R.id.background_rl);
            selection_iv = (ImageView) itemView.findViewById(R.id.selection_iv);
        }
    }
}
