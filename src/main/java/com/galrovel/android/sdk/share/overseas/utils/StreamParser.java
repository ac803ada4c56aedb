/*
 * Reads a whole input stream into memory and decodes it as UTF-8 text. The stream is closed
 * whether reading succeeds or throws.
 */
package com.galrovel.android.sdk.share.overseas.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamParser {

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String parseStream(InputStream stream) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 only at end of stream. Each pass copies just the n bytes read,
			// because the buffer may be only partly filled.
			for (int n; (n = stream.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			stream.close();
		}
	}
}
