package com.sellalia.server;

import com.sellalia.protocol.ByteReader;
import com.sellalia.protocol.PacketCodec;
import com.sellalia.protocol.PacketHeader;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.server.Market.Inst;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in server: one plain-Java program that plays every server the app talks to, on 127.0.0.1, from its own
 * state (market.txt and accounts.txt beside this source). Certify is the host:port of config.ini [certify] addr1
 * (127.0.0.1:18601); quote, options trade, stock trade and message listen on the next four ports (18602-18605) and
 * are pushed to the app by the certify reply. Frames are PacketCodec's (16-byte header + body); prices step once per
 * timer tick (seeded), subscribers get pushes (header version 2, what 101). Start: see the README; tests construct it.
 * <pre>
 * Certify 144/6  request 60 broker [53 app version]. Reply record: 1 result (0), 19 text, 53 current app version,
 *                61 passport (for the quote login), 64 address push ("type=1,addr1=..;type=2,addr1=期权@..,addr2=股票@..;
 *                type=3,addr1=资讯@..;type=6,addr1=认证@.."), 65 upgrade (1 when the request's version is older than 53),
 *                66 upgrade url and 67 upgrade text (only with 65 = 1).
 * Quote login 144/7  request 60 broker, 61 passport, 53 version. Reply: 1 result (0 ok, -1 refused), 19 text,
 *                68 trade date (yyyyMMdd), 69 server time (HHmmss). 145 requests on the quote port need this login.
 * Quotes 145     layouts of QuoteSubscriber's requests; replies as PacketDecoder reads them (10, 12/36, 14, 17, 26-29,
 *                32, 33, 53). Markets: 1 SH, 2 SZ (stocks, ETFs), 18/19 SH/SZ options, 7 futures; prices in 10^-decimals
 *                (options 4, ETFs 3, stocks 2, futures 1), strikes (18) in 3 decimals. 10/12/36/27 with flag 1 subscribe
 *                (one subscription per kind and link); 17 with market 0 lists the codes last uploaded by 53; a count or
 *                limit of 0 or less means all rows; an empty field list means all fields. 17 always carries 0C name and
 *                13 decimals, 27 also 0C. Sort byte (17, 28): 1-based position in ColumnTitles' table, bit 0x80 set
 *                for ascending. 28: the first byte is the call/put tab (0 calls, 1 puts). 14: time and price of the
 *                first (oldest) record absolute, of each later one the difference from the one before. 33: 05 average
 *                price in 4 decimals, 18 open interest.
 * Message 145    110: one row per file, 20 file name, 21 file type (0 text); 111 (20 file name): the file's UTF-8 text;
 *                112: 25 result (1); 29 also answers here.
 * Trade 146      child = function, body = TradeResponse; a refusal is header errorCode 1 with UTF-8 text (what 102).
 *   0    version handshake: empty record set.           6  login (2 account, 3 password, 57 auth code if one was
 *        issued): one row per market: 2 account, 4 session, 5 holder, 7 market (1 SH, 2 SZ), 8 account type
 *        (options 9, stock 1), 9 market type, 16 strategy id, 19 text, 21 customer name. Wrong password refused.
 *   253  21 auth code (then required by login).    121  (49 phone) 21 text, 23 auth key (SMS code on the console).
 *   122  (57 code, 58 key) 26 "0" ok / "1" wrong / "2" unknown key.
 *   25   (39 old, 40 new 6 digits, 41 type 2 fund / else login) 19 text.
 *   40   banks: 6 currency 0, 15 currency name, 20 bank code, 21 bank name, 22 bank account.
 *   254  (34 bank, 36 bank password) 20/22/24 labels, 21 bank name, 23 bank account, 25 bank balance.
 *   43 (options) / 41 (stock) transfer (34 bank, 38 amount, 22 direction 1 bank->account with 36 bank password,
 *        2 account->bank with 37 fund password) and 44 flow list: 20 serial, 21 time, 22 date, 23 document no,
 *        24 amount, 25 fund balance after, 26 bank name, 27 direction text, 28 status, 34 bank code, 38 direction.
 * Lists of orders and deals are dated (options 31, stock 17 and 46) with this machine's date; 221, 224, 225, 240 and
 * stock 3 and 5 keep only rows dated within request fields 13 (start) and 14 (end), each when given (digits of
 * yyyyMMdd or yyyy/MM/dd); 221, 224, 225 and stock 3, 5, 7 answer the page of 11 (offset) and 12 (count, 0 = all).
 * Options (18603), requests by TradeNet's field table (20 code, 22 side 1 buy 2 sell, 26 1 open 2 close (33 = 2 also
 *        closes), 27 qty, 28 price (empty = market), 30 covered, 32 = 39 exercise, 24 order no, 18 lock type 43/44):
 *   217  funds: 2 account, 6, 15, 20 withdrawable, 21 available, 22 total assets, 23 option value (long - short),
 *        24 floating P/L, 25 frozen, 26 margin used, 27 and 28 risk (margin / assets, fraction), 29 cash,
 *        30 long value, 31 short value.
 *   218  positions: 5 holder, 7 market, 20 code, 21 and 22 name, 23 C/P, 24 code, 25 direction (0 long, 1 short),
 *        26 multiplier, 27 quantity, 28 covered (0/1), 29 kind text, 31 available, 32 frozen, 33 today open, 34 quantity,
 *        35 margin, 36 total cost, 37 frozen, 38 today open, 39 today closed, 40 cost price, 46 days to expiry,
 *        48 strike, 50 last price, 52 and 54 expiry, 53 market value, 55 floating P/L, 56 exercise P/L.
 *   212  max quantity: 27 (with 32 = 39: the exercisable long quantity).            252  contract (20 code): 5, 7, 20, 21, 23 C/P, 26 multiplier, 27 strike,
 *        28 underlying code, 29 underlying name, 31 closable long, 32 closable short, 36 adjusted-contract flag (multiplier not 10000),
 *        41 expiry, 42 unit margin.
 *   213  order (rests, fills against ask/bid, at once or on a later tick): 10, 20 and 24 order no, 19 text.
 *   214  cancel (24 order no): 10, 20, 24 order no, 19 text.
 *   221 today's orders, 225 history, 222 cancellable, 237 cancellable exercises, 240 exercise history, 224 deals:
 *        5 holder, 7 market, 20 order no (deal no in 224), 21 remaining (deal qty in 224), 22 time, 23 filled, 24 order
 *        no, 25 and 26 name, 27 quantity, 28 price, 29 price type, 30 status text, 31 date, 33 side text, 34 open/close
 *        text, 35 covered text, 36 amount, 37 status (0 已报 1 部成 2 已成 3 已撤), 38 open/close, 39 side, 46 average
 *        price, 62 code, 63 name.
 *   226  exercisable: 5, 7, 20, 21, 23 C/P, 24 exercisable, 26 multiplier, 27 quantity, 31 expiry, 40 and 48 strike,
 *        50 underlying, 56 exercise P/L.        238  assigned (expired in-the-money shorts): 5, 7, 20, 21, 23, 27, 40, 50.
 *   232  auto-exercise settings: 5, 7, 20 code, 21 flag, 22 strategy code, 23 value, 25 account, 29 applied, 30 ok,
 *        33 strategy name, 38 contract name.  231 (7, 19 operation 0 delete / else set, 42 strategy, 43 value) 19 text.
 *   245 lockable / 228 locked: 5, 7, 20, 21, 25 locked; 245: 23 unlockable, 24 lockable; 228: 23 lockable,
 *        24 unlockable.  215 (20, 18 type 43 lock / 44 unlock): 22 available.  216 (20, 18, 27 qty): 19 text, 24 no.
 * Stock (18604):
 *   2    funds: 6, 15, 20 withdrawable, 21 available, 22 total, 23 market value, 24 P/L, 25 frozen, 26 cash.
 *   10   holdings: 1 holder, 7 market, 8 code, 9 name, 22 P/L (yuan), 23 currency, 24 market value, 25 quantity,
 *        26 available, 34 cost price, 37 stock type, 39 last price.
 *   26   max quantity: 27.   27 order: 10 and 24 order no, 19 text.   28 cancel (24): 10, 19.
 *   5 orders, 7 cancellable, 3 deals: 5 holder, 7 market, 8 code, 9 name, 10 order no, 17 date, 21 side text,
 *        22 time, 23 name, 24 market text, 25 filled, 26 amount, 33 average price, 35 order no (deal no in 3),
 *        36 cancellable, 38 quantity, 39 price, 41 status text, 42 amount, 43 frozen, 46 date, 69 side.
 * </pre>
 */
