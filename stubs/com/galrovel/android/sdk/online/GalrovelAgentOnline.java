package com.galrovel.android.sdk.online;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the maker's login SDK, which is not part of this project: each call the plug-in
 * forwards is logged under the tag "GalrovelAgentOnline".
 */
public class GalrovelAgentOnline {
	private static final String TAG = "GalrovelAgentOnline";

	public static void onGalrovelPause(Activity activity) {
		Log.i(TAG, "onGalrovelPause");
	}

	public static void onGalrovelResume(Activity activity) {
		Log.i(TAG, "onGalrovelResume");
	}

	public static void onGalrovelDestroy(Activity activity) {
		Log.i(TAG, "onGalrovelDestroy");
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
