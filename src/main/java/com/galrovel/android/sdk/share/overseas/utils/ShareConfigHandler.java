package com.galrovel.android.sdk.share.overseas.utils;

/** What each share slot shows: tag "0" is Facebook, "1" Messenger. */
public class ShareConfigHandler {

	public static String getDrawableName(String tag) {
		return tag.equals("0") ? "galrovel_share_facebook" : "galrovel_share_messenger";
	}

	public static String getTitle(String tag) {
		return tag.equals("0") ? "Facebook" : "Messenger";
	}
}
