package com.norribex.activities;

import android.content.Context;
import android.widget.Gallery;

/**
 * The side-scrolling picker of formation images (PreferencesActivity).
 */
@SuppressWarnings("deprecation")
public class Coverflow extends Gallery {
    public Coverflow(Context context) {
        super(context);
    }
}
