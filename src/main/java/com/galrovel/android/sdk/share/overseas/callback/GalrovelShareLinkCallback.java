package com.galrovel.android.sdk.share.overseas.callback;

/**
 * Outcome of a share-link request: the link message as JSON on success, otherwise a status and a
 * reason.
 */
public interface GalrovelShareLinkCallback {
	
	public void onSuccess(String json);

	public void onFail(String errorStatus, String reason);

}
