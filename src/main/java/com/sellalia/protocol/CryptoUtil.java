/*
 * Encrypts and decrypts packet bodies with AES in counter mode, which needs no padding, so the
 * output is as long as the input. Both directions go through run, which reports any failure as -1
 * instead of throwing.
 */
package com.sellalia.protocol;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 包体加解密：AES/CTR，密文与明文等长
 */
public class CryptoUtil {
	public static final byte[] KEY = {
			0x65, 0x53, 0x75, 0x00, 0x4E, 0x69, 0x1C, 0x58, 0x2D, 0x05, 0x3F, 0x32, 0x0A, 0x35, 0x42, 0x7D };
	private static final byte[] IV = new byte[16];

	/** 返回写入 dst 的字节数，出错返回 -1 */
	public static int decrypt(byte[] src, int srcOff, int srcLen, byte[] dst, int dstOff, int dstLen, byte[] key) {
		return run(Cipher.DECRYPT_MODE, src, srcOff, srcLen, dst, dstOff, dstLen, key);
	}

	public static int encrypt(byte[] src, int srcOff, int srcLen, byte[] dst, int dstOff, int dstLen, byte[] key) {
		return run(Cipher.ENCRYPT_MODE, src, srcOff, srcLen, dst, dstOff, dstLen, key);
	}

	private static int run(int mode, byte[] src, int srcOff, int srcLen, byte[] dst, int dstOff, int dstLen, byte[] key) {
		// Because the output equals the input length, dst must offer at least srcLen bytes from
		// dstOff.
		if (srcLen > dstLen) return -1;
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
			return cipher.doFinal(src, srcOff, srcLen, dst, dstOff);
		} catch (Exception e) {
			return -1;
		}
	}
}
