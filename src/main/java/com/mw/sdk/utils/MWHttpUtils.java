/*
 * Encodes a map as a URL-encoded form, posts it with 15-second connect and read timeouts, and
 * reads the reply fully as UTF-8. Both failure paths, a non-200 status and any exception, log
 * through SdkLog and return null, so callers need only a null check.
 */
package com.mw.sdk.utils;

import com.mw.sdk.log.SdkLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking form POST; call it off the main thread.
 */
public class MWHttpUtils {
	/**
	 * Sends params as application/x-www-form-urlencoded UTF-8 (a null value as ""). Returns the
	 * reply body, or null on any failure or a status other than 200.
	 */
	public static String httpPost(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append("&");
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				// Keys and values are both encoded, so {"a": "x y"} becomes a=x+y. Field order
				// follows the map's iteration order.
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
			}
			// The bytes are built before connecting so the fixed-length mode can send an exact
			// Content-Length.
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// getResponseCode waits for the server's reply. A non-200 body is never read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				SdkLog.error("MWSDK", "http post " + url + " failed. code:" + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int len;
			while ((len = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, len);
			}
			in.close();
			return buffer.toString("UTF-8");
		} catch (Exception e) {
			SdkLog.error("MWSDK", "http post " + url + " failed. " + e);
			return null;
		} finally {
			// conn is still null when the failure comes before openConnection returns, such as a
			// malformed url.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
