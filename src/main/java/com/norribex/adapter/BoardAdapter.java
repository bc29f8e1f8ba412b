/*
 * Binds a ranking list of names and jump counts to rows whose progress bars show each count as a
 * rounded percentage of the first entry's count, so the first row sits at 100 whenever its count
 * is positive. The reference count is read once in the constructor, so later changes to the list
 * don't move it.
 */
package com.norribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.R;
import com.norribex.model.BoardSport;

import java.util.List;

public class BoardAdapter extends RecyclerView.Adapter<BoardAdapter.ViewHolder> {

    private final List<BoardSport> data;
    /**
     * Jump count of the first entry, used as the 100-percent mark for every row; a value of zero
     * makes the division in onBindViewHolder yield NaN or infinity.
     */
    private int firstTot = 0;
    private Context context;

    public BoardAdapter(Context context, List<BoardSport> data) {
        this.context = context;
        this.data = data;
        // Needs a non-empty list; LeaderSportFrag builds one only for a non-empty reply.
        firstTot = data.get(0).getJump_count();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.board_item, viewGroup, false);

        ViewHolder vh = new ViewHolder(inflate);
        return vh;
    }

    /**
     * Math.round on a float rounds half up to an int, so 30.5 becomes 31 and 30.49 becomes 30.
     */
    public int math(float f) {
        return Math.round(f);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Marks each bound holder as not recyclable, so the RecyclerView keeps it instead of
        // returning it to the pool for reuse.
        viewHolder.setIsRecyclable(false);
        viewHolder.txt_jumper_name.setText(data.get(i).getJumper_name());
        // The float division keeps the fraction for math() to round. For example, 37 jumps against 120
        // gives 3700 / 120 = 30.83, which rounds to 31.
        int currentValue = math((data.get(i).getJump_count() * 100f) / firstTot);
        viewHolder.progress_bar.setProgress(currentValue);
        // Appending "" turns the int count into text; passing the bare int would instead be taken
        // as a string resource id.
        viewHolder.jump.setText(data.get(i).getJump_count() + "");


    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_jumper_name, jump;
        public ProgressBar progress_bar;
        public LinearLayout layout_ll;


        public ViewHolder(View itemView) {
            super(itemView);
            jump = (TextView) itemView.findViewById(R.id.jump);
            txt_jumper_name = (TextView) itemView.findViewById(R.id.txt_jumper_name);
            progress_bar = (ProgressBar) itemView.findViewById(R.id.progress_bar);

        }
    }
}
