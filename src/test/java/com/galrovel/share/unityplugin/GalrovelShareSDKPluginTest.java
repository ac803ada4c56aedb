package com.galrovel.share.unityplugin;

import static com.galrovel.share.unityplugin.ShareTestSupport.UNITY_OBJECT;
import static com.galrovel.share.unityplugin.ShareTestSupport.awaitUnity;
import static com.galrovel.share.unityplugin.ShareTestSupport.launch;
import static com.galrovel.share.unityplugin.ShareTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalrovelShareSDKPluginTest {

	@Test
	public void initSendsServerFiguresAndLinkToUnity() throws Exception {
		Activity activity = launch().get();
		GalrovelShareSDKPlugin.initShareSDK(activity, "", UNITY_OBJECT);

		String init = awaitUnity(UNITY_OBJECT + ".share_initSuccess(");
		JSONObject figures = new JSONObject(ShareTestSupport.payload(init));
		assertEquals("7", figures.getString("weeklimit"));
		assertEquals("50", figures.getString("coin"));
		assertEquals("2", figures.getString("daylimit"));
		assertEquals("10", figures.getString("incr_reward"));
		String link = awaitUnity(UNITY_OBJECT + ".getsharelink_onSuccess(");
		assertTrue(link, new JSONObject(ShareTestSupport.payload(link)).getString("share_link").startsWith(server().url() + "/s/"));
	}
}
