/*
 * Robolectric tests of the share pop-up and what each of its buttons does: Facebook link and photo
 * shares, the Messenger slot, the ways to close it, and copying the link. Each test starts from a
 * fresh activity with init finished, so a share link exists. Buttons are tapped on the latest
 * dialog shown. Facebook is answered by feeding a result back to the activity. Outcomes are read
 * from Unity messages, the server's recorded reports, toasts and the clipboard.
 */
package com.galrovel.share.unityplugin;

import static com.galrovel.share.unityplugin.ShareTestSupport.UNITY_OBJECT;
import static com.galrovel.share.unityplugin.ShareTestSupport.awaitShareLink;
import static com.galrovel.share.unityplugin.ShareTestSupport.awaitUnity;
import static com.galrovel.share.unityplugin.ShareTestSupport.facebookAnswer;
import static com.galrovel.share.unityplugin.ShareTestSupport.init;
import static com.galrovel.share.unityplugin.ShareTestSupport.launch;
import static com.galrovel.share.unityplugin.ShareTestSupport.server;
import static com.galrovel.share.unityplugin.ShareTestSupport.unity;
import static com.galrovel.share.unityplugin.ShareTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.galrovel.android.sdk.share.overseas.GalrovelShareSDK;
import com.galrovel.android.sdk.share.overseas.utils.DownloadBitmap;
import com.galrovel.tapflyhero.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogsTest {
	private Activity activity;

	/**
	 * Runs before every test, and waits until Unity has the share link, so each test can share at
	 * once.
	 */
	@Before
	public void initShare() throws Exception {
		activity = launch().get();
		init(activity);
	}

	/**
	 * Takes the next activity started for a result and checks that it is Facebook's share
	 * activity. Each call uses up one started intent, and the test fails if none was started.
	 */
	private IntentForResult facebookStarted() {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull("no Facebook dialog started", started);
		assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
		return started;
	}

	@Test
	public void shareLinkThroughFacebookReportsSuccessOnly() throws Exception {
		// The server and its reports are shared across tests, so counting first lets the test pick
		// out the one report this share adds.
		int reportsBefore = server().reports().size();
		GalrovelShareSDKPlugin.shareLink(activity);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		// The slot titles come from ShareConfigHandler, with tag 0 as Facebook and tag 1 as
		// Messenger.
		assertEquals("Facebook", ((TextView) popup.findViewById(R.id.galrovel_pay_static_title0)).getText().toString());
		assertEquals("Messenger", ((TextView) popup.findViewById(R.id.galrovel_pay_static_title1)).getText().toString());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.galrovel_share_static_layout1).getVisibility());

		// Tapping slot 0 closes the pop-up and starts Facebook with the share link among its
		// method arguments.
		popup.findViewById(R.id.galrovel_share_static_btn0).performClick();
		assertFalse(popup.isShowing());
		IntentForResult started = facebookStarted();
		assertTrue(started.intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").toString()
				.contains(server().url() + "/s/"));
		// An OK answer that carries a post id counts as a successful share.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, facebookAnswer(started.intent, true));
		awaitUnity(UNITY_OBJECT + ".doShare_onSuccess(facebook)");
		// The report is sent on another thread, so the test waits for it instead of reading the
		// list at once.
		waitUntil(() -> server().reports().size() > reportsBefore);
		Map<String, String> report = server().reports().get(reportsBefore);
		assertEquals("6", report.get("type"));
		assertEquals("1", report.get("showtype"));
		assertTrue(report.get("time").matches("\\d+"));
		String link = awaitShareLink();
		// The reported uid is the one at the end of the share link, which ties the report to this
		// user.
		assertTrue(link.endsWith("/s/" + report.get("uid")));

		GalrovelShareSDKPlugin.shareLink(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.galrovel_share_static_btn0).performClick();
		started = facebookStarted();
		// A cancelled answer reaches Unity as onCancel and sends no report, so the count stays one
		// above where it started.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, facebookAnswer(started.intent, false));
		awaitUnity(UNITY_OBJECT + ".doShare_onCancel(");
		assertEquals(reportsBefore + 1, server().reports().size());
	}

	@Test
	public void messengerWithoutMessengerFailsAndPopupCloses() throws Exception {
		GalrovelShareSDKPlugin.shareLink(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.galrovel_share_static_btn1).performClick();
		// Without the Messenger app on the device, tapping slot 1 fails at once with this message.
		awaitUnity(UNITY_OBJECT + ".doShare_onFail(please install massenger)");

		GalrovelShareSDKPlugin.shareLink(activity);
		Dialog popup = ShadowDialog.getLatestDialog();
		// Both the cancel button and the pop-up's background close the dialog without sharing.
		popup.findViewById(R.id.galrovel_btn_cancel).performClick();
		assertFalse(popup.isShowing());
		GalrovelShareSDKPlugin.shareServicePhoto(activity);
		popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.galrovel_sharepop_bg).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void sharePhotoChecksThePathAndNeedsTheFacebookApp() throws Exception {
		// A path with no file behind it fails before Facebook is started.
		GalrovelShareSDKPlugin.sharePhoto(activity, "/no/such/photo.png");
		ShadowDialog.getLatestDialog().findViewById(R.id.galrovel_share_static_btn0).performClick();
		awaitUnity(UNITY_OBJECT + ".doShare_onFail(photoPath not exists)");

		File photo = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		// A real 8x8 PNG gives the second share an existing file.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Clearing the log makes the onFail wait below match this share and not the missing-path
		// one.
		ShadowLog.reset();
		GalrovelShareSDKPlugin.sharePhoto(activity, photo.getPath());
		ShadowDialog.getLatestDialog().findViewById(R.id.galrovel_share_static_btn0).performClick();
		IntentForResult started = facebookStarted();
		// Runs the started FacebookActivity and passes its own result back. This shows what
		// happens without the Facebook app: a failure sent to Unity and a toast asking for the
		// app.
		Activity facebook = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
		shadowOf(activity).receiveResult(started.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
		awaitUnity(UNITY_OBJECT + ".doShare_onFail(");
		waitUntil(() -> "Facebook need to be installed".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareServicePhotoUsesTheDownloadedImage() throws Exception {
		// The share image arrives on a background thread some time after init, so the test waits
		// for it before sharing it.
		waitUntil(() -> DownloadBitmap.shareImage != null);
		GalrovelShareSDKPlugin.shareServicePhoto(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.galrovel_share_static_btn0).performClick();
		facebookStarted();

		// With the image cleared, the share fails with this message and starts no Facebook
		// activity.
		DownloadBitmap.shareImage = null;
		GalrovelShareSDKPlugin.shareServicePhoto(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.galrovel_share_static_btn0).performClick();
		awaitUnity(UNITY_OBJECT + ".doShare_onFail(share Image is null)");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// The image is expected to be set again after the failed share.
		waitUntil(() -> DownloadBitmap.shareImage != null);
	}

	@Test
	public void copyShareLinkPutsTheServerLinkOnTheClipboard() throws Exception {
		// The clipboard must hold the same link that init sent to Unity, and a toast confirms the
		// copy.
		GalrovelShareSDK.copyShareLink(activity);
		String link = awaitShareLink();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copy Success", ShadowToast.getTextOfLatestToast());
	}
}
