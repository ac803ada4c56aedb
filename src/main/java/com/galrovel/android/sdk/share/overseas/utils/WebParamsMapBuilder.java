/*
 * Packs a URL and parallel name and value arrays into a map under three fixed keys. WebTaskHandler
 * unpacks the map with casts, and the arrays go in by reference, not copied.
 */
package com.galrovel.android.sdk.share.overseas.utils;

import java.util.HashMap;
import java.util.Map;

/** Bundles one request for WebTaskHandler.execute. */
public class WebParamsMapBuilder {
	public static final String URL = "url", NAMES = "names", VALUES = "values";

	public static Map<String, Object> buildParams(String url, String[] names, String[] values) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(URL, url);
		params.put(NAMES, names);
		params.put(VALUES, values);
		return params;
	}
}
