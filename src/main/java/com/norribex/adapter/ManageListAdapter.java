/*
 * Adapter for a swipeable list of jumpers. Each row shows a name check box, a maximum group size
 * and a custom note. Tapping the group size or the note opens an edit dialog, and its OK button
 * calls addJumper, which sends both values to a server endpoint through WebCallTaskWithNVP with
 * ManageJumpersActivity as the receiver. A long press on the name offers a move to
 * JoinLoadActivity with the jumper's id or a chat in ChatScreen. The rows come from the static
 * al_Main list, which filter rebuilds from a snapshot taken in the constructor.
 */
package com.norribex.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.R;
import com.norribex.activities.ChatScreen;
import com.norribex.activities.JoinLoadActivity;
import com.norribex.activities.LoginActivity;
import com.norribex.activities.ManageJumpersActivity;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.model.CompantGetterSetter;
import com.norribex.model.ManageListGetterSetter;
import com.norribex.swipe.BaseSwipListAdapter;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.util.ArrayList;
import java.util.Locale;

public class ManageListAdapter extends BaseSwipListAdapter {
    /**
     * Static, and it holds the same list object the activity passed in. filter clears and refills
     * it in place, so the activity's list changes with it.
     */
    public static ArrayList<ManageListGetterSetter> al_Main;

    Context context;
    CompantGetterSetter gs;
    public static boolean delVisi = true;

    public static NorribexPreferences pref;

    /**
     * Static and replaced on every group or note tap. The cancel handlers dismiss through this
     * field, so they act on the dialog opened most recently.
     */
    public static Dialog dialog;

    Typeface typeface;
    /**
     * Request code passed to WebCallTaskWithNVP with every edit call made by addJumper.
     */
    final int REQUEST_EDIT_MANAGELIST = 44321;
    /**
     * Unfiltered snapshot copied from al_Main at construction. filter always rebuilds from it.
     */
    ArrayList<ManageListGetterSetter> arraylist;

    private class ViewHolder {

        CheckBox txtName;
        LinearLayout jumper_list;
        public TextView jumper_max_group, jumper_custom_note;

    }

    /**
     * The typeface comes from the static field on LoginActivity, so it is whatever that field
     * holds at construction. pref is static too, and each new adapter replaces it.
     */
    public ManageListAdapter(ManageJumpersActivity context,
                             ArrayList<ManageListGetterSetter> al_Main) {
        this.context = context;
        this.al_Main = al_Main;

        arraylist = new ArrayList<ManageListGetterSetter>();
        arraylist.addAll(al_Main);

        typeface = LoginActivity.typeface;
        pref = NorribexPreferences.getInstance(context);

    }

