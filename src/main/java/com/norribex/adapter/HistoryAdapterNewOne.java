/*
 * Binds a list of logbook jumps to list-view rows and lets the user attach a photo to a jump.
 * getView fills each row from the LogbookLogs entries, using showDateStyles for the date text,
 * formation for the icon and freefalltime for an estimate when no freefall time is stored. Tapping
 * a row's image either opens the jump's first image or offers camera or gallery; the picture is
 * cropped square, posted as Base64 by UpLoadImage, and the XML reply is read by
 * domParsing_UPLOAD_IMAGE. The static uploadid and dropzoneid fields carry the chosen jump across
 * those activity round-trips. A BaseAdapter receives neither onActivityResult nor
 * onRequestPermissionsResult by itself, so that flow only continues when the hosting activity
 * forwards them.
 */
package com.norribex.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.norribex.R;
import com.norribex.activities.Base64;
import com.norribex.activities.Imageview;
import com.norribex.activities.LogbookHistory;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.retrofit_api.Log;
import com.norribex.retrofit_api.LogbookLogs;
import com.norribex.retrofit_api.images;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Also acts as the ResponseInterface callback for its own upload request, so server replies come
 * back to onResponse on this adapter.
 */
public class HistoryAdapterNewOne extends BaseAdapter implements ResponseInterface {

    /**
     * Request code passed with the upload call; onResponse ignores the code it gets back and
     * treats every reply as an upload reply.
     */
    final int UPLOAD_IMAGE = 89110;
    /**
     * Camera, gallery and crop codes match the literals 0, 1 and 3 that the launch calls and
     * onActivityResult use directly.
     */
    final int SIGNATURE_ACTIVITY = 2;
    final int Camera_Code = 0;
    final int Gallery_Code = 1;
    final int Crop_Code = 3;
    Context context;
    Typeface typeface_notworthy;
    NorribexPreferences pref;
    LogbookLogs logbookLogs;
    /**
     * Holds the camera intent built by the first dialog so onRequestPermissionsResult can launch
     * it once permission is granted.
     */
    Intent intent;
    /**
     * Overwritten by every getView call, so it holds the last bound position, not the tapped row;
     * click handlers capture their own final position instead.
     */
    int pos;
    String url;
    String imagetype;
    Bitmap image_bitmapp;
    Button btn;
    Boolean getimagebool;
    /**
     * Shared scratch value reset for each bound row; it is 0 whenever the entry's freefall text is
     * empty or "null".
     */
    double log_freefall_time = 0.0d;
    /**
     * Static so the id of the jump being edited survives the camera, gallery and crop activity
     * round-trips and is still there when UpLoadImage runs.
     */
    public static String uploadid;
    public static String dropzoneid;
    /**
     * Same value that onRequestPermissionsResult checks through its local
     * REQUEST_CAMERA_PERMISSION.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST = 1;


    /**
     * Leaves context, logbookLogs and pref null, so getCount or getView would fail on an adapter
     * built this way.
     */
    public HistoryAdapterNewOne(LogbookHistory context2) {
    }

    /**
     * The Typeface argument is not stored; the typeface comes from the static
     * LogbookHistory.typefacenotworthy field.
     */
    public HistoryAdapterNewOne(LogbookHistory context2, LogbookLogs log_data1, Typeface newTypeface) {
        this.context = context2;
        // Collections.reverse works in place on the caller's list, so the caller's LogbookLogs is
        // reordered too; passing the same object to a second adapter flips it back to its first
        // order.
        Collections.reverse(log_data1.getLog().getList());
        this.logbookLogs = log_data1;
        this.typeface_notworthy = LogbookHistory.typefacenotworthy;
        this.pref = new NorribexPreferences(this.context);

    }

    /**
     * Row count is the size of the (now reversed) log list; getLog() and getList() must be
     * non-null.
     */
    public int getCount() {
        return this.logbookLogs.getLog().getList().size();
    }