public class StandInServer {
	public static final int CERTIFY = 18601;
	public final int certifyPort, quotePort, optionsPort, stockPort, messagePort;
	final Market market;
	final Trading trading;
	final long tickMillis;
	final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
	final List<ServerSocket> listeners = new ArrayList<ServerSocket>();
	final Set<String> passports = new HashSet<String>();
	int nextSession = 0x51000001;
	volatile boolean running;
	Thread timer;

	/** dir holds market.txt and accounts.txt; tickMillis 0 moves prices only through tick(). */
	public StandInServer(File dir, long tickMillis) throws IOException {
		market = new Market(new File(dir, "market.txt"));
		trading = new Trading(market, new File(dir, "accounts.txt"));
		this.tickMillis = tickMillis;
		certifyPort = certifyPort(new File(dir, "../../src/main/assets/config.ini"));
		quotePort = certifyPort + 1;
		optionsPort = certifyPort + 2;
		stockPort = certifyPort + 3;
		messagePort = certifyPort + 4;
	}

	/** The port of config.ini [certify] addr1 ("[label@]host:port"). */
	static int certifyPort(File ini) {
		try {
			boolean section = false;
			for (String line : Files.readAllLines(ini.toPath(), Market.UTF8)) {
				line = line.trim();
				if (line.startsWith("[")) section = line.equals("[certify]");
				else if (section && line.startsWith("addr1=")) return Integer.parseInt(line.substring(line.lastIndexOf(':') + 1).trim());
			}
		} catch (Exception e) {
			System.out.println("stand-in server: " + ini + " unreadable (" + e + "), certify on " + CERTIFY);
		}
		return CERTIFY;
	}

