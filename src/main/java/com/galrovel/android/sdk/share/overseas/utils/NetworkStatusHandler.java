/*
 * Reports whether the device has a connected active network, so callers can check before sending a
 * request.
 */
package com.galrovel.android.sdk.share.overseas.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusHandler {

	public static boolean isNetWorkAvaliable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}
}
