package com.galrovel.android.sdk.share.overseas.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Device and app facts sent to the share server; "" where Android refuses a value. */
public class PhoneInfoGetter {

	public static int getSysVersionNumber() {
		return Build.VERSION.SDK_INT;
	}

	public static String getAppVersionName(Context context) {
		try {
			return orEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidID(Context context) {
		return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/** The Google Play advertising id needs Play services, which this SDK does not bring. */
	public static String getGooglePlayID(Context context) {
		return "";
	}

	public static String getIMEI(Context context) {
		try {
			return orEmpty(telephony(context).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			return orEmpty(telephony(context).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
