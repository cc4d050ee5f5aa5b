/*
 * zlib inflation into a caller buffer and deflation into a new array. Each call makes its own
 * Inflater or Deflater and ends it; expand does so in a finally block.
 */
package com.sellalia.protocol;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 包体压缩（zlib）
 */
public class Decompressor {

	/** 解压 src 的前 len 字节到 dst，最多 max 字节；返回解压后的长度，出错返回 -1 */
	public int expand(byte[] src, int len, byte[] dst, int max) {
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(src, 0, len);
			int n = inflater.inflate(dst, 0, Math.min(max, dst.length));
			// Output that does not fit in max bytes leaves the stream unfinished, and that counts
			// as an error, not a partial result.
			return inflater.finished() ? n : -1;
		} catch (DataFormatException e) {
			return -1;
		} finally {
			inflater.end();
		}
	}

	public static byte[] compress(byte[] src, int off, int len) {
		Deflater deflater = new Deflater();
		deflater.setInput(src, off, len);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(len + 64);
		byte[] chunk = new byte[1024];
		// Drains 1 KB chunks until finish() has flushed all input.
		while (!deflater.finished()) {
			out.write(chunk, 0, deflater.deflate(chunk));
		}
		deflater.end();
		return out.toByteArray();
	}
}
