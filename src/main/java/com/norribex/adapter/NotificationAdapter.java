/*
 * Shows a scrolling list of notifications where a null entry in the list is drawn as a loading row
 * instead of a notification. The constructor copies the given list and attaches a scroll listener.
 * That listener asks the OnLoadMoreListener for more data once the last visible row comes within
 * five rows of the end. It then blocks further requests until setLoaded is called. Callers
 * typically append a null with addMsg to show the spinner, drop it with remove, and append the
 * fetched items. Tapping a row opens an activity chosen by the notification's type, and dates
 * appear as Today, Yesterday, or a full date in the device locale.
 */
package com.norribex.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.Pojo.Notification;
import com.norribex.R;
import com.norribex.activities.ChatScreen;
import com.norribex.activities.EditProfile;
import com.norribex.activities.LeaveLoadActivity;
import com.norribex.activities.MainMenu;
import com.norribex.activities.TransactionActivity;
import com.norribex.utils.DialogLastLocationActivity;
import com.norribex.utils.OnLoadMoreListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type codes returned by getItemViewType: a non-null entry is an item and a null entry is
     * the loading footer.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private  Context mContext;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Holds the adapter's own copy, so addMsg and remove change this list and not the list passed
     * to the constructor.
     */
    private ArrayList<Notification> mData = new ArrayList<Notification>();

    /**
     * True from the moment a load-more request fires until setLoaded resets it, so scrolling does
     * not fire repeated requests.
     */
    private boolean isLoading;
    /**
     * Trigger distance: with 20 rows and the last visible row at position 15, 20 <= 15 + 5 holds
     * and a load is requested.
     */
    private final int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;


    public NotificationAdapter(Context context, ArrayList<Notification> mData,
                               RecyclerView mRecyclerView) {
        this.mContext=context;
        if (null != mData)
            this.mData = new ArrayList<Notification>(mData);
        else
            this.mData = new ArrayList<Notification>();


        // The RecyclerView must already have a LinearLayoutManager set, since the cast happens
        // here and the manager is read on every scroll event.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView
                .getLayoutManager();

        mRecyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {


                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        // Checked on every scroll event, including small moves, so only the
                        // isLoading flag keeps one approach to the end from firing onLoadMore many
                        // times.
                        if (!isLoading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (mOnLoadMoreListener != null) {
                                mOnLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so nothing more is
                            // requested until setLoaded is called.
                            isLoading = true;
                        }
                    }
                });
    }

    /**
     * Drops the last entry, normally the null loading footer. The index passed to
     * notifyItemRemoved is the new size, which equals the removed entry's old index. On an empty
     * list, remove(-1) throws.
     */
    public void remove(){
        mData.remove(mData.size() - 1);
        notifyItemRemoved(mData.size());
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become the loading row, and any other entry becomes a notification row.
        return mData.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent , final int viewType) {
        // Only the two codes from getItemViewType reach here, so one of the branches always
        // assigns the holder.
        RecyclerView.ViewHolder vh = null;

        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_noti, parent, false);
            vh=new SimpleViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_item, parent, false);
            vh=new LoadingViewHolder(v);
        }

        return vh;

    }
   
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof SimpleViewHolder) {
            SimpleViewHolder viewHolder=(SimpleViewHolder)holder;

            // createdOn is a count of seconds; getFormattedDate does the conversion to
            // milliseconds.
            String formattedDate=getFormattedDate(mData.get(position).getCreatedOn().intValue());

            viewHolder.rl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Concatenating with an empty string turns a numeric or null type into text,
                    // so a null type becomes "null" and matches no branch.
                    String type=""+mData.get(position).getNotificationType();

                    ComponentName componentName=null;

                    // Types 1–4 and 7 open LeaveLoadActivity, 6 and 10 open TransactionActivity,
                    // and 8, 9, 13 and 14 each open their own screen. Any other value leaves
                    // componentName null and the tap does nothing.
                    if(type.equalsIgnoreCase("1")
                    ||type.equalsIgnoreCase("2")
                    ||type.equalsIgnoreCase("3")
                    ||type.equalsIgnoreCase("4")){
                        componentName =new ComponentName(mContext, LeaveLoadActivity.class);
                    } else if(type.equalsIgnoreCase("7")){
                        componentName =new ComponentName(mContext, LeaveLoadActivity.class);
                    }else if(type.equalsIgnoreCase("6")){
                        componentName = new ComponentName(mContext, TransactionActivity.class);
                    }else if(type.equalsIgnoreCase("8")){
                        componentName = new ComponentName(mContext, MainMenu.class);
                    }else if(type.equalsIgnoreCase("9")){
                        componentName = new ComponentName(mContext, EditProfile.class);
                    }else if(type.equalsIgnoreCase("10")){
                        componentName = new ComponentName(mContext, TransactionActivity.class);
                    }else if(type.equalsIgnoreCase("13")){
                        componentName = new ComponentName(mContext, ChatScreen.class);
                        // Chat and last-location screens get their parameters through static
                        // fields set here, before the activity is started.
                        ChatScreen.isTap=true;
                        ChatScreen.conversation_id=mData.get(position).getNotificationPayload();
                    }else if(type.equalsIgnoreCase("14")){
                        componentName = new ComponentName(mContext, DialogLastLocationActivity.class);
                        DialogLastLocationActivity.jumper_id=mData.get(position).getJumperId()+"";
                    }

                    if (componentName == null) {
                        return;
                    }
                    // An explicit component Intent carries no extras; all data goes through the
                    // static fields set above.
                    Intent mainActivity = new Intent();
                    mainActivity.setComponent(componentName);
                    mContext.startActivity(mainActivity);
                }
            });

            viewHolder.tv_date.setText(formattedDate);
            viewHolder.tv_noti.setText(mData.get(position).getNotification());
            // The title row shows the raw notification type value, not a label.
            viewHolder.tv_title.setText(""+mData.get(position).getNotificationType());
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Loading rows only need their progress bar set to spin continuously.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {
        // Counts null loading entries as rows too.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the three text views and the clickable container of one notification row.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_date,tv_title,tv_noti;
        public RelativeLayout rl_all;
        public SimpleViewHolder(View itemView) {
            super(itemView);

            tv_date = itemView.findViewById(R.id.tv_date);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_noti = itemView.findViewById(R.id.tv_noti);
            rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_all);



        }
    }
    static class LoadingViewHolder extends  RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Must be called after each load finishes, or the scroll listener never requests another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Appends at the end and notifies only that position; passing null adds a loading row.
     */
    public void addMsg(Notification element)
    {
        mData.add(element);
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * Takes seconds and multiplies by 1000 for Calendar. For example, 1700000000 becomes
     * 1700000000000 ms. The year and day of year are compared. The day before today gives
     * "Yesterday", and anything else falls through to the locale style.
     */
    public String getFormattedDate(long smsTimeInMilis) {
        // smsTimeInMilis is taken as seconds, despite its name.
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis * 1000L);

        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day through Calendar handles the year boundary. On 1 January, yesterday is
        // 31 December of the previous year, and both year and day-of-year are compared.
        yesterday.add(Calendar.DATE, -1);

        // A time of 15:05 is shown as "3:05 PM" in the default locale.
        DateFormat timeFormat = new SimpleDateFormat("h:mm aa");
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "Today " + timeFormat.format(smsTime.getTime());
        } else if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday "
                    + timeFormat.format(smsTime.getTime());
        } else {
            // The older-date path works from the seconds value rendered as text, which TimeFormat
            // turns back into a date string.
            return showDateStyles(Locale.getDefault(), TimeFormat(smsTimeInMilis + ""));
        }
    }

    /**
     * Turns a "yyyy/MM/dd HH:mm" string into a MEDIUM date plus SHORT time. It returns null if the
     * re-parse below fails.
     */
    String showDateStyles(Locale locale, String date) {

        String date_expected = null;

        Log.e("today",""+date);

        // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of rolling
        // them over.
        SimpleDateFormat  simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        Date date_get = null;
        try {
            simpleDateFormat.setLenient(false);
            date_get = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // MEDIUM date with SHORT time; the cast to SimpleDateFormat below relies on the locale
        // returning that subclass.
        DateFormat defaultFormat = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.SHORT, locale);

        String formattedDate = defaultFormat.format(date_get);
        System.out.println(formattedDate);

        // Re-parse with the locale's pattern and format it again in English
        String get_pattern=((SimpleDateFormat) defaultFormat).toPattern();
        Log.e("get pattern",""+get_pattern);
        simpleDateFormat = new SimpleDateFormat(get_pattern, Locale.ENGLISH);
        // curFormat uses the default locale, so it can read back text written by defaultFormat,
        // whose month names may be localized.
        SimpleDateFormat curFormat = new SimpleDateFormat(get_pattern);
        try {
            simpleDateFormat.setLenient(false);
            Date date_get1 = curFormat.parse(formattedDate);
            date_expected = simpleDateFormat.format(date_get1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.e("get final==",date_expected);

        return date_expected;
    }

    /**
     * Converts a seconds timestamp in text form to "yyyy/MM/dd HH:mm" in the default time zone.
     * For example, "1700000000" becomes 1700000000000 ms before formatting, and the seconds are
     * dropped. Text that is not a number throws NumberFormatException.
     */
    String TimeFormat(String time_tstamp)
    {

        long time_tstamps=Long.parseLong(time_tstamp);
        time_tstamps = time_tstamps * 1000;

        Date date = new Date(time_tstamps);
        DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        formatter.setTimeZone(TimeZone.getDefault());

        return formatter.format(date);
    }


}
