package com.galrovel.share.unityplugin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.NativeProtocol;
import com.galrovel.android.sdk.share.overseas.builder.GalrovelShareApiBuild;
import com.galrovel.android.sdk.share.overseas.utils.DownloadBitmap;
import com.galrovel.shareserver.ShareServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the share-server stand-in, launches the plug-in as Android would and reads what reaches Unity. */
public class ShareTestSupport {
	public static final String UNITY_OBJECT = "ShareManager";
	private static ShareServer server;

	/** The share server, started once and shared; the SDK points at it. */
	public static ShareServer server() throws Exception {
		if (server == null) {
			server = new ShareServer("YOUR_SIGN_KEY");
		}
		System.setProperty("galrovel.share.server", server.url());
		return server;
	}

	/** A fresh plug-in activity, with the process's static share state as a new process has it. */
	public static ActivityController<GalrovelShareSDKPlugin> launch() throws Exception {
		server();
		Field suid = GalrovelShareApiBuild.class.getDeclaredField("suid");
		suid.setAccessible(true);
		suid.set(null, "");
		DownloadBitmap.shareImage = null;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		return Robolectric.buildActivity(GalrovelShareSDKPlugin.class).setup();
	}

	/** Starts init as the Unity scripts do and waits until Unity has the share link. */
	public static void init(Activity activity) throws Exception {
		GalrovelShareSDKPlugin.initShareSDK(activity, "", UNITY_OBJECT);
		awaitShareLink();
	}

	/**
	 * The Facebook app's answer to the share dialog it was started with: success carries a post
	 * id, otherwise the user cancelled.
	 */
	public static Intent facebookAnswer(Intent started, boolean success) {
		if (!success) {
			return NativeProtocol.createProtocolResultIntent(started, null, new FacebookOperationCanceledException());
		}
		Bundle result = new Bundle();
		result.putString("postId", "post-1");
		return new Intent()
				.putExtra(NativeProtocol.EXTRA_PROTOCOL_VERSION, started.getIntExtra(NativeProtocol.EXTRA_PROTOCOL_VERSION, 0))
				.putExtra(NativeProtocol.EXTRA_PROTOCOL_BRIDGE_ARGS, started.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_BRIDGE_ARGS))
				.putExtra("com.facebook.platform.protocol.RESULT_ARGS", result);
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; Unity got " + unity());
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Each message that reached Unity, as object.method(message). */
	public static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The message part of object.method(message). */
	public static String payload(String unityMessage) {
		return unityMessage.substring(unityMessage.indexOf('(') + 1, unityMessage.length() - 1);
	}

	/** Waits until Unity has the share link and returns it. */
	public static String awaitShareLink() throws Exception {
		return new JSONObject(payload(awaitUnity(UNITY_OBJECT + ".getsharelink_onSuccess("))).getString("share_link");
	}

	/** Waits for the first Unity message that starts with prefix and returns it. */
	public static String awaitUnity(final String prefix) throws Exception {
		final String[] found = new String[1];
		waitUntil(() -> {
			for (String message : unity()) {
				if (message.startsWith(prefix)) {
					found[0] = message;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
}
