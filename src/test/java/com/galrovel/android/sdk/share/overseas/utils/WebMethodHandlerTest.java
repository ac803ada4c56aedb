/*
 * Robolectric tests for WebMethodHandler against a local ShareServer, covering what each kind of
 * request returns. They cover GET, a JSON POST and a form POST, an HTTP 404, a refused connection
 * and a missing network. They also check that the handler logs only when debug is on. Each result
 * carries a status, the body and an error message, and the tests expect the body to be null on
 * error.
 */
package com.galrovel.android.sdk.share.overseas.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.galrovel.android.sdk.share.overseas.utils.WebMethodHandler.ResultObject;
import com.galrovel.share.unityplugin.GalrovelShareSDKPlugin;
import com.galrovel.share.unityplugin.ShareTestSupport;
import com.galrovel.shareserver.ShareServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebMethodHandlerTest {

	@Test
	public void okWithTheBodyOnlyOnHttp200() throws Exception {
		Activity activity = ShareTestSupport.launch().get();
		String url = ShareTestSupport.server().url();

		// A GET without a sign still gets HTTP 200, so its status is OK while the body holds the
		// server's refusal. OK means the HTTP call worked, not that the server accepted the
		// request.
		ResultObject get = WebMethodHandler.accessWebByGet(activity, url + "/share/link", new String[] {"uid"}, new String[] {"7"});
		assertEquals(WebMethodHandler.OK, get.getStatus());
		assertTrue(get.getData(), get.getData().contains("sign error"));
		ResultObject json = WebMethodHandler.accessWebByPost(activity, url + "/share/link", "{\"uid\":\"7\"}");
		assertEquals(WebMethodHandler.OK, json.getStatus());
		assertTrue(json.getData(), json.getData().contains("\"errno\""));
		// The sign is the MD5 of "uid=7&zuid=" followed by the key. The zuid value itself is sent
		// empty.
		ResultObject form = WebMethodHandler.accessWebByPost(activity, url + "/share/link", new String[] {"uid", "zuid", "sign"},
				new String[] {"7", "", Encrypter.doMD5EncodeWithLowercase("uid=7&zuid=YOUR_SIGN_KEY")});
		// The body's JSON writes each slash as \/, so this matches the link path /s/7 for uid 7.
		assertTrue(form.getData(), form.getData().contains("\\/s\\/7"));

		// A 404 gives status ERROR with the code in errorMsg and no body.
		ResultObject missing = WebMethodHandler.accessWebByGet(activity, url + "/missing", new String[] {"uid"}, new String[] {"7"});
		assertEquals(WebMethodHandler.ERROR, missing.getStatus());
		assertTrue(missing.getErrorMsg().contains("404"));
		assertNull(missing.getData());

		// A server that is started and then stopped leaves a URL that nothing listens on, so the
		// connection is refused.
		ShareServer stopped = new ShareServer("YOUR_SIGN_KEY");
		stopped.stop();
		assertEquals(WebMethodHandler.ERROR, WebMethodHandler.accessWebByPost(activity, stopped.url() + "/share/link", "{}").getStatus());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the active network cleared, the handler returns its fixed no-network message
		// without sending anything.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ResultObject offline = WebMethodHandler.accessWebByPost(activity, url + "/share/link", new String[] {"uid"}, new String[] {"7"});
		assertEquals(WebMethodHandler.ERROR, offline.getStatus());
		assertEquals("没有可用网络连接", offline.getErrorMsg());
	}

	@Test
	public void logsOnlyInDebug() throws Exception {
		Activity activity = ShareTestSupport.launch().get();
		String url = ShareTestSupport.server().url() + "/missing";
		// The plug-in takes the switch as text: "0" turns debug off and "1" turns it on.
		GalrovelShareSDKPlugin.setShareIsDebug(activity, "0");
		WebMethodHandler.accessWebByGet(activity, url, new String[] {"uid"}, new String[] {"7"});
		// ShadowLog records Android Log calls, so an empty list means nothing was logged under the
		// handler's tag.
		assertTrue(ShadowLog.getLogsForTag("WebMethodHandler").isEmpty());

		GalrovelShareSDKPlugin.setShareIsDebug(activity, "1");
		WebMethodHandler.accessWebByGet(activity, url, new String[] {"uid"}, new String[] {"7"});
		assertEquals(ShadowLog.getLogsForTag("WebMethodHandler").get(0).type, android.util.Log.VERBOSE);
		// The switch is static, so it is turned back off to leave later tests with logging off.
		GalrovelShareSDKPlugin.setShareIsDebug(activity, "0");
	}
}
