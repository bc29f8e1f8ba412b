package com.norribex.services;

import android.content.Context;

import com.norribex.utils.Util1;

/**
 * Tells whether the device has a network connection, as Util1.isNetWorking does.
 */
public class ConnectionDetector {
	private final Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		return Util1.isNetWorking(context);
	}
}
