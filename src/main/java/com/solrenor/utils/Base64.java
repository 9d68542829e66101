package com.solrenor.utils;

/**
 * Base64编码与解码（由android.util.Base64完成）
 */
public class Base64 {

	public static String encode(byte[] data, int offset, int len) {
		return android.util.Base64.encodeToString(data, offset, len, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
