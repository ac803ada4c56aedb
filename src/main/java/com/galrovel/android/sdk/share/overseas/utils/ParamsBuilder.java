/*
 * Turns parallel name and value arrays into request parameters, either as a query string for GET
 * or as name-value pairs for a form POST.
 */
package com.galrovel.android.sdk.share.overseas.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParamsBuilder {

	/** "?n1=v1&n2=v2", each value URL-encoded. */
	public static String buildGetParams(String[] names, String[] values) {
		StringBuilder params = new StringBuilder();
		try {
			// Names and values are paired by index. A values array shorter than names throws,
			// extra values are ignored, and empty arrays give "".
			for (int i = 0; i < names.length; i++) {
				// Only the values are encoded, so names must already be URL-safe. For example,
				// names {uid, zuid} and values {7, a b} give ?uid=7&zuid=a+b.
				params.append(i == 0 ? "?" : "&").append(names[i]).append("=")
						.append(URLEncoder.encode(values[i], "utf-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return params.toString();
	}

	public static List<NameValuePair> buildPostParams(String[] names, String[] values) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Pairs are added in array order, and a repeated name stays as two separate pairs.
		for (int i = 0; i < names.length; i++) {
			params.add(new BasicNameValuePair(names[i], values[i]));
		}
		return params;
	}
}
