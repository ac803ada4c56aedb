package com.galrovel.android.sdk.share.overseas.callback;

/**
 * Outcome of one share. GalrovelFacebook forwards dialog results here and also reports its own local
 * failures through onError.
 */
public interface GalrovelShareCallback {

	public void onCancel();
	
	public void onError(String reason);
	
	public void onSuccess();
	
}
