package com.galrovel.android.sdk.share.overseas.utils;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.Map;

/**
 * Sends a request built by WebParamsMapBuilder off the UI thread, then hands the body to the
 * WebTask on the UI thread: the body is null and errorMsg says why when the request failed.
 */
public class WebTaskHandler extends AsyncTask<Map<String, Object>, Void, WebMethodHandler.ResultObject> {
	private final Activity activity;
	private final WebTask task;

	public WebTaskHandler(Activity activity, WebTask task, boolean showProgress) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	protected WebMethodHandler.ResultObject doInBackground(Map<String, Object>... params) {
		Map<String, Object> request = params[0];
		return WebMethodHandler.accessWebByGet(activity, (String) request.get(WebParamsMapBuilder.URL),
				(String[]) request.get(WebParamsMapBuilder.NAMES), (String[]) request.get(WebParamsMapBuilder.VALUES));
	}

	@Override
	protected void onPostExecute(WebMethodHandler.ResultObject result) {
		task.doTask(result.getData(), result.getErrorMsg());
	}
}