    @Override
    public int getCount() {
        // Logs on every call, and a list view calls getCount often.
        Log.i("size of al_Main", "" + al_Main.size());
        return al_Main.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {

            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.row_manage_jumper_group,
                    null);
            viewHolder = new ViewHolder();

            viewHolder.jumper_max_group = (TextView) convertView
                    .findViewById(R.id.jumper_max_group);

            viewHolder.jumper_custom_note = (TextView) convertView
                    .findViewById(R.id.jumper_custom_note);
            viewHolder.txtName = (CheckBox) convertView
                    .findViewById(R.id.txt_jumper_name);

            viewHolder.jumper_list = (LinearLayout) convertView.findViewById(R.id.jumper_info_item);

            // Attached once per inflated row. It writes into the entry held in the check box tag
            // rather than a captured position. The setChecked call inside it passes the box's
            // current state, and CompoundButton only notifies when the state changes, so it does
            // not call this listener again.
            viewHolder.txtName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewHolder.txtName.setChecked(isChecked);
                    ((ManageListGetterSetter) viewHolder.txtName.getTag()).setChecked(viewHolder.txtName.isChecked());
                }
            });

            convertView.setTag(viewHolder);
            // The tag ties the row's check box to the entry it shows.
            viewHolder.txtName.setTag(al_Main.get(position));

        } else {
            // On reuse, the tag is moved to the entry now at this position before setChecked runs
            // at the end of getView.
            viewHolder = (ViewHolder) convertView.getTag();
            ((ViewHolder) convertView.getTag()).txtName.setTag(al_Main
                    .get(position));
        }


        viewHolder.txtName.setTypeface(typeface);
        viewHolder.jumper_custom_note.setTypeface(typeface);
        viewHolder.jumper_max_group.setTypeface(typeface);

        viewHolder.txtName.setText(al_Main.get(position).getJumpername());
        viewHolder.jumper_max_group.setText(al_Main.get(position).getJumperMaxGroup());
        viewHolder.jumper_custom_note.setText(al_Main.get(position).getJumperCustomNote());


        // These listeners are rebuilt on every bind so that each one captures the current
        // position. Returning true consumes the long press so no click follows.
        viewHolder.txtName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(position);
                return true;
            }
        });

        // Edits the maximum group size. OK resends the row's current note unchanged together with
        // the typed size. The note dialog below does the reverse, keeping the size and sending the
        // typed note.
        viewHolder.jumper_max_group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.editdialog_max_group);
                final EditText edit = (EditText) dialog.findViewById(R.id.edit);
                edit.setText(al_Main.get(position)
                        .getJumperMaxGroup());
                TextView title = (TextView) dialog.findViewById(R.id.title);
                title.setTypeface(typeface);
                final Button ok = (Button) dialog
                        .findViewById(R.id.dialog_ok);
                ok.setTypeface(typeface);
                Button cancel = (Button) dialog
                        .findViewById(R.id.dialog_cancel);
                cancel.setTypeface(typeface);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                edit.setTypeface(typeface);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Arguments go in the order note, then group size, to match addJumper's
                        // parameters.
                        addJumper(al_Main.get(position)
                                .getJumperCustomNote(), edit
                                .getText().toString(), position);

                        // Hides the soft keyboard opened for the text field, using the field's
                        // window token.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                    }
                });
                dialog.show();
            }
        });
        viewHolder.jumper_custom_note
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.editdialog);
                        final EditText edit = (EditText) dialog
                                .findViewById(R.id.edit);
                        edit.setText(al_Main.get(position)
                                .getJumperCustomNote());
                        TextView title = (TextView) dialog
                                .findViewById(R.id.title);
                        title.setTypeface(typeface);
                        Button cancel = (Button) dialog
                                .findViewById(R.id.dialog_cancel);
                        cancel.setTypeface(typeface);
                        cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        Button ok = (Button) dialog
                                .findViewById(R.id.dialog_ok);
                        ok.setTypeface(typeface);

                        edit.setTypeface(typeface);
                        ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                addJumper(edit.getText().toString(),
                                        al_Main.get(position)
                                                .getJumperMaxGroup(), position);

                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                            }
                        });
                        dialog.show();
                    }
                });

        // Runs last, after the tag points at this position's entry. The check-change listener this
        // may fire therefore writes the entry's own value back into it.
        viewHolder.txtName.setChecked(al_Main.get(position).isChecked());
        return convertView;
    }

    /**
     * Builds a dialog with two buttons. "Select For Load" opens JoinLoadActivity; "Message" opens
     * ChatScreen unless the row's jumper is the logged-in user.
     */
    private void showDialog(final int position) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle("Norribex");
        dialog.setMessage(context.getResources().getString(R.string.plase_choose));
        dialog.setButton(context.getResources().getString(R.string.Select_For_Load),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String jumperid = al_Main.get(position).getJumperid();
                        Intent intent = new Intent(context, JoinLoadActivity.class);
                        ArrayList<Object> obj = new ArrayList<Object>();
                        // The id is sent as a one-element bracketed string; for example, id 57
                        // becomes "[57]". An empty list goes under "object".
                        intent.putExtra("temp", "[" + jumperid + "]");
                        intent.putExtra("object", obj);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                });

        dialog.setButton3("Message",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, ChatScreen.class);
                        intent.putExtra("for", "manage");
                        // The row's id is compared with the stored own id, ignoring case. A match
                        // shows a toast instead of opening a chat with oneself.
                        if (al_Main.get(position).getJumperid()
                                .equalsIgnoreCase(pref.getJumperId())) {
                            Toast.makeText(context, context.getResources().getString(R.string.chat_your), Toast.LENGTH_SHORT).show();
                        } else {
                            intent.putExtra("ids", "[" + al_Main.get(position)
                                    .getJumperid() + "]");
                            intent.putExtra("jumpers", al_Main
                                    .get(position).getJumpername());
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                    }
                });
        dialog.show();
    }

    /**
     * If the network check fails, only a toast is shown. Otherwise the request carries the access
     * key and the user's own jumper id from ManageJumpersActivity.pref, the note and group size
     * passed in, and the row's jumper id as organizer_id. It is posted to Constant.liveUrl plus
     * the edit path. Any exception is caught and only printed.
     */
    private void addJumper(String note, String maxgroup, int position) {
        try {
            if (!Util1.isNetWorking(context)) {
                Toast.makeText(
                        context,
                        context.getResources().getString(
                                R.string.no_internet_connection),
                        Toast.LENGTH_SHORT).show();
            } else {
                ContentValues nameValuePair_add = new ContentValues();
                nameValuePair_add.put(
                        "access_key",
                        ManageJumpersActivity.pref
                                .getAccessKey());
                nameValuePair_add.put(
                        "jumper_id",
                        ManageJumpersActivity.pref
                                .getJumperId());
                nameValuePair_add.put("jumper_custom_note", note);
                nameValuePair_add.put("jumper_max_size_group", maxgroup);
                // String concatenation always gives a String; a null id would be sent as the text
                // "null".
                nameValuePair_add.put("organizer_id",
                        "" + al_Main.get(position).getJumperid());
                // The endpoint path is appended to the base URL held in Constant.liveUrl.
                String editurl = Constant.liveUrl
                        + "cfe_jumper/edit_jumper_in_list";
                new WebCallTaskWithNVP(editurl,
                        (ManageJumpersActivity) context, context,
                        REQUEST_EDIT_MANAGELIST, context.getResources()
                        .getString(R.string.loading), nameValuePair_add)
                        .execute();
            }

        } catch (Exception e) {
            System.out.print("Error: No Internet Connection");
        }
    }

    /**
     * Matching is case-insensitive and finds the query anywhere in the name, as in the other list
     * adapter. Every name checked is logged. An empty query restores all entries from the
     * snapshot.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        al_Main.clear();
        if (charText.length() == 0) {
            al_Main.addAll(arraylist);
        } else {
            for (ManageListGetterSetter wp : arraylist) {
                Log.e("jumper jasName", wp.getJumpername());
                if (wp.getJumpername().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    al_Main.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
