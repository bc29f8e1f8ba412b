package com.norribex.activities;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * The jumper's profile editor. For now only the image scaling that Imageview uses before an upload.
 */
public class EditProfile extends Activity {
    /**
     * Scales so that the longer side equals maxSize, keeping the aspect ratio.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
