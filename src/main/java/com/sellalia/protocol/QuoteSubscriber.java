/*
 * Builds quote requests and sends them as framed packets of main type 145, with one sub-type for
 * each kind of request. Each public method gives send a lambda that writes the big-endian body
 * through a DataOutputStream. send places that body after a header area of PacketCodec.HEAD_LEN
 * bytes, stamps the header with the given processor's session id, and hands the frame to that
 * processor. Codes travel in fixed 8-byte slots, and field lists travel as a one-byte count
 * followed by one byte per id. Every method returns -1 when there is no processor or the body
 * cannot be framed, and otherwise returns what PacketProcessor.send returns.
 */
package com.sellalia.protocol;

import com.sellalia.bean.ContractQuery;
import com.sellalia.bean.DetailRequest;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.KLineRequest;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.NoticeRequest;
import com.sellalia.bean.QuoteRequest;
import com.sellalia.bean.StockInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.TrendRequest;
import com.sellalia.bean.WatchlistRequest;
import com.sellalia.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 行情请求 [145, 子类型]，子类型即应答的子类型。包体大端序，code 为 8 字节定长（不足补 0），
 * fields = [u8 个数][每个 u8 字段号]（个数 0 表示由服务器给出全部字段），flag 1 订阅推送 / 0 只查一次：
 * <pre>
 * 10 单个行情   [flag][market u8][code]
 * 12/36 列表    [flag][u16 个数][个数 × (market u8, code)][fields]   （HyInfo 列表应答 12，其余 36）
 * 27 T型报价    [flag 1 注册/0 取消][market u8][code][i32 月份][u16 起始][i16 个数 -1=全部][fields]
 * 28 合约表     [market u8][u8 requestType][i8 filterType][i32 filterValue][u8 sortField][u8 sortOrder]
 *               [i16 limit][i32 dateType][i32 menuId][menuCode][fields]
 * 17 排序列表   [market u8][stockType u8][sortType u8][u16 startPos][i16 requestNum][fields]
 *               （自选股：market 0，按最近一次 53 上传的代码表）
 * 32 K线        [market u8][code][u8 周期][flag]
 * 33 分时       [market u8][code][u16 起始][flag]
 * 14 明细       [market u8][code][u16 条数]
 * 53 上传自选   [u16 字节数][代码表 UTF-8]，应答为 BitReader 字段流 1 操作 2 用户 5 更新标志 3 日期时间 4 代码表
 * 26 T型菜单    [market u8][u16 起始]
 * 29 重要通告   [u16 起始][fields]
 * </pre>
 */
public class QuoteSubscriber {
	private static final String TAG = QuoteSubscriber.class.getSimpleName();

	/** 写包体 */
	private interface Body {
		void write(DataOutputStream out) throws IOException;
	}