	public void start() throws IOException {
		running = true;
		for (final int port : new int[] {certifyPort, quotePort, optionsPort, stockPort, messagePort}) {
			final ServerSocket ss = new ServerSocket();
			listeners.add(ss);
			try {
				ss.setReuseAddress(true);
				ss.bind(new InetSocketAddress("127.0.0.1", port));
			} catch (IOException e) {
				stop();
				throw e;
			}
			Thread t = new Thread("stand-in accept " + port) {
				public void run() {
					while (running) {
						try {
							Socket s = ss.accept();
							s.setTcpNoDelay(true);
							Conn c = new Conn(s, port);
							conns.add(c);
							new Thread(c, "stand-in " + port + " #" + c.session).start();
						} catch (IOException e) {
							if (running) System.out.println("stand-in server: accept " + port + ": " + e);
						}
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}
		if (tickMillis > 0) {
			timer = new Thread("stand-in ticks") {
				public void run() {
					while (running) {
						try {
							Thread.sleep(tickMillis);
						} catch (InterruptedException e) {
							return;
						}
						tick();
					}
				}
			};
			timer.setDaemon(true);
			timer.start();
		}
	}

	public void stop() {
		running = false;
		if (timer != null) timer.interrupt();
		for (ServerSocket ss : listeners) close(ss);
		for (Conn c : conns) close(c.socket);
		listeners.clear();
		conns.clear();
	}

	static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	/** One price step: resting orders are matched again and subscribers get pushes. */
	public void tick() {
		Map<Conn, List<byte[]>> pushes = new HashMap<Conn, List<byte[]>>();
		synchronized (this) {
			market.tick();
			trading.onTick();
			for (Conn c : conns) {
				List<byte[]> frames = new ArrayList<byte[]>();
				for (Map.Entry<Integer, Sub> e : c.subs.entrySet()) {
					Sub s = e.getValue();
					List<byte[]> bodies = e.getKey() == 10 ? Collections.singletonList(market.single(s.list.get(0), s.asked))
							: e.getKey() == 27 ? market.tQuote(s.list.get(0), s.month, s.start, s.count, s.asked, 1) : market.list(s.list, s.asked);
					frames.addAll(frames(145, e.getKey(), 2, 0, c.session, bodies));
				}
				if (!frames.isEmpty()) pushes.put(c, frames);
			}
		}
		for (Map.Entry<Conn, List<byte[]>> e : pushes.entrySet()) e.getKey().write(e.getValue());
	}

	public static void main(String[] args) throws IOException {
		File dir = new File(args.length > 0 ? args[0] : "stubs/server");
		StandInServer server = new StandInServer(dir, args.length > 1 ? Long.parseLong(args[1]) : 3000);
		server.start();
		System.out.println("stand-in server: certify 127.0.0.1:" + server.certifyPort + ", quote :" + server.quotePort + ", options trade :"
				+ server.optionsPort + ", stock trade :" + server.stockPort + ", message :" + server.messagePort + " (Ctrl-C stops)");
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) {
			server.stop();
		}
	}

	// ---- frames ----

	static List<byte[]> frames(int main, int child, int version, int error, int session, List<byte[]> bodies) {
		List<byte[]> out = new ArrayList<byte[]>();
		for (int i = 0; i < bodies.size(); i++) {
			byte[] body = bodies.get(i);
			PacketHeader h = new PacketHeader();
			h.mainType = main;
			h.childType = child;
			h.version = version;
			h.errorCode = error;
			h.sessionId = session;
			h.bodyLength = body.length;
			h.packageNo = i;
			h.packageNum = bodies.size();
			byte[] f = new byte[PacketCodec.HEAD_LEN + body.length];
			PacketCodec.encodeHeader(h, f, 0);
			System.arraycopy(body, 0, f, PacketCodec.HEAD_LEN, body.length);
			out.add(f);
		}
		return out;
	}

	static List<byte[]> one(byte[] body) { return Collections.singletonList(body); }

	static byte[] record(TradeResponse r) {
		byte[] b = new byte[PacketCodec.MAX_BODY];
		return java.util.Arrays.copyOf(b, r.writeTo(b, 0, b.length));
	}

	/** A subscription: 10 one quote, 12/36 a list, 27 an underlying's month. */
	static final class Sub {
		List<Inst> list;
		int[] asked;
		int month, start, count;
	}

	/** Reads a request body: big-endian numbers, 8-byte codes, [n][ids] field lists. */
	static final class In {
		final ByteBuffer b;

		In(byte[] body) { b = ByteBuffer.wrap(body); }

		int u8() { return b.hasRemaining() ? b.get() & 0xFF : 0; }
		int i8() { return b.hasRemaining() ? b.get() : 0; }
		int u16() { return b.remaining() >= 2 ? b.getShort() & 0xFFFF : 0; }
		int i16() { return b.remaining() >= 2 ? b.getShort() : 0; }
		int i32() { return b.remaining() >= 4 ? b.getInt() : 0; }

		String code() {
			byte[] d = new byte[8];
			if (b.remaining() >= 8) b.get(d);
			return new String(d, 0, ByteReader.stringLength(d, 0, 8), Market.UTF8);
		}

		int[] ids() {
			int n = u8();
			int[] ids = new int[Math.min(n, b.remaining())];
			for (int i = 0; i < ids.length; i++) ids[i] = u8();
			return ids;
		}
	}

	// ---- one connection ----

	final class Conn implements Runnable {
		final Socket socket;
		final int port, session;
		final Trading.Session trade = new Trading.Session();
		final Map<Integer, Sub> subs = new HashMap<Integer, Sub>();
		final List<Inst> watch = new ArrayList<Inst>();
		boolean quoteLogin;
		String user = "";
		OutputStream out;

		Conn(Socket socket, int port) {
			this.socket = socket;
			this.port = port;
			synchronized (StandInServer.this) { session = nextSession++; }
			trade.id = session;
		}

		public void run() {
			try {
				out = socket.getOutputStream();
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] head = new byte[PacketCodec.HEAD_LEN];
				while (running) {
					in.readFully(head);
					PacketHeader h = new PacketHeader();
					if (PacketCodec.decodeHeader(head, head.length, h) < 0) throw new IOException("bad frame header");
					byte[] body = new byte[h.bodyLength];
					in.readFully(body);
					List<byte[]> reply;
					synchronized (StandInServer.this) { reply = handle(h, body); }
					write(reply);
				}
			} catch (IOException e) {
				// the client closed the link
			} finally {
				conns.remove(this);
				close(socket);
			}
		}

		synchronized void write(List<byte[]> frames) {
			try {
				for (byte[] f : frames) out.write(f);
				out.flush();
			} catch (IOException e) {
				close(socket);
			}
		}

		List<byte[]> handle(PacketHeader h, byte[] body) {
			int child = h.childType;
			if (h.mainType == 144 && child == 6 && port == certifyPort) return frames(144, 6, 1, 0, session, one(record(certify(body))));
			if (h.mainType == 144 && child == 7 && port == quotePort) return frames(144, 7, 1, 0, session, one(record(quoteLogin(body))));
			if (h.mainType == 146 && (port == optionsPort || port == stockPort)) {
				TradeResponse r = new TradeResponse();
				r.load(body, 0, body.length);
				try {
					return frames(146, child, 1, 0, session, trading.handle(trade, port == optionsPort, child, r));
				} catch (Trading.Refusal e) {
					return frames(146, child, 1, 1, session, one(e.getMessage().getBytes(Market.UTF8)));
				}
			}
			if (h.mainType == 145 && port == messagePort && child >= 110 && child <= 112) return frames(145, child, 1, 0, session, message(child, body));
			if (h.mainType == 145 && (port == messagePort || port == quotePort && quoteLogin)) {
				List<byte[]> bodies = quote(child, new In(body));
				if (bodies != null) return frames(145, child, 1, 0, session, bodies);
			}
			if (h.mainType != 0) System.out.println("stand-in server: no answer on " + port + " to [" + h.mainType + "," + child + "]");
			return Collections.emptyList();
		}

		TradeResponse certify(byte[] body) {
			TradeResponse r = new TradeResponse();
			r.load(body, 0, body.length);
			String client = r.getString(53).trim();
			String passport = "P" + Integer.toHexString(session) + Integer.toHexString(trading.rnd.nextInt());
			passports.add(passport);
			String ip = "127.0.0.1:";
			TradeResponse out = new TradeResponse().put(1, 0).put(19, "认证成功").put(53, market.version).put(61, passport)
					.put(64, "type=1,addr1=" + ip + quotePort + ";type=2,addr1=期权@" + ip + optionsPort + ",addr2=股票@" + ip + stockPort
							+ ";type=3,addr1=资讯@" + ip + messagePort + ";type=6,addr1=认证@" + ip + certifyPort);
			boolean older = client.length() > 0 && compareVersions(client, market.version) < 0;
			out.put(65, older ? 1 : 0);
			if (older) out.put(66, market.url).put(67, "发现新版本" + market.version + "，请升级");
			return out;
		}

		TradeResponse quoteLogin(byte[] body) {
			TradeResponse r = new TradeResponse();
			r.load(body, 0, body.length);
			String passport = r.getString(61).trim();
			quoteLogin = passports.contains(passport);
			user = passport;
			return new TradeResponse().put(1, quoteLogin ? 0 : -1).put(19, quoteLogin ? "登录成功" : "通行证无效，请重新认证")
					.put(68, market.tradeDate).put(69, market.clock);
		}

		List<byte[]> message(int child, byte[] body) {
			TradeResponse r = new TradeResponse();
			r.load(body, 0, body.length);
			if (child == 111) {
				String[] f = market.files.get(r.getString(20).trim());
				return one((f == null ? "" : f[1]).getBytes(Market.UTF8));
			}
			TradeResponse out = new TradeResponse();
			if (child == 112) out.put(25, 1);
			else for (Map.Entry<String, String[]> e : market.files.entrySet()) out.addRecord().put(20, e.getKey()).put(21, e.getValue()[0]);
			return one(record(out));
		}

		List<Inst> codes(In in, int n) {
			List<Inst> list = new ArrayList<Inst>();
			for (int i = 0; i < n; i++) {
				int m = in.u8();
				String code = in.code();
				Inst q = market.find(code);
				list.add(q != null ? q : market.unknown(m, code));
			}
			return list;
		}

		void subscribe(int child, boolean on, List<Inst> list, int[] asked, int month, int start, int count) {
			if (!on) {
				subs.remove(child);
				return;
			}
			Sub s = new Sub();
			s.list = list;
			s.asked = asked;
			s.month = month;
			s.start = start;
			s.count = count;
			subs.put(child, s);
		}

		List<byte[]> quote(int child, In in) {
			switch (child) {
				case 10: {
					int flag = in.u8();
					List<Inst> q = codes(in, 1);
					int[] ids = in.ids();
					if (flag == 1) subscribe(10, true, q, ids, 0, 0, 0);
					return one(market.single(q.get(0), ids));
				}
				case 12:
				case 36: {
					int flag = in.u8();
					List<Inst> list = codes(in, in.u16());
					int[] ids = in.ids();
					if (flag == 1) subscribe(child, true, list, ids, 0, 0, 0);
					return market.list(list, ids);
				}
				case 27: {
					int flag = in.u8();
					in.u8();
					Inst u = market.find(in.code());
					int month = in.i32(), start = in.u16(), count = in.i16();
					int[] ids = in.ids();
					subscribe(27, flag == 1 && u != null, Collections.singletonList(u), ids, month, start, count);
					return flag == 1 ? market.tQuote(u, month, start, count, ids, flag) : Collections.<byte[]>emptyList();
				}
				case 28: {
					int m = in.u8(), requestType = in.u8(), filterType = in.i8(), filterValue = in.i32(), sortField = in.i8(),
							sortOrder = in.u8(), limit = in.i16(), dateType = in.i32();
					in.i32();
					return market.codeTable(m, requestType, filterType, filterValue, sortField, sortOrder, limit, dateType, in.code(), in.ids());
				}
				case 17: {
					int m = in.u8(), stockType = in.u8(), sortType = in.i8(), start = in.u16(), count = in.i16();
					return market.sorted(m, stockType, sortType, start, count, in.ids(), watch);
				}
				case 32: {
					in.u8();
					Inst q = market.find(in.code());
					int period = in.u8();
					return q == null ? null : market.kLine(q, period, in.u8());
				}
				case 33: {
					in.u8();
					Inst q = market.find(in.code());
					return q == null ? null : market.trend(q, in.u16());
				}
				case 14: {
					in.u8();
					Inst q = market.find(in.code());
					return q == null ? null : one(market.ticks(q, in.u16()));
				}
				case 53: {
					byte[] d = new byte[Math.min(in.u16(), in.b.remaining())];
					in.b.get(d);
					String list = new String(d, Market.UTF8);
					watch.clear();
					for (String e : list.split(";")) {
						Inst q = market.find(e.substring(e.indexOf(',') + 1));
						if (q != null) watch.add(q);
					}
					return one(market.watchlistReply(user, list));
				}
				case 26: {
					int m = in.u8();
					return one(market.tMenu(m, in.u16()));
				}
				case 29: {
					int start = in.u16();
					return market.notices(start, in.ids());
				}
				default:
					return null;
			}
		}
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
