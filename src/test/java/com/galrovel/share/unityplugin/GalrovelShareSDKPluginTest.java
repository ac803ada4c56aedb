/*
 * Robolectric end-to-end tests of the Unity-facing plug-in. Each test launches a fresh plug-in
 * activity pointed at a local ShareServer and calls the static entry points as Unity scripts
 * would. It then reads the messages the plug-in sent to Unity, which are logged under the Unity
 * tag as object.method(payload). The tests cover init's payload and share link, reuse of the
 * stored share uid on a second init, and init failures from a wrong signing key or a missing path.
 * They also check that lifecycle callbacks reach both Unity and the login SDK's log.
 */
package com.galrovel.share.unityplugin;

import static com.galrovel.share.unityplugin.ShareTestSupport.UNITY_OBJECT;
import static com.galrovel.share.unityplugin.ShareTestSupport.awaitShareLink;
import static com.galrovel.share.unityplugin.ShareTestSupport.awaitUnity;
import static com.galrovel.share.unityplugin.ShareTestSupport.launch;
import static com.galrovel.share.unityplugin.ShareTestSupport.payload;
import static com.galrovel.share.unityplugin.ShareTestSupport.server;
import static com.galrovel.share.unityplugin.ShareTestSupport.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galrovel.android.sdk.share.overseas.utils.SPValueHandler;
import com.galrovel.shareserver.ShareServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GalrovelShareSDKPluginTest {

	@Test
	public void initSendsServerFiguresAndLinkToUnity() throws Exception {
		Activity activity = launch().get();
		GalrovelShareSDKPlugin.initShareSDK(activity, "", UNITY_OBJECT);

		// The init payload is JSON holding the server's share figures as strings.
		String init = awaitUnity(UNITY_OBJECT + ".share_initSuccess(");
		JSONObject figures = new JSONObject(payload(init));
		assertEquals("7", figures.getString("weeklimit"));
		assertEquals("50", figures.getString("coin"));
		assertEquals("2", figures.getString("daylimit"));
		assertEquals("10", figures.getString("incr_reward"));
		// The link is the server URL, then /s/, then the share uid that init stored, so this also
		// checks that init saved the uid.
		assertEquals(server().url() + "/s/" + SPValueHandler.getShareUid(activity), awaitShareLink());
	}

	@Test
	public void initAgainWithoutGalrovelUidKeepsTheStoredShareUid() throws Exception {
		Activity activity = launch().get();
		ShareTestSupport.init(activity);
		String uid = SPValueHandler.getShareUid(activity);
		assertEquals(server().url() + "/s/" + uid, awaitShareLink());

		// awaitUnity matches the first logged message with a prefix, so clearing the log makes the
		// waits below see only the second init.
		ShadowLog.reset();
		GalrovelShareSDKPlugin.initShareSDK(activity, "", UNITY_OBJECT);
		awaitUnity(UNITY_OBJECT + ".share_initSuccess(");
		assertEquals(server().url() + "/s/" + uid, awaitShareLink());
	}

	@Test
	public void initFailuresReachUnityAndLeaveNoShareLink() throws Exception {
		Activity activity = launch().get();
		// A server holding a different key rejects the SDK's sign, and init reports this to Unity
		// as code 101 with the server's message.
		ShareServer otherKey = new ShareServer("ANOTHER_KEY");
		try {
			// Setting this property sends the SDK's next requests to the other server, because
			// APIList reads it on each call.
			System.setProperty("galrovel.share.server", otherKey.url());
			GalrovelShareSDKPlugin.initShareSDK(activity, "", UNITY_OBJECT);
			JSONObject fail = new JSONObject(payload(awaitUnity(UNITY_OBJECT + ".share_initFail(")));
			assertEquals("101", fail.getString("errorCode"));
			assertEquals("sign error", fail.getString("errorMsg"));
			// After a failed init there is no share link, so asking for one fails with code -3.
			GalrovelShareSDKPlugin.getShareLink(activity);
			assertEquals("-3", new JSONObject(payload(awaitUnity(UNITY_OBJECT + ".getsharelink_onFail("))).getString("errorCode"));

			ShadowLog.reset();
			// The /missing prefix makes init's request return 404, which reaches Unity as -1 and
			// not as a server refusal.
			System.setProperty("galrovel.share.server", otherKey.url() + "/missing");
			GalrovelShareSDKPlugin.initShareSDK(activity, "", UNITY_OBJECT);
			assertEquals("-1", new JSONObject(payload(awaitUnity(UNITY_OBJECT + ".share_initFail("))).getString("errorCode"));
		} finally {
			// Stopped in finally so the extra server shuts down even when an assertion fails.
			otherKey.stop();
		}
	}

	@Test
	public void lifecycleReachesUnityAndTheLoginSdk() throws Exception {
		ActivityController<GalrovelShareSDKPlugin> controller = launch();
		ShareTestSupport.init(controller.get());
		ShadowLog.reset();
		// restart leads into onStart in Android's lifecycle, which is why onStart is expected
		// here.
		controller.pause().stop().restart().resume().pause().stop().destroy();
		for (String event : new String[] {"onPause", "onStart", "onResume", "onDestroy"}) {
			assertTrue(event, unity().contains(UNITY_OBJECT + "." + event + "()"));
		}
		List<String> login = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GalrovelAgentOnline")) {
			login.add(item.msg);
		}
		// The login SDK logs only pause, resume and destroy, one entry per callback in call order.
		// Start and stop add nothing, which gives these four entries for the sequence above.
		assertEquals(Arrays.asList("onGalrovelPause", "onGalrovelResume", "onGalrovelPause", "onGalrovelDestroy"), login);
	}
}
