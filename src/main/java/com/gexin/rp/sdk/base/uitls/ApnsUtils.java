/*
 * Builds an APNs-style map of aps, alert, sound, badge and payload from plain strings. It
 * serializes that map to JSON with Jackson and measures its UTF-8 byte length. One method returns
 * the length, and the other checks it against 256 bytes. Both turn serialization failures into a
 * RuntimeException.
 */
package com.gexin.rp.sdk.base.uitls;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class ApnsUtils {
	/**
	 * A single mapper is shared by both methods.
	 */
	private static final ObjectMapper objectMapper = new ObjectMapper();

	public static int validatePayloadLength(String loc_key, String loc_args, String text, String action_loc_key, String launch_image,
											String badge, String sound, String payload) {
		Map<String, Object> configMap = processPayload(loc_key, loc_args, text, action_loc_key, launch_image,
				badge, sound, payload);
		try {
			byte[] bytes = objectMapper.writeValueAsString(configMap).getBytes("UTF-8");
			return bytes.length;
		}
		catch (Exception e) {
			throw new RuntimeException("write json string error");
		}
	}

	public static boolean validatePayload(String loc_key, String loc_args, String text, String action_loc_key, String launch_image,
										  String badge, String sound, String payload) {
		Map<String, Object> configMap = processPayload(loc_key, loc_args, text, action_loc_key, launch_image,
				badge, sound, payload);
		try {
			byte[] bytes = objectMapper.writeValueAsString(configMap).getBytes("UTF-8");
			// Example: a 257-byte JSON string returns false, and exactly 256 returns true.
			return bytes.length <= 256;
		}
		catch (Exception e) {
			throw new RuntimeException("write json string error");
		}
	}

	/**
	 * 拼装aps信息
	 * @param loc_key
	 * @param loc_args
	 * @param text
	 * @param action_loc_key
	 * @param launch_image
	 * @param badge
	 * @param sound
	 * @param payload
	 * @return
	 */
	private static Map<String, Object> processPayload(String loc_key, String loc_args, String text, String action_loc_key, String launch_image,
													  String badge, String sound, String payload) {
		Map<String, Object> configMap = new HashMap<String, Object>();
		Map<String, Object> apsMap = new HashMap<String, Object>();
		Map<String, Object> alertMap = new HashMap<String, Object>();
		// Nesting is config, then aps, then alert; later puts fill these maps through the
		// references kept here.
		configMap.put("aps", apsMap);
		apsMap.put("alert", alertMap);
		// A null or empty sound becomes "default", so "sound" is always present.
		if (sound != null && sound.length() > 0)
			apsMap.put("sound", sound);
		else
			apsMap.put("sound", "default");
		if (launch_image != null && launch_image.length() > 0)
			alertMap.put("launch-image", launch_image);
		// A non-empty loc_key wins: text is then ignored and no "body" is written.
		if (loc_key != null && loc_key.length() > 0) {
			alertMap.put("loc-key", loc_key);
			// Comma-separated args become an array, so "a,b" gives ["a","b"].
			if (loc_args != null && loc_args.length() > 0)
				alertMap.put("loc-args", loc_args.split(","));
		} else if (text != null && text.length() > 0)
			alertMap.put("body", text);
		if (action_loc_key != null && action_loc_key.length() > 0)
			alertMap.put("action-loc-key", action_loc_key);
		// The badge is always written; null or non-numeric text such as "x" becomes 0.
		apsMap.put("badge", toInt(badge, 0));
		if (payload != null && payload.length() > 0)
			configMap.put("payload", payload);
		return configMap;
	}

	/**
	 * Returns def when text is null or fails to parse, so "7" gives 7 and "abc" gives def.
	 */
	private static int toInt(String text, int def) {
		int result = def;
		if (text != null) {
			try {
				result = Integer.parseInt(text);
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}
}
