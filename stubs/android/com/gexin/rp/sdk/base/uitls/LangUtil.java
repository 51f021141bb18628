/* Stand-in for a class of the Getui push server SDK that the copy in src/main/java/com/gexin/rp/sdk uses but lacks. */
package com.gexin.rp.sdk.base.uitls;

/** Conversions of values read from JSON replies and system properties. */
public class LangUtil {

	/** The value as text; null stays null. */
	public static String parseString(Object value) {
		return value == null ? null : value.toString();
	}

	/** The value as a Boolean, or null when it is null or neither "true" nor "false". */
	public static Boolean parseBoolean(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value == null) {
			return null;
		}
		String text = value.toString().trim();
		if ("true".equalsIgnoreCase(text)) {
			return Boolean.TRUE;
		}
		if ("false".equalsIgnoreCase(text)) {
			return Boolean.FALSE;
		}
		return null;
	}
}