	/**
	 * Returns -1 without sending when net is null or the body writer throws. The body is built
	 * fully in memory first, so its length is known before the header is encoded.
	 */
	private static int send(PacketProcessor net, int child, Body body) {
		if (net == null) return -1;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			body.write(new DataOutputStream(bytes));
		} catch (IOException e) {
			return -1;
		}
		byte[] b = bytes.toByteArray();
		// The frame is allocated at full size and the body is copied to offset HEAD_LEN, which
		// leaves the front free for encodeHeader to fill in place.
		byte[] frame = new byte[PacketCodec.HEAD_LEN + b.length];
		System.arraycopy(b, 0, frame, PacketCodec.HEAD_LEN, b.length);
		// A negative result is treated as failure and logged; any other result is taken as the
		// frame length to send.
		int n = PacketCodec.encodeHeader(145, child, 0, net.sessionId, 0, frame, 0, frame.length, 1);
		if (n < 0) {
			Logger.error(TAG, "body too long: [145," + child + "]");
			return -1;
		}
		return net.send(frame, 0, n);
	}

	/**
	 * The new array starts zeroed, so any slot bytes that writeString does not fill stay zero; the
	 * 8 passed matches the slot size.
	 */
	private static byte[] code(String code) {
		byte[] b = new byte[8];
		ByteReader.writeString(b, 0, code, 8);
		return b;
	}

	/**
	 * The count is a single byte, so at most 255 ids go out: a list of 300 ids writes 255 and its
	 * first 255 entries, and null writes count 0. writeByte keeps only the low 8 bits of each id.
	 */
	private static void fields(DataOutputStream out, List<Integer> ids) throws IOException {
		int n = ids == null ? 0 : Math.min(ids.size(), 255);
		out.writeByte(n);
		for (int i = 0; i < n; i++) out.writeByte(ids.get(i));
	}

	/**
	 * Same layout for ids already held as bytes; null or an empty array writes only the zero
	 * count.
	 */
	private static void fields(DataOutputStream out, byte[] ids) throws IOException {
		int n = ids == null ? 0 : Math.min(ids.length, 255);
		out.writeByte(n);
		if (n > 0) out.write(ids, 0, n);
	}

	/**
	 * Elements of any type other than these three encode as market 0, and codeOf likewise yields
	 * an empty code for them.
	 */
	private static int marketOf(Object o) {
		if (o instanceof StockQuote) return ((StockQuote) o).market;
		if (o instanceof HyInfo) return ((HyInfo) o).market;
		if (o instanceof StockInfo) return ((StockInfo) o).market;
		return 0;
	}

	private static String codeOf(Object o) {
		if (o instanceof StockQuote) return ((StockQuote) o).code;
		if (o instanceof HyInfo) return ((HyInfo) o).code;
		if (o instanceof StockInfo) return ((StockInfo) o).code;
		return "";
	}

	private static int quote(PacketProcessor net, int market, String code, int flag, List<Integer> ids) {
		return send(net, 10, out -> {
			out.writeByte(flag);
			out.writeByte(market);
			out.write(code(code));
			fields(out, ids);
		});
	}

	// ---- 10 单个行情 ----
	public static int subscribe(PacketProcessor net, int market, String code) {
		// Flag 1 with no field list, so the server picks the fields. subscribeQuote,
		// requestStockQuote and requestStockData all route here, so each of them registers a push
		// subscription rather than making a one-shot query.
		return quote(net, market, code, 1, null);
	}

	public static int subscribeQuote(PacketProcessor net, int market, String code) {
		return subscribe(net, market, code);
	}

	public static int requestStockQuote(PacketProcessor net, int market, String code) {
		return subscribe(net, market, code);
	}

	public static int requestStockData(PacketProcessor net, int market, String code) {
		return subscribe(net, market, code);
	}

	public static int requestQuote(PacketProcessor net, int market, String code) {
		// The one-shot form, sending flag 0.
		return quote(net, market, code, 0, null);
	}

	public static int requestQuote(PacketProcessor net, StockInfo info, List<Integer> fieldIds) {
		return quote(net, info.market, info.code, 0, fieldIds);
	}

	// ---- 12/36 列表 ----
	public static int subscribe(PacketProcessor net, List<?> stocks, List<Integer> fieldIds) {
		// Only the first element decides the sub-type, so a list that starts with an HyInfo goes
		// as 12 whatever follows; an empty list goes as 36.
		boolean hy = !stocks.isEmpty() && stocks.get(0) instanceof HyInfo;
		return list(net, hy ? 12 : 36, stocks, fieldIds);
	}

	public static int requestQuotes(PacketProcessor net, List<?> stocks, List<Integer> fieldIds) {
		return subscribe(net, stocks, fieldIds);
	}

	private static int list(PacketProcessor net, int child, List<?> stocks, List<Integer> fieldIds) {
		// 包体不超过 PacketCodec.MAX_BODY
		int n = Math.min(stocks.size(), (PacketCodec.MAX_BODY - 300) / 9);
		return send(net, child, out -> {
			// List requests always carry flag 1, the subscribe form.
			out.writeByte(1);
			out.writeShort(n);
			for (int i = 0; i < n; i++) {
				out.writeByte(marketOf(stocks.get(i)));
				out.write(code(codeOf(stocks.get(i))));
			}
			fields(out, fieldIds);
		});
	}

	// ---- 27 T型报价 ----
	private static int tQuote(PacketProcessor net, int market, String code, int month, int start, int count,
			List<Integer> fieldIds, boolean register) {
		// register writes 1 to register or 0 to cancel. count goes out as a signed 16-bit value,
		// so -1 asks for all rows.
		return send(net, 27, out -> {
			out.writeByte(register ? 1 : 0);
			out.writeByte(market);
			out.write(code(code));
			out.writeInt(month);
			out.writeShort(start);
			out.writeShort(count);
			fields(out, fieldIds);
		});
	}

	public static int subscribe(PacketProcessor net, MenuItem item, List<Integer> fieldIds, boolean register) {
		// A menu item supplies marketType, monthCode, offset and limit as the market, month, start
		// and count.
		return tQuote(net, item.marketType, item.code, item.monthCode, item.offset, item.limit, fieldIds, register);
	}

	public static int subscribeTQuote(PacketProcessor net, StockInfo item, List<Integer> fieldIds, boolean register) {
		return tQuote(net, item.market, item.code, item.month, item.start, item.count, fieldIds, register);
	}

	// ---- 28 合约表 ----
	public static int requestCodeTable(PacketProcessor net, ContractQuery q, List<Integer> fieldIds) {
		// Fields are written strictly in the order of the class table. filterType, sortField and
		// sortOrder each keep only their low byte.
		return send(net, 28, out -> {
			out.writeByte(q.market);
			out.writeByte(q.requestType);
			out.writeByte(q.filterType);
			out.writeInt(q.filterValue);
			out.writeByte(q.sortField);
			out.writeByte(q.sortOrder);
			out.writeShort(q.limit);
			out.writeInt(q.dateType);
			out.writeInt(q.menuId);
			out.write(code(q.menuCode));
			fields(out, fieldIds);
		});
	}

	// ---- 17 排序列表 / 自选股 ----
	private static int sorted(PacketProcessor net, QuoteRequest q, int child, List<Integer> ids, byte[] idBytes) {
		return send(net, child, out -> {
			out.writeByte(q.market);
			out.writeByte(q.stockType);
			out.writeByte(q.sortType);
			out.writeShort(q.startPos);
			out.writeShort(q.requestNum);
			// A non-null idBytes wins and ids is ignored; the public overloads pass exactly one of
			// the two.
			if (idBytes != null) fields(out, idBytes);
			else fields(out, ids);
		});
	}

	public static int request(PacketProcessor net, QuoteRequest q, List<Integer> fieldIds) {
		return sorted(net, q, 17, fieldIds, null);
	}

	/** 调用方两个数组传的是同一组字段号，请求带 fieldIds */
	public static int request(PacketProcessor net, QuoteRequest q, int child, byte[] pushFieldIds, byte[] fieldIds) {
		// The sub-type comes from the caller, so the same body can go out under a sub-type other
		// than 17.
		return sorted(net, q, child, null, fieldIds);
	}

	/**
	 * This and requestWatchlist send the same sub-type 17 body; a watchlist query differs only in
	 * the contents of q.
	 */
	public static int sendQuoteRequest(PacketProcessor net, QuoteRequest q, List<Integer> fieldIds) {
		return request(net, q, fieldIds);
	}

	public static int requestWatchlist(PacketProcessor net, QuoteRequest q, List<Integer> fieldIds) {
		return request(net, q, fieldIds);
	}

	// ---- 32 K线 / 33 分时 / 14 明细 ----
	public static int requestKLine(PacketProcessor net, KLineRequest r) {
		return send(net, 32, out -> {
			out.writeByte(r.market);
			out.write(code(r.code));
			out.writeByte(r.period);
			// The flag is fixed at 1, so K-line requests always subscribe; subscribeKLine is the
			// same call.
			out.writeByte(1);
		});
	}

	public static int subscribeKLine(PacketProcessor net, KLineRequest r) {
		return requestKLine(net, r);
	}

	public static int requestTrend(PacketProcessor net, TrendRequest r) {
		return send(net, 33, out -> {
			out.writeByte(r.market);
			out.write(code(r.code));
			// The start written is startIndex plus offset, so 100 and 20 give 120, and writeShort
			// keeps the low 16 bits.
			out.writeShort(r.startIndex + r.offset);
			out.writeByte(1);
		});
	}

	public static int requestTrendData(PacketProcessor net, TrendRequest r) {
		return requestTrend(net, r);
	}

	public static int requestDetail(PacketProcessor net, DetailRequest r) {
		// Detail requests carry no subscribe flag, only the row count.
		return send(net, 14, out -> {
			out.writeByte(r.market);
			out.write(code(r.code));
			out.writeShort(r.count);
		});
	}

	// ---- 53 上传自选 ----
	public static int upload(PacketProcessor net, WatchlistRequest r) {
		return send(net, 53, out -> {
			// A null code list is sent with length 0. The length counts UTF-8 bytes rather than
			// characters, so each CJK character adds 3.
			byte[] list = (r.codeList == null ? "" : r.codeList).getBytes(ByteReader.UTF8);
			out.writeShort(list.length);
			out.write(list);
		});
	}

	public static int uploadWatchlist(PacketProcessor net, WatchlistRequest r) {
		return upload(net, r);
	}

	public static int updateWatchlist(PacketProcessor net, WatchlistRequest r) {
		return upload(net, r);
	}

	// ---- 26 T型菜单 / 29 重要通告 ----
	public static int requestTMenu(PacketProcessor net, int market, int start) {
		return send(net, 26, out -> {
			out.writeByte(market);
			out.writeShort(start);
		});
	}

	public static int requestNotices(PacketProcessor net, NoticeRequest r, List<Integer> fieldIds) {
		// Notice requests carry no market or code, only the start index and the field list.
		return send(net, 29, out -> {
			out.writeShort(r.start);
			fields(out, fieldIds);
		});
	}
}
