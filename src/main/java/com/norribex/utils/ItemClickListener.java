/*
 * Callback that reports a click on a view together with its position.
 */
package com.norribex.utils;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int pos);
}