    /**
     * Returns the boxed position rather than the log entry, so callers of getItem cannot get jump
     * data from it.
     */
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Uses the view-holder pattern: a recycled view keeps its holder in the tag, so the lookups
     * run only once for each inflated row.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        this.pos = position;
        if (view == null) {
            holder = new ViewHolder();

            // Inflating with a null parent skips the ListView's layout params; the row's root
            // attributes fall back to defaults.
            view = LayoutInflater.from(this.context).inflate(R.layout.preference_history, null);
            holder.jumper_no = (TextView) view.findViewById(R.id.jumper_no);
            holder.dropzone = (TextView) view.findViewById(R.id.dropzone);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.load_name = (TextView) view.findViewById(R.id.load_name);

            holder.formation_type = (ImageView) view.findViewById(R.id.formation_type);
            holder.num_jumpers = (TextView) view.findViewById(R.id.no_of_jumpers);
            holder.freefall_time = (TextView) view.findViewById(R.id.freefall_time);
            holder.load_altitude = (TextView) view.findViewById(R.id.load_altitude);
            holder.images = (ImageView) view.findViewById(R.id.images);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the jump number, drop-zone and date steps are guarded; an exception here, such as a
        // failed date step, is logged and the later fields are still filled.
        try {
            holder.jumper_no.setText("" + this.logbookLogs.getLog().getList().get(position).getNumber());

            // The server may send the literal text "null", so both null and "null" (any case), as
            // well as empty, give a blank drop-zone label.
            if (this.logbookLogs.getLog().getList().get(position).getDropzone_name() != null) {
                if (this.logbookLogs.getLog().getList().get(position).getDropzone_name().equalsIgnoreCase("null") || this.logbookLogs.getLog().getList().get(position).getDropzone_name().equalsIgnoreCase("")) {
                    holder.dropzone.setText("");
                } else {
                    holder.dropzone.setText("" + this.logbookLogs.getLog().getList().get(position).getDropzone_name());
                }

            } else {
                holder.dropzone.setText("");
            }
            // Date text comes from showDateStyles, which returns "" when the stored date is not in
            // yyyy/MM/dd form.
            holder.date.setText("" + showDateStyles(Locale.getDefault(), this.logbookLogs.getLog().getList().get(position).getDate()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same blanking rule as the drop zone: null, "null" or empty load names show as an empty
        // label.
        if (this.logbookLogs.getLog().getList().get(position).getLoad_name() != null) {
            if (this.logbookLogs.getLog().getList().get(position).getLoad_name().equalsIgnoreCase("null") || this.logbookLogs.getLog().getList().get(position).getLoad_name().equalsIgnoreCase("")) {
                holder.load_name.setText("");
            } else {
                holder.load_name.setText("" + this.logbookLogs.getLog().getList().get(position).getLoad_name());
            }
        } else {
            holder.load_name.setText("");
        }

        // String concatenation turns a null formation type into the text "null", which matches no
        // formation name, so formation falls back to the default-formation preference.
        int findformationtype = formation("" + this.logbookLogs.getLog().getList().get(position).getFormation_type());
        holder.formation_type.setImageResource(findformationtype);


        holder.num_jumpers.setText("" + this.logbookLogs.getLog().getList().get(position).getNum_jumpers());
        String str_time = "" + this.logbookLogs.getLog().getList().get(position).getFreefall();
        String loadalt = this.logbookLogs.getLog().getList().get(position).getLoad_altitude();
        // Load altitude is shown as stored with " Ft." appended; a null value shows as "null Ft.".
        holder.load_altitude.setText(loadalt + " Ft.");

        // Parsing runs only when the freefall text is non-empty and not "null"; a non-numeric
        // value throws NumberFormatException out of getView.
        if (str_time.equals("") || str_time.equals(null) || str_time.equals("null")) {
            log_freefall_time = 0;
        } else {
            log_freefall_time = Double.parseDouble(str_time);
            android.util.Log.e("log_freefall_time", "" + log_freefall_time);
        }
        // A stored time of 0 counts as missing; the row then shows an estimate marked with " S*"
        // instead of " S".
        if (log_freefall_time == 0.0) {
            holder.freefall_time.setText(freefalltime(this.logbookLogs.getLog().getList().get(position).getJumper_saved_exit_altitiude(), position) + " S*");
            // The estimate is written back into the entry, so after this a later bind of the same
            // row parses it as a stored value and shows it with " S"; an estimate of 0 is
            // recomputed every time.
            this.logbookLogs.getLog().getList().get(position).setFreefall("" + freefalltime(this.logbookLogs.getLog().getList().get(position).getJumper_saved_exit_altitiude(), position));
            android.util.Log.e("freefalltime(loadalt)==", "" + loadalt);
        } else {
            holder.freefall_time.setText(log_freefall_time + " S");
            android.util.Log.e("log_freefall_time==", "" + log_freefall_time);
        }

        // The listener is reattached on every bind and captures the final position argument, so a
        // recycled view always acts on the row it currently shows.
        holder.images.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean getimages = false;

                try {
                    // Saves the tapped jump's drop-zone id and id in preferences; any failure here
                    // is swallowed so the click still continues.
                    HistoryAdapterNewOne.this.pref.setdropzoneid(HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getDropzone_id());

                    HistoryAdapterNewOne.this.pref.setid(HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getId());


                } catch (Exception e) {

                }
                HistoryAdapterNewOne.dropzoneid = HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getDropzone_id();
                images imagejump = HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getImageJump();

                // A jump with no image object or no image list counts as having no upload yet: a
                // toast says so, then the camera/gallery dialog is shown.
                if (imagejump == null || HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getImageJump().getList() == null) {
                    Toast.makeText(HistoryAdapterNewOne.this.context, HistoryAdapterNewOne.this.context.getResources().getString(R.string.no_img_uploaded), 0).show();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HistoryAdapterNewOne.this.context);
                    alertDialogBuilder.setMessage(HistoryAdapterNewOne.this.context.getResources().getString(R.string.choose_pic));
                    try {
                        alertDialogBuilder.setPositiveButton(HistoryAdapterNewOne.this.context.getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Stored in the field rather than a local so
                                // onRequestPermissionsResult can launch this same intent after the
                                // permission prompt.
                                HistoryAdapterNewOne.this.intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                HistoryAdapterNewOne.uploadid = HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getId();
                                HistoryAdapterNewOne.dropzoneid = HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getDropzone_id();

                                // Asks the camera app to write the photo to a fixed img.jpg in
                                // external storage; onActivityResult reads the same path back.
                                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");

                                HistoryAdapterNewOne.this.intent.putExtra("output", Uri.fromFile(f));
                                android.util.Log.i("files==", "files");
                                // Only the camera permission is checked, but both camera and
                                // read-storage permissions are requested under code 1; the capture
                                // only starts from here when camera is already granted.
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {

                                    ((Activity) context).requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST);

                                } else {
                                    // Sets LogbookHistory.running before leaving for the camera;
                                    // request code 0 is the camera result handled in
                                    // onActivityResult.
                                    LogbookHistory.running = true;
                                    ((Activity) HistoryAdapterNewOne.this.context).startActivityForResult(HistoryAdapterNewOne.this.intent, 0);
                                }

                            }
                        });
                    } catch (Exception e) {
                    }

                    try {
                        alertDialogBuilder.setNegativeButton(HistoryAdapterNewOne.this.context.getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // Gallery picks use request code 1; onActivityResult passes
                                    // the returned content Uri straight to the cropper.
                                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    HistoryAdapterNewOne.uploadid = HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getId();
                                    HistoryAdapterNewOne.dropzoneid = HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getDropzone_id();

                                    LogbookHistory.running = true;
                                    ((Activity) HistoryAdapterNewOne.this.context).startActivityForResult(intent, 1);
                                    dialog.cancel();
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e2) {
                    }

                    alertDialogBuilder.show();
                } else {
                    // Scans the jump's attachments in order and opens the first whose type is
                    // "image" (any case); other types are skipped.
                    int i2 = 0;
                    while (true) {
                        if (i2 >= HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getImageJump().getList().size()) {
                            break;
                        } else if (HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getImageJump().getList().get(i2).getType().equalsIgnoreCase("image")) {
                            // Hands the image url, drop-zone id and jump id to the Imageview
                            // activity; the last two are read from the list entry, not from the
                            // static fields.
                            Intent was = new Intent(HistoryAdapterNewOne.this.context, Imageview.class);
                            was.putExtra("url", "" + HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getImageJump().getList().get(i2).getFileurl());
                            was.putExtra("dropzone_id", HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getDropzone_id());

                            was.putExtra("id", HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getId());

                            HistoryAdapterNewOne.this.context.startActivity(was);
                            getimages = true;
                            break;
                        } else {
                            i2++;
                        }
                    }

                    // When attachments exist but none has type "image", the same camera/gallery
                    // choice is offered as for a jump with no images.
                    if (!getimages) {
                        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(HistoryAdapterNewOne.this.context);
                        alertDialogBuilder2.setMessage(HistoryAdapterNewOne.this.context.getResources().getString(R.string.choose_pic));
                        try {
                            alertDialogBuilder2.setPositiveButton(HistoryAdapterNewOne.this.context.getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    HistoryAdapterNewOne.uploadid = HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getId();
                                    HistoryAdapterNewOne.dropzoneid = HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getDropzone_id();

                                    // This camera path launches directly without checking camera
                                    // permission, unlike the first dialog.
                                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    intent.putExtra("output", Uri.fromFile(f));
                                    LogbookHistory.running = true;
                                    ((Activity) HistoryAdapterNewOne.this.context).startActivityForResult(intent, 0);
                                }
                            });
                        } catch (Exception e3) {
                        }
                        alertDialogBuilder2.setNegativeButton(HistoryAdapterNewOne.this.context.getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    HistoryAdapterNewOne.uploadid = HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getId();
                                    HistoryAdapterNewOne.dropzoneid = HistoryAdapterNewOne.this.logbookLogs.getLog().getList().get(position).getDropzone_id();
                                    LogbookHistory.running = true;
                                    ((Activity) HistoryAdapterNewOne.this.context).startActivityForResult(intent, 1);
                                    dialog.cancel();
                                } catch (Exception e) {
                                }
                            }
                        });
                        alertDialogBuilder2.show();
                    }
                }


            }

        });


        return view;
    }


    /**
     * Parses the stored date strictly as yyyy/MM/dd, formats it in the locale's MEDIUM style, then
     * reparses that text with the same pattern and reformats it with Locale.ENGLISH, so the output
     * keeps the locale's field order but uses English month names. Unparseable input leaves
     * convertedDate null; formatting null then throws, and the outer catch returns "".
     */
    String showDateStyles(Locale userlocale, String datacheck) {
        String userlocalestrinng = "";
        try {
            DateFormat df;
            String reportDate = "";
            android.util.Log.e("today", "" + datacheck);

            String getDateformat = "yyyy/MM/dd";
            SimpleDateFormat originalViewDateformat = new SimpleDateFormat(getDateformat);
            Date convertedDate = null;
            try {
                // Non-lenient parsing rejects values like month 13 instead of rolling them into
                // the next year.
                originalViewDateformat.setLenient(false);
                convertedDate = originalViewDateformat.parse(datacheck);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            df = DateFormat.getDateInstance(DateFormat.MEDIUM, userlocale);
            reportDate = df.format(convertedDate);
            System.out.println(reportDate);
            // The cast holds for the DateFormat instances the platform returns; a
            // non-SimpleDateFormat would throw and end in the "" fallback.
            String testpattern = ((SimpleDateFormat) df).toPattern();
            android.util.Log.e("get pattern", testpattern);
            SimpleDateFormat localDateFormat = new SimpleDateFormat(testpattern, Locale.ENGLISH);
            // Uses the default locale to read back reportDate, which matches only because getView
            // passes Locale.getDefault() as userlocale.
            SimpleDateFormat originalViewDateformat1 = new SimpleDateFormat(testpattern);
            try {
                userlocalestrinng = localDateFormat.format(originalViewDateformat1.parse(reportDate));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            android.util.Log.e("get final==", userlocalestrinng);
            return userlocalestrinng;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Starts the camera with the saved intent only when request code 1 returns exactly two grants,
     * camera and read storage, both granted; a denial of either does nothing.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        int REQUEST_CAMERA_PERMISSION = 1;
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (requestCode == 1) {
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    ((Activity) context).startActivityForResult(intent, 0);
                }
            } else {
                onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Estimates freefall seconds as (exit ft − opening ft) / 1000 × a per-formation factor,
     * truncated to int. The factor comes from the default-formation preference, not from the
     * jump's own formation. Example: exit "13000", opening "3000", default RW (9): 10.0 × 9 = 90;
     * exit 12500 with Hybrid (7) gives 9.5 × 7 = 66.5, returned as 66.
     */
    private int freefalltime(String loadalt, int pos) {
        double freefall_time;

        // seconds of freefall per 1000 ft for the default formation
        int mFormationFactor;
        int freefallvalue = 0;
        // Replaces the adapter's pref field with the shared instance on each call.
        pref = NorribexPreferences.getInstance(context);

        if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("RW")) {
            mFormationFactor = 9;

        } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Hybrid")) {
            mFormationFactor = 7;

        } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Wingsuit")) {
            mFormationFactor = 12;

        } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Tracking")) {
            mFormationFactor = 11;

        } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Freefly")) {
            mFormationFactor = 4;

        } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("HopnPop")) {
            mFormationFactor = 6;

        } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Freefly Head Down")) {
            mFormationFactor = 5;

        } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Canopy")) {
            mFormationFactor = 2;

        } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("AFF")) {
            mFormationFactor = 9;

        } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Tandem")) {
            mFormationFactor = 10;

        } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Other")) {
            mFormationFactor = 8;

        } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Angle")) {
            mFormationFactor = 11;

        } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("CRW")) {
            mFormationFactor = 3;

        } else {
            // Any default formation not named above, including an empty preference, uses factor 5.
            mFormationFactor = 5;
        }
        // Altitudes are read as strings; each source below is used only if both its values are
        // non-null, non-empty and not exactly "0".
        String j_opening = this.logbookLogs.getLog().getList().get(pos).getJumper_saved_opening_altitude();
        String d_exit = this.logbookLogs.getLog().getList().get(pos).getDropzone_saved_exit_altitude();
        String d_open = this.logbookLogs.getLog().getList().get(pos).getDropzone_saved_opening_altitiude();

        android.util.Log.i("formation values==", j_opening + "==" + d_exit + "==" + d_open);

        // First choice: the jumper's saved exit altitude (passed in as loadalt) with the jumper's
        // opening altitude; both must parse as floats.
        if (loadalt != null && loadalt.length() != 0 && !loadalt.equals("0") && j_opening != null && j_opening.length() != 0 && !j_opening.equals("0")) {

            freefall_time = (Float.parseFloat(loadalt) - Float.parseFloat(j_opening)) / 1000.0D;
            freefallvalue = (int) (freefall_time * (double) mFormationFactor);
            android.util.Log.i("getDefaultExtAlt==", "" + Double.parseDouble(loadalt));
            android.util.Log.i("getDefaultOpenAlt==", "" + Double.parseDouble(j_opening));
            android.util.Log.i("freefallValue_if==", "" + freefallvalue);
            android.util.Log.i("mFormationFactor==", "" + mFormationFactor);
            android.util.Log.i("loadalt==", "" + loadalt);
        } else if (d_exit != null && d_exit.length() != 0 && !d_exit.equals("0") && d_open != null && d_open.length() != 0 && !d_open.equals("0")) {
            android.util.Log.i("pref.getDefaultExtAlt()", Float.parseFloat(d_exit) + "=" + Float.parseFloat(d_open));
            freefall_time = (Float.parseFloat(d_exit) - Float.parseFloat(d_open)) / 1000.0D;
            freefallvalue = (int) (freefall_time * (double) mFormationFactor);
            android.util.Log.i("getDefaultExtAlt==", "" + Double.parseDouble(d_exit));
            android.util.Log.i("getDefaultOpenAlt==", "" + Double.parseDouble(d_open));
            android.util.Log.i("freefallValue_else==", "" + freefallvalue);
            android.util.Log.i("mFormationFactor==", "" + mFormationFactor);
        } else {
            // Last resort: the default exit and opening altitudes from preferences, parsed without
            // any emptiness check, so they must hold numbers.
            android.util.Log.e("#JAS", pos + " <=pos====" + loadalt);
            android.util.Log.i("pref.getultExtAlt() 0", Float.parseFloat(pref.getDefaultExtAlt()) + "=" + Float.parseFloat(pref.getDefaultOpenAlt()));
            freefall_time = (Float.parseFloat(pref.getDefaultExtAlt()) - Float.parseFloat(pref.getDefaultOpenAlt())) / 1000.0D;
            freefallvalue = (int) (freefall_time * (double) mFormationFactor);
            android.util.Log.i("getDefaultExtAlt== 0", "" + Double.parseDouble(pref.getDefaultExtAlt()));
            android.util.Log.i("getDefaultOpenAlt== 0", "" + Double.parseDouble(pref.getDefaultOpenAlt()));
            android.util.Log.i("freefallValue_else==", "" + freefallvalue);
            android.util.Log.i("mFormationFactor==", "" + mFormationFactor);
        }

        return freefallvalue;
    }


    /**
     * Maps a formation name (any case) to its icon drawable; names with no match use the
     * default-formation preference, and an unknown or empty default yields formation11.
     */
    int formation(String formation) {


        android.util.Log.i("formation type", "==" + formation);
        // With the text passed from getView this condition is true, so the first branch runs; the
        // text "null" matches no name and reaches the preference fallback below.
        if (formation != null || !formation.equalsIgnoreCase("null")) {
            android.util.Log.i(" formation", "n default " + formation);
            if (formation.equalsIgnoreCase("RW")) {
                return R.drawable.formation1;
            } else if (formation.equalsIgnoreCase("Hybrid")) {
                return R.drawable.formation2;

            } else if (formation.equalsIgnoreCase("Wingsuit")) {
                return R.drawable.formation3;

            } else if (formation.equalsIgnoreCase("Angle")) {
                return R.drawable.formation_angle;

            } else if (formation.equalsIgnoreCase("CRW")) {
                return R.drawable.formation_crw;

            } else if (formation.equalsIgnoreCase("Wingsuit")) {
                return R.drawable.formation3;

            } else if (formation.equalsIgnoreCase("Tracking")) {
                return R.drawable.formation4;

            } else if (formation.equalsIgnoreCase("Freefly")) {
                return R.drawable.formation5;

            } else if (formation.equalsIgnoreCase("HopnPop")) {
                return R.drawable.formation6;

            } else if (formation.equalsIgnoreCase("Freefly Head Down")) {
                return R.drawable.formation7;

            } else if (formation.equalsIgnoreCase("Canopy")) {
                return R.drawable.formation8;

            } else if (formation.equalsIgnoreCase("Tandem")) {
                return R.drawable.formation9;

            } else if (formation.equalsIgnoreCase("AFF")) {
                return R.drawable.formation10;


            } else if (formation.equalsIgnoreCase("Other")) {
                return R.drawable.formation11;

            } else {

                // Fallback order mirrors the name table above, so the row shows the icon of the
                // user's default formation.
                if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("RW")) {
                    return R.drawable.formation1;
                } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Hybrid")) {
                    return R.drawable.formation2;

                } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Wingsuit")) {
                    return R.drawable.formation3;

                } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Tracking")) {
                    return R.drawable.formation4;

                } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Freefly")) {
                    return R.drawable.formation5;

                } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("HopnPop")) {
                    return R.drawable.formation6;

                } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Freefly Head Down")) {
                    return R.drawable.formation7;

                } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Canopy")) {
                    return R.drawable.formation8;

                } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Tandem")) {
                    return R.drawable.formation9;

                } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Angle")) {
                    return R.drawable.formation_angle;
                } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("CRW")) {
                    return R.drawable.formation_crw;
                } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("AFF")) {
                    return R.drawable.formation10;


                } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Other")) {
                    return R.drawable.formation11;

                } else {

                    return R.drawable.formation11;
                }
            }

        } else {
            android.util.Log.i("default formation", " default " + pref.getDEFAULT_FORMATION());

            if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("RW")) {
                return R.drawable.formation1;
            } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Hybrid")) {
                return R.drawable.formation2;

            } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Wingsuit")) {
                return R.drawable.formation3;

            } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Tracking")) {
                return R.drawable.formation4;

            } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Freefly")) {
                return R.drawable.formation5;

            } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("HopnPop")) {
                return R.drawable.formation6;

            } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Freefly Head Down")) {
                return R.drawable.formation7;

            } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Canopy")) {
                return R.drawable.formation8;

            } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Tandem")) {
                return R.drawable.formation9;

            } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Angle")) {
                return R.drawable.formation_angle;
            } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("CRW")) {
                return R.drawable.formation_crw;
            } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("AFF")) {
                return R.drawable.formation10;


            } else if (pref.getDEFAULT_FORMATION().equalsIgnoreCase("Other")) {
                return R.drawable.formation11;

            } else {

                return R.drawable.formation11;
            }
        }
    }


    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView jumper_no, dropzone, date, load_name, num_jumpers, freefall_time, load_altitude;
        ImageView formation_type, images, edit_data;


    }


    /**
     * Launches the system crop action for a 1:1, 250×250 crop with return-data set, so the cropped
     * bitmap comes back inline in the "data" extra under request code 3.
     */
    public void cropCapturedImage(Uri picUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(picUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        ((Activity) this.context).startActivityForResult(intent, 3);
    }

    /**
     * Posts access key, Base64 image, drop-zone id and jump id to the upload endpoint; the two ids
     * come from the static fields set when the camera or gallery was chosen. Without a network it
     * only shows a toast.
     */
    public void UpLoadImage(Bitmap image_bitmap) {
        if (Util1.isNetWorking(this.context)) {
            String upLoadserverUri = Constant.liveUrl + "cfe_log_books/upload_image";
            ContentValues values = new ContentValues();
            values.put("access_key", this.pref.getAccessKey());
            values.put("image", bitmapToBase64(image_bitmap));

            values.put("dropzone_id", HistoryAdapterNewOne.dropzoneid);

            values.put("id", HistoryAdapterNewOne.uploadid);

            // The adapter passes itself as the callback with code 89110; the reply is handled by
            // onResponse.
            new WebCallTaskWithNVP(upLoadserverUri, this, this.context, 89110, this.context.getResources().getString(R.string.please_wait), values).execute(new Void[0]);
            return;
        }
        Toast.makeText(this.context, this.context.getResources().getString(R.string.no_internet_connection), 0).show();
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect; the whole PNG byte array is
     * Base64-encoded in memory.
     */
    private String bitmapToBase64(Bitmap bitmap) {

        android.util.Log.i("", "image going to upload");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String bitmapToBase64 = Base64.encodeBytes(byteArray);
        // Logs the full Base64 text, which can be very large for a big image.
        android.util.Log.d("Bitmap String == ", bitmapToBase64);


        return bitmapToBase64;
    }

    /**
     * Every reply goes to the upload parser regardless of requestCode; parser failures are
     * swallowed here.
     */
    public void onResponse(String res, int requestCode) {

        try {
            domParsing_UPLOAD_IMAGE(res);
        } catch (Exception localException) {
        }
    }

    /**
     * Failures from the web call produce no message to the user.
     */
    @Override
    public void onError(String str) {

    }


    /**
     * Parses the XML reply: status "1" refreshes the list, any other status toasts the text of
     * each msgs element. If parsing fails, doc stays null and the resulting exception in the
     * second block shows the "sorry" toast.
     */
    void domParsing_UPLOAD_IMAGE(String response) {
        Document doc = null;
        this.image_bitmapp = null;
        android.util.Log.i("", "");
        // getBytes uses the platform default charset, which must match the reply's encoding for
        // non-ASCII messages.
        InputStream in = new ByteArrayInputStream(response.getBytes());
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (SAXException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (ParserConfigurationException e3) {
            e3.printStackTrace();
        }
        try {
            doc.getDocumentElement().normalize();
            System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
            // A missing status element makes getValue return "", which goes to the msgs branch.
            if (getValue("status", doc.getDocumentElement()).equalsIgnoreCase("1")) {
                // Only redraws rows from the current list; the uploaded image is not added to any
                // entry here.
                notifyDataSetChanged();
            } else {
                NodeList nList = doc.getElementsByTagName("msgs");
                for (int i = 0; i < nList.getLength(); i++) {
                    Element eElement = (Element) nList.item(i);
                    Toast.makeText(this.context, eElement.getTextContent(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            System.out.print("Error");
            Toast.makeText(this.context, this.context.getResources().getString(R.string.sorry), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the value of the first child node of the first element with this tag, or "" when the
     * tag is absent, has no children, or any lookup throws.
     */
    private static String getValue(String tag, Element element) {
        try {
            NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
            Node node = element.getElementsByTagName(tag).item(0);
            Node value = nodes.item(0);
            // Node type 3 is TEXT_NODE; such a node returns "" instead of its value.
            if (node.getNodeType() == (short) 3) {
                return "";
            }
            return value.getNodeValue();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Continues the photo flow: 0 is the camera result, 1 the gallery pick, 3 the crop. -1 is
     * Activity.RESULT_OK; other request codes are ignored.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {


        switch (requestCode) {
            case 0:
                try {
                    if (resultCode == -1) {

                        android.util.Log.i("in camera", "in camera");
                        // Reads back the fixed img.jpg path that the camera intent was told to
                        // write to.
                        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");
                        try {
                            cropCapturedImage(Uri.fromFile(f));
                        } catch (final Exception ex) {
                            final String sorry = context.getResources().getString(R.string.sorry);
                            Toast.makeText(context, sorry, Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception ex) {
                }
                break;
            // The gallery result is sent to the cropper without checking resultCode; a cancelled
            // pick with null data throws and is silently ignored.
            case 1:
                try {
                    android.util.Log.i("in gallery", "in gallery");
                    ((Activity) context).getIntent();

                    cropCapturedImage(data.getData());
                } catch (Exception ex) {
                }
                break;


            // The cropper returns the bitmap in the "data" extra because cropCapturedImage set
            // return-data; that bitmap is uploaded at once.
            case 3:
                if (resultCode == -1) {

                    try {
                        ((Activity) this.context).getIntent();
                        android.util.Log.i("in crop", "in crop");
                        Bundle extras = data.getExtras();
                        Bitmap selectedBitmap = (Bitmap) extras.getParcelable("data");
                        UpLoadImage(selectedBitmap);
                    } catch (Exception e) {

                    }
                }
                break;


        }
    }
}
