package com.galrovel.android.sdk.share.overseas.others;

/** The share server's calls, on the base URL set by the system property galrovel.share.server. */
public class APIList {

	private static String base() {
		return System.getProperty("galrovel.share.server", "http://localhost:8080");
	}

	public static String getInitUrl() {
		return base() + "/share/init";
	}

	public static String getShareLinkUrl() {
		return base() + "/share/link";
	}

	public static String getShareReportUrl() {
		return base() + "/share/report";
	}
}
