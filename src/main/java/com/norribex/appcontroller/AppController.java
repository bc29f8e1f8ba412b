/*
 * Application subclass that turns on multidex, configures a notification library's global settings
 * and keeps static references to itself and its context. attachBaseContext runs before onCreate,
 * so MultiDex.install comes first. getAppContext and getInstance return null until onCreate has
 * finished setting them.
 */
package com.norribex.appcontroller;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import zemin.notification.NotificationDelegater;
import zemin.notification.NotificationGlobal;

public class AppController extends MultiDexApplication {
    public static final String TAG = "AppController";
    private static AppController mInstance;
    private static Context context;

    public static Context getAppContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initNotification();
        // These statics are assigned only after initNotification returns, so code run during that
        // setup still sees null from them.
        context = getApplicationContext();
        mInstance = this;
    }
    

    private void initNotification() {

        NotificationDelegater.initialize(this, 7);

        NotificationGlobal global = NotificationDelegater.getInstance().global();
        global.enableEffect(true);//true-Show animation, false-Without animation
        global.setViewEnabled(true);//Whether the notification window is enabled
    }
    public static synchronized AppController getInstance() {
        return mInstance;
    }
    
}
