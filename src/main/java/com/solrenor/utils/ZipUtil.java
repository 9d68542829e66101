/*
 * Inflates a GZIP byte array fully into memory and returns the result as UTF-8 text. Malformed or
 * non-GZIP input makes it throw IOException.
 */
package com.solrenor.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 解压服务器返回的GZIP压缩数据
 */
public class ZipUtil {

	public static String unZip(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[1024];
			int len;
			// Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
			// compressed stream.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
		}
		// The whole inflated output is decoded as UTF-8, so the server text must use that charset.
		return out.toString("UTF-8");
	}
}
