/*
 * Static big-endian helpers for integers, doubles, bits and fixed-length strings in byte arrays.
 * Only stringLength checks the array end; the others rely on the caller leaving enough room.
 */
package com.sellalia.protocol;

import java.nio.charset.Charset;

/**
 * 字节读写，数值均为大端序
 */
public class ByteReader {
	static final Charset UTF8 = Charset.forName("UTF-8");

	public static short readShort(byte[] b, int pos) {
		// The result is signed, so callers mask it with 0xFFFF for values up to 65535.
		return (short) ((b[pos] & 0xFF) << 8 | (b[pos + 1] & 0xFF));
	}

	public static int readInt(byte[] b, int pos) {
		return (b[pos] & 0xFF) << 24 | (b[pos + 1] & 0xFF) << 16 | (b[pos + 2] & 0xFF) << 8 | (b[pos + 3] & 0xFF);
	}

	public static long readLong(byte[] b, int pos) {
		// The low word is masked so that its sign bit does not spread into the high 32 bits.
		return ((long) readInt(b, pos)) << 32 | (readInt(b, pos + 4) & 0xFFFFFFFFL);
	}

	public static double readDouble(byte[] b, int pos) {
		// Reinterprets the eight big-endian bytes as IEEE 754 bits.
		return Double.longBitsToDouble(readLong(b, pos));
	}

	/** 定长字符串的实际长度：到第一个 0 字节为止，最多 max */
	public static int stringLength(byte[] b, int pos, int max) {
		int n = 0;
		while (n < max && pos + n < b.length && b[pos + n] != 0) n++;
		return n;
	}

	public static byte getBit(byte b, int bit) {
		// The arithmetic shift does no harm, because only bit 0 is kept.
		return (byte) ((b >> bit) & 1);
	}

	public static void copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int len) {
		System.arraycopy(src, srcPos, dst, dstPos, len);
	}

	public static void writeShort(byte[] b, int pos, int v) {
		b[pos] = (byte) (v >> 8);
		b[pos + 1] = (byte) v;
	}

	public static void writeInt(byte[] b, int pos, int v) {
		b[pos] = (byte) (v >> 24);
		b[pos + 1] = (byte) (v >> 16);
		b[pos + 2] = (byte) (v >> 8);
		b[pos + 3] = (byte) v;
	}

	public static void writeLong(byte[] b, int pos, long v) {
		writeInt(b, pos, (int) (v >> 32));
		writeInt(b, pos + 4, (int) v);
	}

	/** 写定长字符串（UTF-8，超长截断，不足补 0），返回 len */
	public static int writeString(byte[] b, int pos, String s, int len) {
		byte[] d = s == null ? new byte[0] : s.getBytes(UTF8);
		// Truncates at len bytes, not characters.
		int n = Math.min(d.length, len);
		System.arraycopy(d, 0, b, pos, n);
		// The zero fill lets stringLength recover the length on read.
		for (int i = n; i < len; i++) b[pos + i] = 0;
		return len;
	}
}
