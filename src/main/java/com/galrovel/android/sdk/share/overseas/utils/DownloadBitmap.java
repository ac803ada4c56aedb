/*
 * Downloads an image from a URL on a new thread and publishes it in a static field, with no
 * callback to the caller. Code that needs the image has to check the field later and accept null
 * until the download ends.
 */
package com.galrovel.android.sdk.share.overseas.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/** Holds the server's share image once a background download has fetched it. */
public class DownloadBitmap {
	public static Bitmap shareImage;

	public static void download(Activity activity, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream stream = new URL(url).openStream();
					try {
						// decodeStream returns null for data it cannot decode, and that null
						// replaces any earlier image. A failed connection leaves the old value in
						// place and is logged only in debug.
						shareImage = BitmapFactory.decodeStream(stream);
					} finally {
						stream.close();
					}
				} catch (Exception e) {
					LogUtils.v("DownloadBitmap", "download failed: " + e);
				}
			}
		}).start();
	}
}
