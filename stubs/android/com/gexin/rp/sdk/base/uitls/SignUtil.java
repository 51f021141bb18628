/* Stand-in for a class of the Getui push server SDK that the copy in src/main/java/com/gexin/rp/sdk uses but lacks. */
package com.gexin.rp.sdk.base.uitls;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

	/**
	 * Signature of a connect request: MD5 (lower-case hex) of appKey, timeStamp and masterSecret
	 * joined, so the server, which knows the secret, can check the request and its time.
	 */
	public static String getSign(String appKey, String masterSecret, long timeStamp) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((appKey + timeStamp + masterSecret).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
