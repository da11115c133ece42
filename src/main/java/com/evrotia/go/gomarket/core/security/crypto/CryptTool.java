/*
 * Encrypts and decrypts UTF-8 text with AES, using a passphrase's MD5 digest as the key. cipher
 * builds the Cipher for either direction, so encrypt and decrypt always share the same key
 * derivation and mode.
 */
package com.evrotia.go.gomarket.core.security.crypto;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数的加密：AES（密钥为口令的MD5），密文以Base64文本给出
 */
public class CryptTool {

	private static Cipher cipher(int mode, String key) throws Exception {
		// The MD5 digest is always 16 bytes, which gives an AES-128 key whatever the passphrase
		// length.
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(raw, "AES"));
		return cipher;
	}

	/**
	 * @return Base64密文，出错时为null
	 */
	public static String encrypt(String text, String key) {
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
			return java.util.Base64.getEncoder().encodeToString(data);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null text or key, is printed and turned into a null result.
			return null;
		}
	}

	/**
	 * encrypt的逆运算，出错时为null
	 */
	public static String decrypt(String text, String key) {
		try {
			// The input must be standard Base64 text as produced by encrypt with the same
			// passphrase.
			byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(java.util.Base64.getDecoder().decode(text));
			return new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
