package com.galrovel.android.sdk.share.overseas.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Reads the channel and game id from the manifest's meta-data. */
public class ConfigValueHandler {

	public static String getChannel(Context context) {
		return getMetaData(context, "GALROVEL_CHANNEL");
	}

	public static String getGameID(Context context) {
		return getMetaData(context, "GALROVEL_GAMEID");
	}

	private static String getMetaData(Context context, String name) {
		try {
			// A numeric android:value is stored as a number, so it is read as an Object.
			Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(name);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
