/*
 * Holds the process-wide debug switch that LogUtils checks before every log call.
 */
package com.galrovel.android.sdk.share.overseas.utils;

public class GalrovelUtil {
	static boolean isDebug = false;

	public static void setDebug(boolean debug) {
		isDebug = debug;
	}
}
