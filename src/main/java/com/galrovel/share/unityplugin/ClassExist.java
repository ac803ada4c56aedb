package com.galrovel.share.unityplugin;

public class ClassExist {
	/**
	 * Returns false, after printing the trace, when GalrovelAgentOnline cannot be loaded.
	 */
	public static boolean isLoginSDKExits(){
		boolean exists = true;
		try {
			Class.forName("com.galrovel.android.sdk.online.GalrovelAgentOnline");
		} catch (ClassNotFoundException e) {
			exists = false;
			e.printStackTrace();
		}
		return exists;
	}
}
