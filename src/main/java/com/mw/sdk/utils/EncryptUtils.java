package com.mw.sdk.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request signature shared by the client and the framework server: keys in ascending order,
 * "k=v" joined by "&" (a null value counts as ""), the app key appended directly, MD5 of the
 * UTF-8 bytes in lower-case hex.
 */
public class EncryptUtils {
	public static String generateSign(Map<String, String> params, String appKey) {
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			String value = params.get(key);
			sb.append(key).append("=").append(value == null ? "" : value);
		}
		sb.append(appKey);
		return md5(sb.toString());
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
