/*
 * Stores the share SDK's state as strings in one private SharedPreferences file, each value under
 * its own key. Each public getter and setter goes through the same two helpers. Keys that were
 * never written give a default: "" for the two uids and the image URL, and the four-letter text
 * "null" for the two messages. Callers therefore compare message values with that text, not with a
 * null reference.
 */
package com.galrovel.android.sdk.share.overseas.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The share SDK's stored values, in the app's SharedPreferences. */
public class SPValueHandler {
	private static final String NAME = "galrovel_share";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	private static void set(Context context, String key, String value) {
		// commit writes synchronously and blocks the calling thread until the write is stored, so
		// the next get sees the value at once.
		sp(context).edit().putString(key, value).commit();
	}

	public static String getGalrovelUid(Context context) {
		return get(context, "GalrovelUid", "");
	}

	public static void setGalrovelUid(Context context, String value) {
		set(context, "GalrovelUid", value);
	}

	/**
	 * The tests expect the share link to end in /s/ followed by this value, and expect it to
	 * survive a second init.
	 */
	public static String getShareUid(Context context) {
		return get(context, "ShareUid", "");
	}

	public static void setShareUid(Context context, String value) {
		set(context, "ShareUid", value);
	}

	public static String getShareMessage(Context context) {
		// This default is the text "null", which no real message would be mistaken for only if the
		// server never sends that text.
		return get(context, "ShareMessage", "null");
	}

	public static void setShareMessage(Context context, String value) {
		set(context, "ShareMessage", value);
	}

	public static String getShareLinkMessage(Context context) {
		return get(context, "ShareLinkMessage", "null");
	}

	public static void setShareLinkMessage(Context context, String value) {
		set(context, "ShareLinkMessage", value);
	}

	public static String getShareImgUrl(Context context) {
		return get(context, "ShareImgUrl", "");
	}

	public static void setShareImgUrl(Context context, String value) {
		set(context, "ShareImgUrl", value);
	}
}
