package com.galrovel.android.sdk.share.overseas.utils;

public interface WebTask {

	/**
	 * Single callback taking the response body, null on failure, and an error message.
	 */
	public void doTask(String response, String errorMsg);
}
