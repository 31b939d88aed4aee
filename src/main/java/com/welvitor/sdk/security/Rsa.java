/*
 * Wraps RSA with a Base64 X.509 public key: pubencode and pubdecode each run a single Cipher pass
 * over the whole array, so each input has to fit one block, while encodeHex and decodeHex turn
 * bytes into lowercase hex text and back. Each call parses the key and makes a new Cipher, so
 * nothing is shared between calls.
 */
package com.welvitor.sdk.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA(1024位, PKCS#1填充)：请求用渠道公钥加密(每块最多117字节)，
 * 服务器用私钥加密的返回用公钥解密(每块128字节)
 */
public class Rsa {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private static PublicKey getPublicKey(String publicKey) throws Exception {
		// Base64.DEFAULT accepts line breaks in the key text; a key that is not valid X.509 makes
		// generatePublic throw.
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
	}

	/** 公钥加密 */
	public static byte[] pubencode(byte[] data, String publicKey) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
		return cipher.doFinal(data);
	}

	/** 公钥解密(服务器私钥加密的数据) */
	public static byte[] pubdecode(byte[] data, String publicKey) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getPublicKey(publicKey));
		return cipher.doFinal(data);
	}

	public static String encodeHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// The mask keeps negative bytes right: (byte) 0xAB is -85, >> 4 gives -6, & 0x0f gives
			// 10, so 'a', and -85 & 0x0f is 11, so 'b'.
			sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}

	/** 非十六进制文本抛出 IllegalArgumentException */
	public static byte[] decodeHex(String hex) {
		if (hex.length() % 2 != 0)
			throw new IllegalArgumentException("odd hex length");
		// Empty text gives an empty array; null throws NullPointerException.
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// Character.digit gives -1 for a non-hex character and accepts upper case too, e.g.
			// "Ab" gives 10 and 11, so the byte 0xAB.
			int hi = Character.digit(hex.charAt(i * 2), 16);
			int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (hi < 0 || lo < 0)
				throw new IllegalArgumentException("not hex");
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
