/*
 * Renders chat messages in a list, placing the signed-in jumper's own messages on the right and
 * others on the left, and labels each with a sender name and a formatted send time. getView looks
 * up the message, aligns the row through setAlignment, then turns the epoch-seconds created_on
 * value into text by TimeFormat followed by showDateStyles. The stored jumper id from preferences
 * is read on each bind to decide both the side and whether the sender is shown as "Me". The add
 * methods change the shared list without notifying, so callers refresh the view themselves.
 */
package com.norribex.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.R;
import com.norribex.model.ChatMessage;
import com.norribex.utils.NorribexPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatAdapter extends BaseAdapter {


    /**
     * Kept by reference, so the add methods and the caller both change the same list.
     */
    private final List<ChatMessage> chatMessages;
    private final Activity context;
    /**
     * Kept across calls: a message with an empty created_on shows the time of the row bound before
     * it, or an empty string if none has been.
     */
    String time = "";
    NorribexPreferences pref;

    public ChatAdapter(Activity context, List<ChatMessage> chatMessages) {
        this.context = context;
        this.chatMessages = chatMessages;
        pref = NorribexPreferences.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list view draws no rows.
        if (chatMessages != null) {
            return chatMessages.size();
        } else {
            return 0;
        }
    }

    @Override
    public ChatMessage getItem(int position) {
        if (chatMessages != null) {
            return chatMessages.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // get the current ChatMessage
        ChatMessage chatMessage = getItem(i);

        ViewHolder holder = null;

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // if there is no view yet, create it
        if (view == null) {

            // create the layout
            view = vi.inflate(R.layout.chat_item, null);

            // get the holder
            holder = createViewHolder(view);

            // assign the holder to the view
            view.setTag(holder);

        }


        // set the gravity
        holder = (ViewHolder) view.getTag();
        // The alignment is reset on every bind because a recycled row still carries the side and
        // background of the message it showed before.
        setAlignment(holder, chatMessage.getJumper_id());

        // set the message content and date

        holder.txtMessage.setText(chatMessage.getMessage());

        // Only a non-empty timestamp is converted; TimeFormat's Long.parseLong throws
        // NumberFormatException on any other non-numeric text.
        if (!chatMessage.getCreated_on().equalsIgnoreCase("")) {
            String date = TimeFormat(chatMessage.getCreated_on());
            String days = showDateStyles(Locale.getDefault(), date);
            time = days;
        }
        Log.e("time dana", time);
        holder.txtInfo.setText(time);
        // Uses the same case-insensitive id test as setAlignment, so a message placed on the right
        // is always labelled "Me".
        if(chatMessage.getJumper_id().equalsIgnoreCase(pref.getJumperId())) {
            holder.txtjumper.setText("Me");
        }else {
            holder.txtjumper.setText(chatMessage.getJumper_name());
        }
        return view;
    }

    // Add a single chat message to the list
    public void add(ChatMessage object) {
        // The list view shows the new message only after notifyDataSetChanged is called.
        chatMessages.add(object);
    }

    // Add List of chat messages to the list
    public void add(List<ChatMessage> objects) {
        chatMessages.addAll(objects);
    }

    // Set alignment of the message depending given jumper id
    private void setAlignment(ViewHolder holder, String jumper_id) {


        // Own messages match the stored jumper id ignoring case; an empty id hides the whole
        // bubble, and any other id is drawn as someone else's message.
        if (jumper_id.equalsIgnoreCase(pref.getJumperId())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.contentWithBG.setBackgroundResource(R.drawable.in_message_bg);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.contentWithBG.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            // The opposite rule is removed before ALIGN_PARENT_RIGHT is added, since the params of
            // a reused row may still hold ALIGN_PARENT_LEFT and both together would stretch the
            // content across the parent.
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.content.setLayoutParams(lp);
            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.START;
            holder.txtMessage.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.txtInfo.setLayoutParams(layoutParams);
            holder.txtjumper.setGravity(Gravity.END);
        } else if (jumper_id.equalsIgnoreCase("")) {
            Log.e("empty", "emptyyy");
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.contentWithBG.setBackgroundResource(R.drawable.out_message_bg);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.contentWithBG.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.content.setLayoutParams(lp);
            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.txtMessage.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.txtInfo.setLayoutParams(layoutParams);
            holder.txtjumper.setGravity(Gravity.LEFT);
        }
    }

    private ViewHolder createViewHolder(View v) {
        ViewHolder
                holder = new ViewHolder();
        holder.txtMessage = (TextView) v.findViewById(R.id.txtMessage);
        holder.content = (LinearLayout) v.findViewById(R.id.content);
        holder.contentWithBG = (LinearLayout) v.findViewById(R.id.contentWithBackground);
        holder.txtInfo = (TextView) v.findViewById(R.id.txtInfo);
        holder.txtjumper = (TextView) v.findViewById(R.id.txtjumper);

        return holder;
    }

    private static class ViewHolder {
        public TextView txtMessage;
        public LinearLayout content, contentWithBG;
        public TextView txtInfo, txtjumper;
    }

    /**
     * Parses the string with the fixed "yyyy/MM/dd HH:mm" pattern, formats it in the locale's
     * medium date and short time style, then reads that style's pattern back and re-formats the
     * date with English symbols, so field order follows the locale while names such as months come
     * out in English. If the first parse fails, the exception is printed and dt stays null for the
     * format call.
     */
    String showDateStyles(Locale locale, String today) {
        Log.e("today", "" + today);
        Date dt = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        try {
            formatter.setLenient(false);
            dt = formatter.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        String newDateString = null;
        DateFormat dfShort = DateFormat
                .getDateTimeInstance(
                        DateFormat.MEDIUM,
                        DateFormat.SHORT,
                        locale);

        String formattedDate = dfShort.format(dt);
        System.out.println(formattedDate);


        // The cast relies on the locale's DateFormat instance being a SimpleDateFormat.
        String pattern = ((SimpleDateFormat) dfShort).toPattern(); //this gives you the current pattern..

        Log.e("get pattern", pattern);
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // Uses the default locale, matching the locale getView passes in, so it can parse the text
        // dfShort produced before df re-formats it.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        try {
            formatter.setLenient(false);
            newDateString = df.format(sdf.parse(formattedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("get final==", newDateString);
        return newDateString;
    }

    String TimeFormat(String date) {
        // created_on holds seconds since the epoch; multiplying by 1000 gives the milliseconds
        // Date expects, so 90 becomes 90000 ms, a minute and a half past the epoch, shown in the
        // device's default time zone.
        long time = Long.parseLong(date);
        java.util.Date d = new java.util.Date(time * 1000l);
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy/MM/dd  HH:mm");

        return date_format.format(d);
    }

}
