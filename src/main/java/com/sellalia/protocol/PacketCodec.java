/*
 * Builds and parses the 16-byte packet header. The nine-argument encoder fills a PacketHeader from
 * the total packet length and delegates, so errorFlag, errorCode and packageNo stay 0 and
 * packageNum stays 1. decodeHeader expects the buffer to start at a packet boundary. It tells the
 * reader to wait for more bytes (0), reject the stream (negative), or cut a packet of the returned
 * length.
 */
package com.sellalia.protocol;

/**
 * 包头编解码。包头 16 字节，多字节数值为大端序：
 * <pre>
 *  0-1  魔数 0xA5 0x5A
 *  2    mainType
 *  3-4  childType
 *  5    bit0 errorFlag, bit1-2 cryptType, bit3-4 zipType
 *  6    version（0 心跳，1 请求/应答，2 推送）
 *  7    errorCode（非 0 时包体为 UTF-8 错误文本）
 *  8-11 sessionId
 *  12-13 bodyLength（包体字节数，不含包头）
 *  14   packageNo（0 起）
 *  15   packageNum
 * </pre>
 */
public class PacketCodec {
	public static final int HEAD_LEN = 16;
	public static final int MAX_BODY = 9100;
	static final byte MAGIC0 = (byte) 0xA5;
	static final byte MAGIC1 = (byte) 0x5A;

	/**
	 * 写包头，total 为包头加包体的长度，返回 total（出错返回 -1）
	 */
	public static int encodeHeader(int main, int child, int cryptType, int sessionId, int zipType,
			byte[] buf, int off, int total, int version) {
		PacketHeader h = new PacketHeader();
		h.mainType = main;
		h.childType = child;
		h.cryptType = cryptType;
		h.zipType = zipType;
		h.sessionId = sessionId;
		h.version = version;
		// total includes the header: total 116 gives a body of 100, and a total below 16 goes
		// negative and is rejected.
		h.bodyLength = total - HEAD_LEN;
		return encodeHeader(h, buf, off);
	}

	public static int encodeHeader(PacketHeader h, byte[] buf, int off) {
		// bodyLength must fit the 2-byte field; MAX_BODY is enforced only by decodeHeader.
		if (h.bodyLength < 0 || h.bodyLength > 0xFFFF || buf.length - off < HEAD_LEN) return -1;
		buf[off] = MAGIC0;
		buf[off + 1] = MAGIC1;
		buf[off + 2] = (byte) h.mainType;
		ByteReader.writeShort(buf, off + 3, h.childType);
		// Bits above 4 are masked off. For example, cryptType 1 and zipType 1 give 2+8 = 0x0A.
		buf[off + 5] = (byte) ((h.errorFlag & 1) | (h.cryptType & 3) << 1 | (h.zipType & 3) << 3);
		buf[off + 6] = (byte) h.version;
		buf[off + 7] = (byte) h.errorCode;
		ByteReader.writeInt(buf, off + 8, h.sessionId);
		ByteReader.writeShort(buf, off + 12, h.bodyLength);
		buf[off + 14] = (byte) h.packageNo;
		buf[off + 15] = (byte) h.packageNum;
		return HEAD_LEN + h.bodyLength;
	}

	/**
	 * 解包头：数据不足一个完整包时返回 0，魔数或长度错误返回负数，否则返回整包长度
	 */
	public static int decodeHeader(byte[] buf, int len, PacketHeader h) {
		// Short input is not an error: 0 asks the caller for more bytes.
		if (len < HEAD_LEN) return 0;
		if (buf[0] != MAGIC0 || buf[1] != MAGIC1) return -1;
		h.mainType = buf[2] & 0xFF;
		h.childType = ByteReader.readShort(buf, 3) & 0xFFFF;
		// The sign of buf[5] does not matter, because only bits 0-4 are used.
		int flags = buf[5];
		h.errorFlag = ByteReader.getBit((byte) flags, 0);
		h.cryptType = (flags >> 1) & 3;
		h.zipType = (flags >> 3) & 3;
		h.version = buf[6] & 0xFF;
		h.errorCode = buf[7] & 0xFF;
		h.sessionId = ByteReader.readInt(buf, 8);
		h.bodyLength = ByteReader.readShort(buf, 12) & 0xFFFF;
		h.packageNo = buf[14] & 0xFF;
		h.packageNum = buf[15] & 0xFF;
		// Checked before the completeness test, so an oversized length is rejected at once instead
		// of waiting for bytes that would never fit.
		if (h.bodyLength > MAX_BODY) return -2;
		if (len < HEAD_LEN + h.bodyLength) return 0;
		return HEAD_LEN + h.bodyLength;
	}
}
