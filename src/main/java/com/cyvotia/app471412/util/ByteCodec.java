package com.cyvotia.app471412.util;

import android.util.Base64;

/**
 * Base64 on one line, as the cache store files need it: its alphabet holds none of their
 * separators | : , and the line end that StreamUtil.readLines keeps is dropped before decoding.
 */
public final class ByteCodec {

	public static final String encode(byte[] data) {
		return new String(encodeBytes(data));
	}

	public static final byte[] encodeBytes(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static final byte[] decode(String text) {
		return Base64.decode(text.trim(), Base64.NO_WRAP);
	}

	public static final String decodeToString(String text) {
		return new String(decode(text));
	}
}
