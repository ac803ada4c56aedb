package com.galrovel.android.sdk.share.overseas.callback;

/**
 * Outcome of initialisation: success passes the share settings as JSON, failure passes a status
 * and a reason.
 */
public interface GalrovelInitCallback {
	
	public void initSuccess(String json);
	
	public void initFail(String errorStatus, String reason);
	
}
