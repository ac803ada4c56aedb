/*
 * Connects a Unity game to the Galrovel share SDK. Unity calls the static methods, and SDK results
 * and activity lifecycle events go back through UnitySendMessage to the game object named in
 * initShareSDK. initShareSDK must run first: it stores that target and builds the three SDK
 * callbacks. getShareLink reuses the stored link callback, so before initialisation it passes
 * null. Lifecycle events and activity results also go to GalrovelAgentOnline, but only when that
 * class can be loaded.
 */
package com.galrovel.share.unityplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.galrovel.android.sdk.online.GalrovelAgentOnline;
import com.galrovel.android.sdk.share.overseas.GalrovelShareSDK;
import com.galrovel.android.sdk.share.overseas.callback.GalrovelInitCallback;
import com.galrovel.android.sdk.share.overseas.callback.GalrovelShareCallback;
import com.galrovel.android.sdk.share.overseas.callback.GalrovelShareLinkCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GalrovelShareSDKPlugin extends UnityPlayerActivity {
	private static String TAG = "GalrovelShareSDKPlugin";
	/**
	 * Unity object that receives every message. It is set only inside initShareSDK's UI-thread
	 * runnable, so lifecycle messages sent before that runs use null.
	 */
	static String unityCallbackName;
	public static GalrovelInitCallback initcallback = null;
	public static GalrovelShareLinkCallback shareLinkcallback = null;
	public static GalrovelShareCallback shareCallback = null;
	/**
	 * True after the last share-link request succeeded and false after it failed.
	 */
	public static boolean getShareLinkState = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static void setShareIsDebug(final Activity activity, String isDebug) {
		// Only "1" turns SDK debug on, and any other value turns it off. A null isDebug throws a
		// NullPointerException here.
		if (isDebug.equals("1")) {
			GalrovelShareSDK.setShareDebug(true);
		} else {
			GalrovelShareSDK.setShareDebug(false);
		}
	}

	public static void initShareSDK(final Activity activity, final String galrovelUid, final String unityCallbackName) {
		Log.i(TAG, "---initShareSDK");
		// The setup runs later on the UI thread, so the static fields are assigned after this
		// method returns, not during it.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				GalrovelShareSDKPlugin.unityCallbackName = unityCallbackName;
				initcallback = new GalrovelInitCallback() {

					@Override
					public void initSuccess(String json) {

						UnityPlayer.UnitySendMessage(unityCallbackName, "share_initSuccess", json);

					}

					@Override
					public void initFail(String errorcode, String errmsg) {
						JSONObject entity = null;
						// Failure details reach Unity as JSON with errorCode and errorMsg keys. If
						// a JSONException is thrown, no message is sent.
						try {
							entity = new JSONObject();
							entity.put("errorCode", errorcode);
							entity.put("errorMsg", errmsg);
							UnityPlayer.UnitySendMessage(unityCallbackName, "share_initFail", entity.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				};

				shareLinkcallback = new GalrovelShareLinkCallback() {

					@Override
					public void onSuccess(String json) {
						getShareLinkState = true;
						UnityPlayer.UnitySendMessage(unityCallbackName, "getsharelink_onSuccess", json);
					}

					@Override
					public void onFail(String errorcode, String errmsg) {
						getShareLinkState = false;
						JSONObject entity = null;
						try {
							entity = new JSONObject();
							entity.put("errorCode", errorcode);
							entity.put("errorMsg", errmsg);
							UnityPlayer.UnitySendMessage(unityCallbackName, "getsharelink_onFail", entity.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				};

				shareCallback = new GalrovelShareCallback() {

					@Override
					public void onError(String errmsg) {
						// Unlike the init and link failures, a share error goes to Unity as the
						// raw message text, not JSON.
						UnityPlayer.UnitySendMessage(unityCallbackName, "doShare_onFail", errmsg);

					}

					@Override
					public void onCancel() {
						UnityPlayer.UnitySendMessage(unityCallbackName, "doShare_onCancel", "");
					}

					@Override
					public void onSuccess() {
						// Success always sends the fixed payload "facebook", whatever was shared.
						UnityPlayer.UnitySendMessage(unityCallbackName, "doShare_onSuccess", "facebook");
					}

				};
				// The SDK gets the same callback instances stored in the static fields, so later
				// getShareLink calls report through this link callback.
				GalrovelShareSDK.init(activity, galrovelUid, initcallback, shareLinkcallback, shareCallback);
			}

		});
	}

	protected void onStart() {
		super.onStart();
		Log.i(TAG, "--onStart");
		UnityPlayer.UnitySendMessage(unityCallbackName, "onStart", "");
	}

	protected void onPause() {
		super.onPause();
		Log.i(TAG, "--onPause");
		UnityPlayer.UnitySendMessage(unityCallbackName, "onPause", "");
		// The class check runs on every call, and a missing class prints a stack trace on every
		// pause.
		if (ClassExist.isLoginSDKExits()) {
			GalrovelAgentOnline.onGalrovelPause(this);
		}
	}

	protected void onResume() {
		super.onResume();
		Log.i(TAG, "--onResume");
		UnityPlayer.UnitySendMessage(unityCallbackName, "onResume", "");
		if (ClassExist.isLoginSDKExits()) {
			GalrovelAgentOnline.onGalrovelResume(this);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		UnityPlayer.UnitySendMessage(unityCallbackName, "onDestroy", "");
		Log.i(TAG, "--onDestroy");
		if (ClassExist.isLoginSDKExits()) {
			GalrovelAgentOnline.onGalrovelDestroy(this);
		}
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i(TAG, "--onNewIntent");
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("---", "---requestCode=" + requestCode);
		Log.i("---", "---resultCode=" + resultCode);
		Log.i("---", "---data=" + data);
		// The share SDK gets every activity result first, then the online agent when its class is
		// present.
		GalrovelShareSDK.onActivityResult(requestCode, resultCode, data);
		if(ClassExist.isLoginSDKExits()){
			GalrovelAgentOnline.onActivityResult(this, requestCode, resultCode, data);	
		}
		
	}

	public static void getShareLink(Activity activity) {
		Log.i(TAG, "---getShareLink");
		// Uses the callback built by initShareSDK. Results arrive in Unity as
		// getsharelink_onSuccess or getsharelink_onFail.
		GalrovelShareSDK.getShareLink(activity, shareLinkcallback);
	}

	public static void sharePhoto(Activity activity, String photoPath) {
		Log.i(TAG, "---sharePhoto");
		GalrovelShareSDK.sharePhoto(activity, photoPath);
	}

	public static void shareLink(Activity activity) {
		Log.i(TAG, "---shareLink");
		GalrovelShareSDK.shareLink(activity);
	}

	public static void shareServicePhoto(Activity activity) {
		Log.i(TAG, "---shareServicePhoto");
		GalrovelShareSDK.shareServicePhoto(activity);
	}
}
