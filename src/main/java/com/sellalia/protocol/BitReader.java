/*
 * Reads tagged fields from bytes that may arrive over several appends, and writes single fields
 * into caller buffers. Each read looks up its id from the current field, and once that field is
 * used up or differs, scans forward from its end. Fields must therefore be read in stream order;
 * an id behind the cursor is not found again until reset. Missing or short fields read as 0 or an
 * empty string.
 */
package com.sellalia.protocol;

/**
 * 带标记字段流（可跨包追加）：每个字段为 [id 1 字节][长度 2 字节][值]。
 * 整数值 4 字节；日期时间字段为 日期 int(yyyyMMdd) 加 时间 int(HHmmss)；字符串为 UTF-8。
 * 读取按顺序进行：readX(id) 先在当前字段内继续读，当前字段不是 id 或已读完时跳到其后第一个 id 字段。
 */
public class BitReader {
	private byte[] data = new byte[1024];
	private int length;
	private int pos;
	private int fieldId = -1;
	private int fieldEnd;

	public void reset() {
		length = 0;
		pos = 0;
		fieldId = -1;
		fieldEnd = 0;
	}

	public void append(byte[] b, int len) {
		if (length + len > data.length) {
			// The buffer grows to at least double its size, so many small appends copy in
			// amortised linear time.
			byte[] d = new byte[Math.max(data.length * 2, length + len)];
			System.arraycopy(data, 0, d, 0, length);
			data = d;
		}
		System.arraycopy(b, 0, data, length, len);
		length += len;
	}

	private boolean seek(int id, int need) {
		// Reading stays inside the current field while bytes remain. That is how the 8-byte
		// date-time field yields readDate and then readTime on the same id.
		if (fieldId == id && fieldEnd - pos >= Math.max(need, 1)) return true;
		int p = fieldId < 0 ? pos : fieldEnd;
		while (p + 3 <= length) {
			int fid = data[p] & 0xFF;
			// The length is masked to 0..65535.
			int flen = ByteReader.readShort(data, p + 1) & 0xFFFF;
			p += 3;
			// A matching field not yet fully appended is stepped over like any other field.
			if (fid == id && p + flen <= length) {
				fieldId = id;
				pos = p;
				fieldEnd = p + flen;
				// A field that is found but too short still moves the cursor, and the read returns
				// its default.
				return fieldEnd - pos >= need;
			}
			p += flen;
		}
		return false;
	}

	public int readInt(int id) {
		if (!seek(id, 4)) return 0;
		int v = ByteReader.readInt(data, pos);
		pos += 4;
		return v;
	}

	public String readString(int id) {
		if (!seek(id, 0)) return "";
		// Decodes the rest of the field, so a zero-length field gives an empty string.
		String s = new String(data, pos, fieldEnd - pos, ByteReader.UTF8);
		pos = fieldEnd;
		return s;
	}

	public int readDate(int id) {
		return readInt(id);
	}

	public int readTime(int id) {
		return readInt(id);
	}

	public static int writeInt(byte[] b, int pos, int id, int v) {
		b[pos] = (byte) id;
		ByteReader.writeShort(b, pos + 1, 4);
		ByteReader.writeInt(b, pos + 3, v);
		// Returns the bytes written: 1 id + 2 length + 4 value = 7.
		return 7;
	}

	public static int writeString(byte[] b, int pos, int id, String s) {
		byte[] d = (s == null ? "" : s).getBytes(ByteReader.UTF8);
		b[pos] = (byte) id;
		ByteReader.writeShort(b, pos + 1, d.length);
		System.arraycopy(d, 0, b, pos + 3, d.length);
		return 3 + d.length;
	}

	/**
	 * The layout is read back by readDate then readTime on the same id, taking 3+4+4=11 bytes.
	 */
	public static int writeDateTime(byte[] b, int pos, int id, int date, int time) {
		b[pos] = (byte) id;
		ByteReader.writeShort(b, pos + 1, 8);
		ByteReader.writeInt(b, pos + 3, date);
		ByteReader.writeInt(b, pos + 7, time);
		return 11;
	}
}
