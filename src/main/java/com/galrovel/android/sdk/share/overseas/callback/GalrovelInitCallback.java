package com.galrovel.android.sdk.share.overseas.callback;

/**
 * Outcome of initialisation: success passes the app id, failure passes a status and a reason.
 */
public interface GalrovelInitCallback {
	
	public void initSuccess(String appId);
	
	public void initFail(String errorStatus, String reason);
	
}
