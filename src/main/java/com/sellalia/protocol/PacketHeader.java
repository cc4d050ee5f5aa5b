/*
 * Mutable header fields that decodeHeader fills and encodeHeader writes out.
 */
package com.sellalia.protocol;

/**
 * 包头（16 字节，布局见 PacketCodec）
 */
public class PacketHeader {
	public int mainType;
	public int childType;
	public int errorFlag;
	public int errorCode;
	public int cryptType;
	public int zipType;
	public int version;
	public int sessionId;
	public int bodyLength;
	public int packageNo;
	/**
	 * Defaults to a single-packet message.
	 */
	public int packageNum = 1;
}
