/*
 * Converts a byte array into Base64 text on a single line, with no line breaks added.
 */
package com.elrilia.nextlauncher.crypto;

import android.util.Base64;

/**
 * Text form of the XOR-ed bytes CryptoUtils.encrypt sends: Base64 on one line.
 */
class BytesEncoder {

	static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
