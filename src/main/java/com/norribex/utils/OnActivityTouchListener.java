/*
 * Callback interface through which a MotionEvent is handed to an implementer.
 */
package com.norribex.utils;

import android.view.MotionEvent;

public interface OnActivityTouchListener
{
    void getTouchCoordinates(MotionEvent ev);

}
