/*
 * A lazily created shared signer that appends "&key=" and the key to the content and returns the
 * MD5 as 32 lowercase hex characters. Content in the key=value&... form from BaseHelper.sortParam
 * gets the key as one more pair.
 */
package com.sc.ycb.dadijinrong.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 连连支付 MD5 签名
 */
public class Md5Algorithm {

	private static Md5Algorithm instance;

	public static Md5Algorithm getInstance() {
		if (instance == null) {
			instance = new Md5Algorithm();
		}
		return instance;
	}

	/**
	 * 签名：待签名串 + "&key=" + 商户密钥 的 MD5（小写十六进制）
	 */
	public String sign(String content, String key) {
		try {
			// For example, content "a=1" with key k is hashed as "a=1&key=k".
			byte[] digest = MessageDigest.getInstance("MD5").digest((content + "&key=" + key).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Both the algorithm and the charset are required on every Java platform, so these are
			// wrapped as unchecked.
			throw new IllegalStateException(e);
		}
	}
}
