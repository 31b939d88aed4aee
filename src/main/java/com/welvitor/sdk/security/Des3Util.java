/*
 * Encrypts and decrypts text with Triple DES under a text key, moving the ciphertext as
 * single-line Base64. encrypt and decrypt each build a fresh Cipher through getCipher and turn any
 * failure into null.
 */
package com.welvitor.sdk.security;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES(ECB, PKCS5填充)：同一明文总得到同一密文，数据库按加密后的用户名查找。
 * 密钥取 UTF-8 字节，不足24字节补0，超出截断。
 */
public class Des3Util {
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private static Cipher getCipher(int mode, String key) throws Exception {
		// A null key throws NullPointerException here, which encrypt and decrypt catch, so they
		// return null.
		byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 24);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(keyBytes)));
		return cipher;
	}

	/** 加密，返回Base64文本，失败返回null */
	public static String encrypt(String plainText, String key) {
		try {
			// A null plainText also throws inside the try and gives null.
			byte[] out = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(plainText.getBytes("UTF-8"));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 解密Base64文本，失败返回null */
	public static String decrypt(String encryptText, String key) {
		try {
			// NO_WRAP matches what encrypt writes; a wrong key usually fails the padding check and
			// gives null.
			byte[] out = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
			return new String(out, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
