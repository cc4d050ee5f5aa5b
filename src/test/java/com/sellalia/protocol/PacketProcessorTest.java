/*
 * Builds framed packets with a 16-byte header from PacketCodec.encodeHeader and runs them through
 * PacketProcessor.parsePacket, checking the return value and the processor's responseReady,
 * responseType, childType and result fields. For the request path, CapturingProcessor keeps the
 * bytes RequestSender would write, and a second processor parses them back. Most tests make a
 * fresh processor. parseErrorPaths and the record-series test instead reuse one processor across
 * calls, so their order of calls matters: the first accepted reply fixes the session id, and parts
 * of a series build up one result.
 */
package com.sellalia.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellalia.bean.QueryRequest;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.TickRecord;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketProcessorTest {

	/** Keeps what the app would write to the socket. */
	static class CapturingProcessor extends PacketProcessor {
		/**
		 * Holds a copy of the most recent send; each call replaces it.
		 */
		byte[] sent;

		CapturingProcessor() {
			// Because send is overridden below, the bytes the test reads come only from this
			// override.
			super(null);
		}

		@Override
		public synchronized int send(byte[] buffer, int offset, int len) {
			// Copies just offset..offset+len, so the caller reusing its buffer cannot change what
			// the test later parses.
			sent = Arrays.copyOfRange(buffer, offset, offset + len);
			return len;
		}
	}

	/**
	 * Lays the header into bytes 0–15 and the body from byte 16, so the frame is 16 + body.length
	 * bytes; with quoteBody's 29 bytes that is 45.
	 */
	static byte[] frame(int main, int child, int sessionId, int crypt, int zip, int errorFlag, byte[] body) {
		byte[] buf = new byte[16 + body.length];
		PacketHeader h = new PacketHeader();
		h.mainType = main;
		h.childType = child;
		h.sessionId = sessionId;
		h.cryptType = crypt;
		h.zipType = zip;
		h.errorFlag = errorFlag;
		h.version = 1;
		h.bodyLength = body.length;
		// Marks a single-part frame; the record-series test overwrites bytes 14 and 15 after
		// encoding to make a two-part series.
		h.packageNum = 1;
		PacketCodec.encodeHeader(h, buf, 0);
		System.arraycopy(body, 0, buf, 16, body.length);
		return buf;
	}

	/** A 145/10 reply: [n][n field ids][values in that order]. */
	static byte[] quoteBody() {
		// Written into a 64-byte scratch buffer, then trimmed to p bytes: 1 count + 4 ids + 8 + 4
		// + 8 + 4 = 29.
		byte[] b = new byte[64];
		int p = 0;
		// Values follow in id order: 8 text bytes for 0x0A, an int for 0x05, a long for 0x06 and
		// an int for 0x01, matching code, lastPrice, totalVolume and preClose in the decode test.
		b[p++] = 4;
		b[p++] = 0x0A;
		b[p++] = 0x05;
		b[p++] = 0x06;
		b[p++] = 0x01;
		System.arraycopy("10000001".getBytes(), 0, b, p, 8);
		p += 8;
		ByteReader.writeInt(b, p, 1250);
		p += 4;
		ByteReader.writeLong(b, p, 987654321L);
		p += 8;
		ByteReader.writeInt(b, p, 1200);
		p += 4;
		return Arrays.copyOf(b, p);
	}

	@Test
	public void requestWrittenBySenderIsParsedBack() {
		CapturingProcessor net = new CapturingProcessor();
		QueryRequest q = new QueryRequest();
		q.brokerCode = 11;
		q.passport = "pass-7";
		q.version = "3.0.1";
		RequestSender.sendQuery(net, q);

		PacketProcessor reader = new PacketProcessor(null);
		// A full frame is consumed whole, so the return equals its length.
		assertEquals(net.sent.length, reader.parsePacket(net.sent, net.sent.length));
		assertEquals(7, reader.childType);
		// The request comes back as a TradeResponse keyed by field id: 61 holds the passport, 60
		// the broker code and 53 the version.
		TradeResponse rsp = (TradeResponse) reader.result;
		assertEquals("pass-7", rsp.getString(61));
		assertEquals(11, rsp.getInt(60));
		assertEquals("3.0.1", rsp.getString(53));
	}

	@Test
	public void quoteReplyDecodesIntoStockQuote() {
		PacketProcessor p = new PacketProcessor(null);
		byte[] f = frame(145, 10, 5, 0, 0, 0, quoteBody());
		assertEquals(f.length, p.parsePacket(f, f.length));
		assertTrue(p.responseReady);
		assertEquals(100, p.responseType);
		StockQuote q = (StockQuote) p.result;
		assertEquals("10000001", q.code);
		assertEquals(1250, q.lastPrice);
		assertEquals(987654321L, q.totalVolume);
		assertEquals(1200, q.preClose);
	}

	@Test
	public void compressedAndEncryptedBodyRoundTrips() {
		byte[] plain = quoteBody();
		byte[] zipped = Decompressor.compress(plain, 0, plain.length);
		byte[] body = new byte[zipped.length];
		// The output buffer is the same length as the compressed input.
		CryptoUtil.encrypt(zipped, 0, zipped.length, body, 0, body.length, CryptoUtil.KEY);
		// Guards that encryption changed the bytes, so the parse below really has to decrypt
		// before expanding.
		assertTrue(!Arrays.equals(zipped, body));

		PacketProcessor p = new PacketProcessor(null);
		// Crypt and zip flags are both 1, so the parser must undo both before reading the quote.
		byte[] f = frame(145, 10, 5, 1, 1, 0, body);
		assertEquals(f.length, p.parsePacket(f, f.length));
		assertEquals(1250, ((StockQuote) p.result).lastPrice);

		byte[] out = new byte[200];
		// expand returns how many bytes it wrote into out; 200 is ample for the 29-byte body.
		int n = new Decompressor().expand(zipped, zipped.length, out, 200);
		assertArrayEquals(plain, Arrays.copyOf(out, n));
	}

	@Test
	public void parseErrorPaths() {
		PacketProcessor p = new PacketProcessor(null);
		byte[] f = frame(145, 10, 5, 0, 0, 0, quoteBody());
		// fewer than 16 bytes, and a body not yet fully received: wait for more
		assertEquals(0, p.parsePacket(f, 10));
		// One byte short of the whole frame still returns 0, not an error.
		assertEquals(0, p.parsePacket(f, f.length - 1));
		// a body length over the receive limit
		byte[] big = f.clone();
		// The clone leaves f intact for the steps below.
		ByteReader.writeShort(big, 12, 9500);
		assertTrue(p.parsePacket(big, big.length) < 0);
		// the first reply fixes the session id; another one is refused
		assertEquals(f.length, p.parsePacket(f, f.length));
		byte[] other = frame(145, 10, 6, 0, 0, 0, quoteBody());
		assertEquals(-10, p.parsePacket(other, other.length));
		// the error flag closes the exchange
		byte[] err = frame(145, 10, 5, 0, 0, 1, quoteBody());
		// Same session id as before, so the -14 comes from the error flag alone.
		assertEquals(-14, p.parsePacket(err, err.length));
	}

	@Test
	public void recordSeriesIsHandedOnOnlyWhenWhole() {
		PacketProcessor p = new PacketProcessor(null);
		for (int no = 0; no < 2; no++) {
			// Each part carries one record whose field 20 is "file0" or "file1"; writeTo returns
			// the bytes written, which trims the body.
			TradeResponse part = new TradeResponse().addRecord().put(20, "file" + no);
			byte[] body = new byte[64];
			byte[] f = frame(145, 110, 5, 0, 0, 0, Arrays.copyOf(body, part.writeTo(body, 0, body.length)));
			// Byte 14 takes the part number and byte 15 the total of 2.
			f[14] = (byte) no;
			f[15] = 2;
			// Cleared before each part so the assertion sees only what this parse set: false after
			// part 0, true after part 1.
			p.responseReady = false;
			assertEquals(f.length, p.parsePacket(f, f.length));
			assertEquals(no == 1, p.responseReady);
		}
		// After the last part the result holds both records; moveTo(1) selects the second.
		TradeResponse whole = (TradeResponse) p.result;
		assertEquals(2, whole.getRecordCount());
		whole.moveTo(1);
		assertEquals("file1", whole.getString(20));
	}

	@Test
	public void tickDeltasAddUpPastAShort() {
		// two ticks carrying only field 0x14, its deltas 30000 and 10000
		byte[] b = new byte[19];
		// Bytes 0–10 stay zero. The short at 11 is the tick count of 2, byte 13 a field count of 1
		// and byte 14 the field id, with one short delta per tick at 15 and 17.
		ByteReader.writeShort(b, 11, 2);
		b[13] = 1;
		b[14] = 0x14;
		ByteReader.writeShort(b, 15, 30000);
		ByteReader.writeShort(b, 17, 10000);
		List<TickRecord> ticks = PacketDecoder.parseTickList(b, b.length);
		assertEquals("30000", ticks.get(0).field14Text);
		// 30000 + 10000 = 40000 is above the short maximum of 32767, so the running sum must be
		// kept in a wider type.
		assertEquals("40000", ticks.get(1).field14Text);
	}
}
