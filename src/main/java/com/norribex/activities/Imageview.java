/*
 * Shows a remote image passed in the "url" extra and lets the user replace it with a camera photo
 * or a gallery pick, then uploads the new picture together with the "dropzone_id" and "id" extras.
 * onCreate loads the image with Picasso behind a progress dialog. The camera icon opens
 * alertdialog, whose two choices start activities for result. onActivityResult decodes the
 * picture, shows it in iv and calls UpLoadImage, which posts it as base64 PNG through
 * WebCallTaskWithNVP. The reply comes back to onResponse, where domParsing_UPLOAD_IMAGE reads an
 * XML status. The progressDialog field is shared: each step that shows a dialog stores it there,
 * and the matching callback dismisses it.
 */
package com.norribex.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.httpcall.WebCallTaskWithNVP;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Imageview extends Activity implements View.OnClickListener, ResponseInterface {

    ImageView iv, camera_image_view;
    /**
     * Static, so it is shared by every instance of this activity. It holds the last decoded or
     * cropped picture until domParsing_UPLOAD_IMAGE clears it.
     */
    public static Bitmap image_bitmap = null;
    Intent intent;
    NorribexPreferences pref;

    /**
     * Passed only to requestPermissions. Camera_Code, Gallery_Code and Crop_Code below are the
     * startActivityForResult codes that onActivityResult switches on.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST = 1;
    final int Camera_Code = 0;
    final int Gallery_Code = 1;
    final int Crop_Code = 3;
    ImageView bckbtn;
    String dropzone_id, id;
    /**
     * Request code for the upload web call, checked in onResponse so that other replies are
     * ignored.
     */
    final int UPLOAD_IMAGE = 89110;
    ProgressDialog progressDialog;
    /**
     * Holds the image address from the intent. UpLoadImage declares its own local url, which hides
     * this field inside that method.
     */
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.imageview);
        getWindow().setWindowAnimations(0);
        pref = NorribexPreferences.getInstance(this);
        iv = findViewById(R.id.image_view);
        camera_image_view = findViewById(R.id.camera_image_view);
        bckbtn = findViewById(R.id.btn_back_imageview);
        // This first dialog is dismissed by the Picasso callbacks below.
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading));
        progressDialog.getProgress();
        url = getIntent().getStringExtra("url");
        dropzone_id = getIntent().getStringExtra("dropzone_id");
        id = getIntent().getStringExtra("id");
        Log.e("url ==image...........", url);
        bckbtn.setOnClickListener(this);
        camera_image_view.setOnClickListener(this);
        // A five-character string from Util1.getRandomString is added as a query string to the
        // image address. Both callbacks dismiss the dialog, so it closes whether the load succeeds
        // or fails.
        Picasso.with(this).load(url + "?" + Util1.getRandomString(5)).into(iv, new Callback() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
            }

            @Override
            public void onError() {
                progressDialog.dismiss();
            }

        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_imageview:
                finish();
                overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);

                break;

            case R.id.camera_image_view:
                alertdialog();
                break;
        }
    }

    /**
     * The positive button takes a photo and the negative button opens the gallery. The result of
     * either one returns to onActivityResult.
     */
    void alertdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.choose_pic));

        builder.setPositiveButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo is written to a fixed img.jpg in the external storage root.
                // onActivityResult rebuilds the same path to read it back, so the two paths must
                // stay identical.
                File values_path = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(values_path));

                // Without camera permission this branch only requests CAMERA and
                // READ_EXTERNAL_STORAGE. The intent is kept in the field but is not started here.
                if (ActivityCompat.checkSelfPermission(Imageview.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST);
                } else {
                    startActivityForResult(intent, Camera_Code);
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // The picked image comes back as a content Uri in data.getData() under
                // Gallery_Code.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, Gallery_Code);
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.back_slide_out_right, R.anim.back_slide_in_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Camera_Code:
                if (resultCode == RESULT_OK) {
                    try {
                        Log.i("in camera", "in camera");


                        File values_path = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");
                        // On API 19 and below, the photo goes to the system crop activity and is
                        // uploaded later in the Crop_Code branch. On newer versions it is read
                        // through a FileProvider Uri with the authority packageName + ".provider",
                        // then rotated, shown, resized and uploaded at once.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

                            try {
                                cropCapturedImage(Uri.fromFile(values_path));
                            } catch (ActivityNotFoundException aNFE) {
                                //display an error message
                                Toast.makeText(this, getResources().getString(R.string.sorry), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                Uri mUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", values_path);
                                image_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mUri);
                                try {
                                    // If rotation throws IOException, the unrotated bitmap is kept
                                    // and the flow continues.
                                    image_bitmap = Util1.rotateImageIfRequired(Imageview.this, image_bitmap, mUri);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // iv shows the bitmap before EditProfile.getResizedBitmap is
                                // applied, so the upload uses the resized copy and not the one on
                                // screen.
                                iv.setImageBitmap(image_bitmap);
                                image_bitmap = EditProfile.getResizedBitmap(image_bitmap, 600);
                                UpLoadImage(image_bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(this, "Could not read image", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                    }

                }
                break;

            case Gallery_Code:
                Log.i("in gallery", "in gallery");
                try {
                    Uri Gallery_Code_Uri = data.getData();
                    Log.i("uri==", "" + Gallery_Code_Uri);
                    // Same split by version as the camera path. The gallery Uri goes straight to
                    // cropping or decoding, with no FileProvider and no rotation step.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        cropCapturedImage(Gallery_Code_Uri);
                    } else {
                        try {
                            image_bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Gallery_Code_Uri);
                            iv.setImageBitmap(image_bitmap);
                            image_bitmap = EditProfile.getResizedBitmap(image_bitmap, 600);
                            UpLoadImage(image_bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case Crop_Code:
                try {
                    if (resultCode == RESULT_OK) {
                        // get the returned data
                        getIntent();
                        Log.i("in crop", "in crop");
                        Bundle extras = data.getExtras();
                        // get the cropped bitmap
                        image_bitmap = extras.getParcelable("data");
                        iv.setImageBitmap(image_bitmap);


                        UpLoadImage(image_bitmap);


                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Could not read image", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * The version check is repeated inside, so on versions above API 19 this method does nothing.
     */
    public void cropCapturedImage(Uri picUri) {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                // indicate image type and Uri
                cropIntent.setDataAndType(picUri, "image/*");
                // set crop properties
                cropIntent.putExtra("crop", "true");
                // indicate aspect of desired crop
                cropIntent.putExtra("aspectX", 0);
                // Aspect values of 0 are passed for both axes. The output is requested as 640 by
                // 640 pixels.
                cropIntent.putExtra("aspectY", 0);
                // indicate output X and Y

                cropIntent.putExtra("outputX", 640);
                cropIntent.putExtra("outputY", 640);

                // retrieve data on return
                cropIntent.putExtra("return-data", true);
                // start the activity - we handle returning in onActivityResult
                startActivityForResult(cropIntent, Crop_Code);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Encodes the bitmap as PNG, so the quality argument of 100 has no effect, because PNG is
     * lossless. The bytes are then passed through Base64.encodeBytes to produce the form value.
     */
    private String bitmapToBase64(Bitmap bm) {
        Log.i("", "image going to upload");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos); //bm is the bitmap object
        byte[] byteArrayImage = baos.toByteArray();

        String encodedImage = Base64.encodeBytes(byteArrayImage);
        Log.d("Bitmap String == ", encodedImage);
        return encodedImage;
    }

    /**
     * Only runs with a connection; otherwise it shows a toast and sends nothing. It stores a new
     * progress dialog in the shared field, and that dialog is dismissed later by
     * domParsing_UPLOAD_IMAGE or onError.
     */
    public void UpLoadImage(Bitmap bmp) {
        if (Util1.isNetWorking(Imageview.this)) {

            String url = "";
            progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading));
            progressDialog.getProgress();

            url = Constant.liveUrl + "cfe_log_books/upload_image";
            ContentValues cv = new ContentValues();

            // Form fields: the access key from preferences, the encoded image, and the two ids
            // taken from the launching intent.
            cv.put("access_key", pref.getAccessKey());
            cv.put("image", bitmapToBase64(bmp));
            cv.put("dropzone_id", dropzone_id);
            cv.put("id", id);
            Log.e("upload image", bitmapToBase64(bmp));
            Log.e("upload dropzone_id", dropzone_id);
            Log.e("upload id", id);

            // This activity is passed as the ResponseInterface listener, with UPLOAD_IMAGE as the
            // request code that onResponse compares against.
            WebCallTaskWithNVP wctp = new WebCallTaskWithNVP(url, this, this, UPLOAD_IMAGE, getResources().getString(
                    R.string.please_wait), cv);
            wctp.execute();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();


        }
    }

    @Override
    public void onResponse(String response, int requestCode) {
        if (requestCode == UPLOAD_IMAGE) {
            domParsing_UPLOAD_IMAGE(response);

        }
    }

    /**
     * Expects XML whose root has a status element and, on failure, msgs elements that each hold a
     * msg. For example, a reply with status 0 and one msg of "Bad key" shows a long toast reading
     * "Bad key". A status of "1", compared without regard to case, shows "uploaded". The reply
     * bytes use the platform default charset.
     */
    void domParsing_UPLOAD_IMAGE(String responce) {
        progressDialog.dismiss();
        Document document = null;
        image_bitmap = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = factory.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(responce.getBytes()));
            document = db.parse(is);

        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        String status = "";
        String msg = "";
        // If parsing failed, document is null. The exception is caught here and a toast
        // appears.
        try {
            document.getDocumentElement().normalize();
            status = getValue("status", document.getDocumentElement());
            if (!status.equalsIgnoreCase("1")) {
                NodeList nListmsgs = document.getElementsByTagName("msgs");
                for (int i = 0; i < nListmsgs.getLength(); i++) {
                    msg = getValue("msg", (Element) nListmsgs.item(i));
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }

            } else {

                Log.e("calll............", "33333333333");
                Toast.makeText(Imageview.this, "uploaded", Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            System.out.print("Error");
            Toast.makeText(Imageview.this, "upload failed", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Takes the first descendant element with the given tag, searching at any depth, and returns
     * the value of its first child node; for <status>1</status> this is "1". A missing tag or an
     * empty element throws inside the try, so the method returns "".
     */
    private String getValue(String tag, Element element) {
        try {
            NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
            Node node1 = element.getElementsByTagName(tag).item(0);
            Node node = (Node) nodes.item(0);
            if (node1.getNodeType() == Node.TEXT_NODE) {
                return "";
            }
            return node.getNodeValue();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onError(String errorMsg) {
        // A failed upload reaches here instead of domParsing_UPLOAD_IMAGE, which closes the dialog.
        progressDialog.dismiss();
    }
}
