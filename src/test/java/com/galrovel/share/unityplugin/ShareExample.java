package com.galrovel.share.unityplugin;

import static com.galrovel.share.unityplugin.ShareTestSupport.UNITY_OBJECT;
import static com.galrovel.share.unityplugin.ShareTestSupport.awaitUnity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galrovel.android.sdk.share.overseas.utils.DownloadBitmap;
import com.galrovel.tapflyhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: plays the host's part. It starts the share-server stand-in, launches the plug-in
 * activity under Robolectric and calls the plug-in as the game's Unity scripts would, tapping the
 * pop-up's Facebook button and answering as the Facebook app would. It prints what reaches Unity
 * and the reports the server recorded. Run it with: mvn -q test -Dtest=ShareExample
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {

	@Test
	public void run() throws Exception {
		ActivityController<GalrovelShareSDKPlugin> controller = ShareTestSupport.launch();
		Activity activity = controller.get();
		System.out.println("share server: " + ShareTestSupport.server().url());

		GalrovelShareSDKPlugin.setShareIsDebug(activity, "1");
		GalrovelShareSDKPlugin.initShareSDK(activity, "", UNITY_OBJECT);
		awaitUnity(UNITY_OBJECT + ".getsharelink_onSuccess(");
		GalrovelShareSDKPlugin.getShareLink(activity);
		ShareTestSupport.waitUntil(() -> ShareTestSupport.unity().stream()
				.filter(message -> message.startsWith(UNITY_OBJECT + ".getsharelink_onSuccess(")).count() == 2);

		GalrovelShareSDKPlugin.shareLink(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.galrovel_share_static_btn0).performClick();
		IntentForResult facebook = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(facebook.intent, Activity.RESULT_OK, ShareTestSupport.facebookAnswer(facebook.intent, true));
		awaitUnity(UNITY_OBJECT + ".doShare_onSuccess(");

		GalrovelShareSDKPlugin.sharePhoto(activity, "/sdcard/no-such-photo.png");
		ShadowDialog.getLatestDialog().findViewById(R.id.galrovel_share_static_btn0).performClick();
		awaitUnity(UNITY_OBJECT + ".doShare_onFail(");

		ShareTestSupport.waitUntil(() -> DownloadBitmap.shareImage != null);
		GalrovelShareSDKPlugin.shareServicePhoto(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.galrovel_share_static_btn0).performClick();
		System.out.println("shareServicePhoto started: " + shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		controller.pause().stop().destroy();
		ShareTestSupport.waitUntil(() -> !ShareTestSupport.server().reports().isEmpty());
		for (String message : ShareTestSupport.unity()) {
			System.out.println("Unity <- " + message);
		}
		System.out.println("share server reports: " + ShareTestSupport.server().reports());
	}
}
