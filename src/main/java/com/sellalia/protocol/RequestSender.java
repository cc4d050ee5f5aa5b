/*
 * Builds request bodies with RequestBuilder and frames them as query [144,7], certify [144,6],
 * subscribe [145,111] or code [145,110], then passes the frame to PacketProcessor.send, which
 * starts its send thread if needed.
 */
package com.sellalia.protocol;

import com.sellalia.bean.CertifyRequest;
import com.sellalia.bean.QueryRequest;

public class RequestSender {
	@SuppressWarnings("unused")
	private static final String TAG = RequestSender.class.getSimpleName();
	public static int sendQuery(PacketProcessor r, QueryRequest input) {
		TradeResponse packet = RequestBuilder.buildQuery(input);
		send(r, packet, 144, 7);
		return 0;
	}
	
	public static int sendCertify(PacketProcessor r, CertifyRequest request) {
		TradeResponse packet = RequestBuilder.buildCertify(request);
		send(r, packet, 144, 6);
		return 0;
	}
	
	public static void sendSubscribe(PacketProcessor r, String codes, int dateType) {
		TradeResponse rsp = RequestBuilder.buildSubscribe(codes, dateType);
		send(r, rsp, 145, 111);
	}
	
	public static void sendCode(PacketProcessor r, int dateType) {
		TradeResponse rsp = RequestBuilder.buildCodeRequest(dateType); 
		send(r, rsp, 145, 110);
	}

	// 包体写在 16 字节包头之后，再补写包头
	private static void send(PacketProcessor r, TradeResponse packet, int main , int child) {
		// The body starts at offset 16 and may use up to 1008 bytes. encodeHeader then writes the
		// header at offset 0, and its return value is the length passed to send.
		byte data[] = new byte[1024];
        int datalen = packet.writeTo(data, 16,
                data.length - 16);

		if (datalen >= 0) {
			datalen = PacketCodec.encodeHeader(main, child, 0, 0, 0, data, 0,
					datalen + 16, 1);
		}
		r.send(data, 0, datalen);
	}
}
