package com.galrovel.android.sdk.share.overseas.utils;

import android.util.Log;

/** Logs only while the share SDK's debug switch is on. */
public class LogUtils {

	public static void v(String tag, String msg) {
		if (GalrovelUtil.isDebug) {
			Log.v(tag, msg);
		}
	}
}
