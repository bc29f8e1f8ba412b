/*
 * Lists loads with a countdown or elapsed time, load and customer names, a ledger name and, when
 * present, a QR code drawn from the load's shred text. Binding turns the load's Unix-seconds time
 * into a date, measures its gap from the current time and writes that gap in hours and minutes. A
 * row tap passes the position and two time strings, fixed when the row was bound, to the Select
 * callback. updateAdapter swaps the contents of the held list in place and redraws.
 */
package com.norribex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.Pojo.VideoLoadModel;
import com.norribex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VideoLoadAdapter extends RecyclerView.Adapter<VideoLoadAdapter.MyViewHolder> {


    Context context;
    /**
     * Held by reference; updateAdapter clears and refills this same object, so the caller's list
     * changes too.
     */
    List<VideoLoadModel.VideoWorkLoad> list;
    Select select;
    String listdata;

    public interface Select {
        /**
         * Receives the row position, the current time as it was when the row was bound, and the
         * load time, both times as text.
         */
        void selectdata(int position, String currenTime, String loadTime);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView loadtime, loadname, firstname, lastname, customerledgername, noqrlist, customerledgerid;
        ImageView qrlist;


        public MyViewHolder(View view) {
            super(view);
            loadtime = (TextView) view.findViewById(R.id.loadtime);
            loadname = (TextView) view.findViewById(R.id.loadname);
            firstname = (TextView) view.findViewById(R.id.firstname);
            lastname = (TextView) view.findViewById(R.id.lastname);
            customerledgername = (TextView) view.findViewById(R.id.customerledgername);
            qrlist = (ImageView) view.findViewById(R.id.qrlist);
            noqrlist = (TextView) view.findViewById(R.id.noqr);
            customerledgerid = (TextView) view.findViewById(R.id.customerledgerid);
        }

    }


    public VideoLoadAdapter(Context context, List<VideoLoadModel.VideoWorkLoad> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
        Log.e("SizesAdapter", "" + list.size());

    }

    @Override
    public VideoLoadAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recyclervideoload, parent, false);

        return new VideoLoadAdapter.MyViewHolder(itemView);


    }

    @Override
    public void onBindViewHolder(VideoLoadAdapter.MyViewHolder holder, final int position) {

        // Load time arrives in seconds since the epoch and is read through intValue before
        // widening to long.
        long unixSeconds = list.get(position).getLoadTime().intValue();
        // convert seconds to milliseconds
        Date date = new Date(unixSeconds * 1000L);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String finaldate = sdf.format(date);

        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        // Formatting the current time and parsing it back drops the milliseconds, so d1 and d2 are
        // both whole seconds. The pattern's two leading spaces stay in currenttime and reach
        // selectdata.
        SimpleDateFormat simpdf = new SimpleDateFormat("  yyyy-MM-dd HH:mm:ss");
        String currenttime = simpdf.format(now);
        Date d1 = null;
        Date d2 = null;



        try {
            d1 = simpdf.parse(currenttime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            d2 = sdf.parse(finaldate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //in milliseconds
        long diff = Math.abs(d2.getTime() - d1.getTime());

        // Whole hours first, then the minutes left over: a gap of 5,400,000 ms gives 1 hr and 30
        // mins.
        long diffHours = diff / (60 * 60 * 1000);
        long diffMinutes = (diff / (60 * 1000)) % 60;
        boolean valid = date.before(now);


        // Under one hour only minutes are shown, with no sign for past or future, so 45 minutes
        // before or after now both read "45 mins".
        if (diffHours == 0) {
            holder.loadtime.setText((diffMinutes) + " mins");
        } else {
            // For gaps of an hour or more, a past load time gets a leading minus, as in "-1 hr 30
            // mins", and a future one reads "1 hr 30 mins".
            if (now.after(date)) {
                if (diffHours == 0) {
                    holder.loadtime.setText("-" + (diffMinutes) + " mins");
                } else {
                    holder.loadtime.setText("-" + (diffHours) + " hr " + (diffMinutes) + " mins");
                }


            } else {
                holder.loadtime.setText((diffHours) + " hr " + (diffMinutes) + " mins");
            }
        }

        holder.loadname.setText(list.get(position).getLoadName());
        holder.firstname.setText(list.get(position).getCustomerFirsttname());
        holder.lastname.setText(list.get(position).getCustomerLastname());
        holder.customerledgername.setText(list.get(position).getCustomerLedgerName());

         listdata = list.get(position).getVideoShredQr();

        // An empty shred text shows the fallback label in place of the image.
        if (listdata.isEmpty() || listdata.equals("")) {
            holder.noqrlist.setVisibility(View.VISIBLE);
            holder.qrlist.setVisibility(View.GONE);
            holder.noqrlist.setText("No Shred QR");
        } else {

            holder.noqrlist.setVisibility(View.GONE);
            holder.qrlist.setVisibility(View.VISIBLE);
            // QR code size: three quarters of the smaller screen dimension
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            int smallerDimension = width < height ? width : height;
            // On a 1080 by 2340 px screen the smaller side, 1080, gives an 810 px QR bitmap;
            // integer math multiplies before dividing.
            smallerDimension = smallerDimension * 3 / 4;

            QRGEncoder qrgEncoder = new QRGEncoder(list.get(position).getVideoShredQr(), null, "TEXT_TYPE", smallerDimension);
            Bitmap bitmap = qrgEncoder.getBitmap();

            holder.qrlist.setImageBitmap(bitmap);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currenttime and finaldate were captured at bind time, so the callback gets the
                // time of binding, not of the tap.
                select.selectdata(position, currenttime, finaldate);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void updateAdapter(List<VideoLoadModel.VideoWorkLoad> mList) {
        // clear runs before addAll, so mList must be a different list object; passing the held
        // list itself would leave it empty.
        this.list.clear();
        this.list.addAll(mList);
        notifyDataSetChanged();
    }

}
