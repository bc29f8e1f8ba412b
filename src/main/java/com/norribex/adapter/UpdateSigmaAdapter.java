/*
 * Shows a list of named entries, each with a checkbox mirroring its allow flag, and lets a tap on
 * the row flip that flag. A tap updates the model in place, hands the whole list to the
 * SendDataFromAdapter singleton and then reports the changed model through UpdateSigmaEvent.
 */
package com.norribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.R;
import com.norribex.model.SigmaModel;
import com.norribex.utils.SendDataFromAdapter;

import java.util.ArrayList;
import java.util.List;

public class UpdateSigmaAdapter extends RecyclerView.Adapter<UpdateSigmaAdapter.ViewHolder> {
    private Context context;
    List<SigmaModel> data;
    UpdateSigmaEvent event;
    private List<SigmaModel> modelArrayList = new ArrayList<>();

    /**
     * The list is kept by reference in data, so flag changes made by taps land in the caller's
     * model objects.
     */
    public UpdateSigmaAdapter(Context context, List<SigmaModel> modelArrayList, UpdateSigmaEvent event) {
        this.event = event;
        this.context = context;
        this.data = modelArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater;
        // Takes the parent's context, replacing the one passed to the constructor.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        View myView = inflater.inflate(R.layout.sigma_update_item, parent, false);
        ViewHolder viewHolderLecture = new ViewHolder(myView);
        return viewHolderLecture;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The holder is marked not recyclable, so it is not handed to another position; the tap
        // listener below captures this position.
        holder.setIsRecyclable(false);


        holder.tv_dropname.setText(data.get(position).getDname());

        // 0 means unchecked; any other value shows as checked.
        if (data.get(position).getAllow() == 0){
            holder.check1.setChecked(false);
        } else {
            holder.check1.setChecked(true);
        }

        // The whole row is the tap target, and the flag is set to 1 or 0 to match the new checkbox
        // state.
        holder.ll_checklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.check1.isChecked()) {
                    holder.check1.setChecked(false);
                    data.get(position).setAllow(0);
                } else {
                    holder.check1.setChecked(true);
                    data.get(position).setAllow(1);
                }
                // The model is updated before these calls, so both the shared list and the
                // listener see the new flag.
                SendDataFromAdapter.getInstance().changeState(data);
                event.onDropzoneChecked(data.get(position));

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_checklayout;
        private final CheckBox check1;
        public TextView tv_dropname;

        public ViewHolder(View view) {
            super(view);
            check1 = (CheckBox) view.findViewById(R.id.check1);
            ll_checklayout = (LinearLayout) view.findViewById(R.id.ll_checklayout);
            tv_dropname = (TextView) view.findViewById(R.id.tv_dropname);


        }
    }

}
