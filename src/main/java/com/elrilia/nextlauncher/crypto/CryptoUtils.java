/*
 * Byte helpers: encrypt turns a string into UTF-8 bytes, XORs them with the password bytes through
 * the two xor overloads and passes the result to BytesEncoder.encode, while md5 hashes a string
 * into lowercase hex. Both catch every exception, print the stack trace and return null, so a null
 * data string also gives null.
 */
package com.elrilia.nextlauncher.crypto;

import java.security.MessageDigest;

public class CryptoUtils {

	public static byte[] xor(byte[] a, byte b) {
		byte[] res = new byte[a.length];
		for (int i = 0; i < a.length; i++) {
			res[i] = (byte) (a[i] ^ b);
		}
		return res;
	}

	/**
	 * Applies each password byte to the whole array in turn, so every data byte ends up XORed with
	 * the XOR of all password bytes; an empty password returns the input array itself.
	 */
	public static byte[] xor(byte[] a, byte[] b) {
		byte[] res = a;
		for (int i = 0; i < b.length; i++) {
			res = CryptoUtils.xor(res, b[i]);
		}
		return res;
	}

	public static String encrypt(String data, String password) {
		try {
			return BytesEncoder.encode(CryptoUtils.xor(data.getBytes("utf-8"), password.getBytes("utf-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static final String md5(String data) {
		return hash(data, null);
	}
	
	private static String hash(String data, String charset) {
        String rtn = null;
        try {
        	MessageDigest message = MessageDigest.getInstance("MD5");
    		message.reset();
    		if (charset != null) {
    			message.update(data.getBytes(charset));
    		} else {
    			// A null charset means the platform default charset is used for the bytes.
    			message.update(data.getBytes());
    		}
    		final byte[] resultByte = message.digest();
    		final StringBuffer resultStrBuf = new StringBuffer();
    		for (int i = 0; i < resultByte.length; i++) {
    			// Pads single-digit bytes, e.g. 0x0a gives "a" and becomes "0a", so each byte
    			// takes exactly two characters and the result is 32 characters long.
    			if (Integer.toHexString(0xFF & resultByte[i]).length() == 1) {
    				resultStrBuf.append("0").append(
    						Integer.toHexString(0xFF & resultByte[i]));
    			} else {
    				resultStrBuf.append(Integer.toHexString(0xFF & resultByte[i]));
    			}
    		}
            rtn = resultStrBuf.toString();
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return rtn;
    }
}
