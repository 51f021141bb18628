/* Stand-in for a class of the Getui push server SDK that the copy in src/main/java/com/gexin/rp/sdk uses but lacks. */
package com.gexin.rp.sdk.base.uitls;

import android.util.Base64;

public class Base64Util {

	/** The bytes in Base64, on one line. */
	public static String getBASE64(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
