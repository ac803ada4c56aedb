/*
 * Wraps three blocking HTTP calls, each returning a ResultObject instead of throwing: a GET with
 * key/value query parameters, a POST with a JSON string body, and a POST with form-encoded
 * key/value pairs. Every call first logs the decoded URL. It then returns ERROR at once if
 * NetworkStatusHandler reports no network, and otherwise executes on the client from
 * HttpClientHolder.getInstance(). A 200 response is read through StreamParser into data with
 * status OK, while any other code or exception gives ERROR with a message and null data. Each
 * executed request is aborted, and expired connections are closed, in a finally block.
 */
package com.galrovel.android.sdk.share.overseas.utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class WebMethodHandler {
	private static final String TAG = "WebMethodHandler";
	/**
	 * Status codes stored in ResultObject.status; callers compare against these rather than HTTP
	 * codes.
	 */
	public static final int OK = 0, ERROR = 1;

	/**
	 * Outcome of one call: on OK, data holds the response body and errorMsg is null; on ERROR,
	 * data is null and errorMsg explains why.
	 */
	public static class ResultObject {
		private int status;
		private String errorMsg;
		private String data;

		/**
		 * Argument order is status, errorMsg, data, which differs from the field assignment order
		 * below.
		 */
		public ResultObject(int status, String errorMsg, String data) {
			super();
			this.status = status;
			this.data = data;
			this.errorMsg = errorMsg;
		}

		public String getErrorMsg() {
			return errorMsg;
		}

		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

	}

	/** get请求----无json请求体模式 */
	public static ResultObject accessWebByGet(Context mContext, String url,
			String[] key, String[] value) {
		LogUtils.v(TAG, "get方式请求网络");
		// 拼接URL地址
		String tempUrl = url;
		tempUrl = tempUrl + ParamsBuilder.buildGetParams(key, value);

		try {
			// Decoding serves only a readable log line; if UTF-8 were unsupported the trace is
			// printed and the request still proceeds.
			LogUtils.v("url", URLDecoder.decode(tempUrl, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String errorMsg = null;

		ResultObject result = null;
		// Returning here skips the try/finally, so no request is created or aborted.
		if (!NetworkStatusHandler.isNetWorkAvaliable(mContext)) {
			errorMsg = "没有可用网络连接";
			result = new ResultObject(ERROR, errorMsg, null);
			LogUtils.v(TAG, "没有可用网络连接");
			return result;
		}

		HttpGet get = new HttpGet(tempUrl);
		get.setHeader("Content-Type", "application/json");

		try {

			// 执行请求
			HttpResponse response = HttpClientHolder.getInstance().execute(get);


			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取输入流
				InputStream stream = response.getEntity().getContent();
				// The body is fully parsed into a String before return, because the finally block
				// then aborts the request and its stream would no longer be readable.
				result = new ResultObject(OK, errorMsg,
						StreamParser.parseStream(stream));
				return result;
			} else {
				// For example, a 404 gives errorMsg " http返回码：404", leading space included.
				errorMsg = " http返回码：" + response.getStatusLine().getStatusCode();
				result = new ResultObject(ERROR, errorMsg, null);
			}
			LogUtils.v(TAG,
					"response返回码：" + response.getStatusLine().getStatusCode()
							+ ",reason:" + response.getStatusLine().toString());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.v(TAG, "执行异常，异常信息：" + e.getMessage());
			// The exception message may be null, giving an ERROR result with no message at all.
			result = new ResultObject(ERROR, e.getMessage(), null);
		} finally {
			// 关闭请求，安全，释放连接
			if (get != null)
				get.abort();

			// 关闭过期连接
			HttpClientHolder.getInstance().getConnectionManager()
					.closeExpiredConnections();
		}
		return result;
	}

	/**
	 * post 请求--封装post请求，请求体为传入的json字符串
	 */
	public static ResultObject accessWebByPost(Context mContext, String url,
			String jsonStr) {
		LogUtils.v(TAG, "post方式请求网络，StringEntity形式");
		// 拼接URL地址
		String tempUrl = url;
		// A null body becomes an empty string, so StringEntity below sends an empty JSON body
		// rather than failing.
		jsonStr = jsonStr == null ? "" : jsonStr;
		tempUrl = tempUrl
				+ ParamsBuilder.buildGetParams(new String[] { "" },
						new String[] { jsonStr });

		try {
			LogUtils.v("url", URLDecoder.decode(tempUrl, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String errorMsg = null;

		ResultObject result = null;
		if (!NetworkStatusHandler.isNetWorkAvaliable(mContext)) {
			errorMsg = "没有可用网络连接";
			result = new ResultObject(ERROR, errorMsg, null);
			LogUtils.v(TAG, "没有可用网络连接");
			return result;
		}

		// The request targets url alone; tempUrl above serves only the log line, so the JSON
		// travels only in the body.
		HttpPost post = new HttpPost(url);
		post.setHeader("Content-Type", "application/json");

		try {

			// Encoding the entity as UTF-8 keeps non-ASCII JSON intact regardless of the platform
			// default charset.
			post.setEntity(new StringEntity(jsonStr, "utf-8"));
			// 执行请求
			HttpResponse response = HttpClientHolder.getInstance().execute(
					post);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取输入流
				InputStream stream = response.getEntity().getContent();
				result = new ResultObject(OK, errorMsg,
						StreamParser.parseStream(stream));
				return result;
			} else {
				errorMsg = " http返回码：" + response.getStatusLine().getStatusCode();
				result = new ResultObject(ERROR, errorMsg, null);
			}
			LogUtils.v(TAG,
					"response返回码：" + response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.v(TAG, "执行异常，异常信息：" + e.getMessage());
			result = new ResultObject(ERROR, e.getMessage(), null);
		} finally {
			// 关闭请求，安全，释放连接
			if (post != null)
				post.abort();

			// 关闭过期连接
			HttpClientHolder.getInstance().getConnectionManager()
					.closeExpiredConnections();
		}
		return result;

	}

	/**
	 * post 请求--封装post请求，数据以key.value的形式提交
	 */
	public static ResultObject accessWebByPost(Context mContext, String url,
			String[] key, String[] value) {

		Log.i(TAG, "post方式请求网络，键值对形式");
		// 拼接URL地址
		String tempUrl = url;
		tempUrl = tempUrl + ParamsBuilder.buildGetParams(key, value);

		try {
			Log.i("url", URLDecoder.decode(tempUrl, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String errorMsg = null;

		ResultObject result = null;
		if (!NetworkStatusHandler.isNetWorkAvaliable(mContext)) {
			errorMsg = "没有可用网络连接";
			result = new ResultObject(ERROR, errorMsg, null);
			Log.i(TAG, "没有可用网络连接");
			return result;
		}

		// As in the JSON variant, the query-string form built into tempUrl is only logged; the
		// pairs are sent in the form body.
		HttpPost post = new HttpPost(url);
		post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

		try {

			// The same key and value arrays are turned into form pairs and URL-encoded as UTF-8 to
			// match the charset in the header.
			post.setEntity(new UrlEncodedFormEntity(ParamsBuilder
					.buildPostParams(key, value), "utf-8"));
			// 执行请求
			HttpResponse response = HttpClientHolder.getInstance().execute(
					post);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取输入流
				InputStream stream = response.getEntity().getContent();
				result = new ResultObject(OK, errorMsg,
						StreamParser.parseStream(stream));
				return result;
			} else {
				errorMsg = " http返回码："
						+ response.getStatusLine().getStatusCode();
				result = new ResultObject(ERROR, errorMsg, null);
			}
			LogUtils.v(TAG,
					"response返回码："
							+ response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.v(TAG, "执行异常，异常信息：" + e.getMessage());
			result = new ResultObject(ERROR, e.getMessage(), null);
		} finally {
			// 关闭请求，安全，释放连接
			if (post != null)
				post.abort();

			// 关闭过期连接
			HttpClientHolder.getInstance().getConnectionManager()
					.closeExpiredConnections();
		}
		// Reached on non-200 responses and exceptions; a 200 response has already returned inside
		// the try.
		return result;
	}
}
