/*
 * An activity whose creation only looks up the system NotificationManager into a local variable;
 * it sets no layout and handles no input.
 */
package com.norribex.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

public class AlarmDetails extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
