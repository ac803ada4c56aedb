package com.galrovel.android.sdk.share.overseas.utils;

public interface WebTask {

	/**
	 * Single callback taking a method string and an error message.
	 */
	public void doTask(String method, String errorMsg);
}
