/*
 * Turns a string into its MD5 digest as lowercase hex. The tests build the share requests' sign
 * value this way, from the parameters joined with the key.
 */
package com.galrovel.android.sdk.share.overseas.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypter {

	/** MD5 of the UTF-8 bytes, as 32 lowercase hex digits. */
	public static String doMD5EncodeWithLowercase(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0 to 255, so 0xAB prints as "ab" and not as
				// a negative number. %02x keeps the leading zero, so 0x05 gives "05".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Java requires every platform to support MD5 and UTF-8, so these checked exceptions
			// are rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
