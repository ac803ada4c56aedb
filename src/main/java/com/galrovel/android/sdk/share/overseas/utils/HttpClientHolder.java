package com.galrovel.android.sdk.share.overseas.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/** One HttpClient for the whole process; its pooled connection manager is thread-safe. */
public class HttpClientHolder {
	private static HttpClient client;

	public static synchronized HttpClient getInstance() {
		if (client == null) {
			client = new DefaultHttpClient(new PoolingClientConnectionManager());
		}
		return client;
	}
}
