package com.galrovel.android.sdk.share.overseas.callback;

/**
 * Outcome of a share-link request: the URL on success, otherwise a status and a reason.
 */
public interface GalrovelShareLinkCallback {
	
	public void onSuccess(String url);

	public void onFail(String errorStatus, String reason);

}
