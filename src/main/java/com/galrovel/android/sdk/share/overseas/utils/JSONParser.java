package com.galrovel.android.sdk.share.overseas.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	/** Returns null when the text is not a JSON object. */
	public static JSONObject buildJSON(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The value as a string, or null when the key is absent. */
	public static String getValueFromJSONObject(JSONObject object, String key) {
		return object.optString(key, null);
	}

	public static JSONObject getJSONObjectFromJSONObject(JSONObject object, String key) {
		return object.optJSONObject(key);
	}
}
