/*
 * Simulates a broker's stock and options trading back end for accounts read from a
 * whitespace-separated text file, keyed by "Q" or "G" plus the account id. handle dispatches on
 * the function number: heartbeat, login, auth codes and SMS codes work without a session, every
 * other function needs the Session account that login sets, and the port chooses the options or
 * the stock set of functions. Placing an order freezes cash, margin, shares or position quantity.
 * match fills the whole remainder at the opposite best quote, both right away and again on each
 * onTick, and withdraw releases what the order had frozen. Replies are Rows of
 * field-number-to-text maps, filtered by date and paged where asked, then encoded into
 * TradeResponse packages split near Market.MAX_BODY. Money is held as long fen throughout.
 */
package com.sellalia.server;

import com.sellalia.protocol.TradeResponse;
import com.sellalia.server.Market.Inst;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The options and stock trade roles of the stand-in server: accounts from accounts.txt, orders that rest and fill
 * against the quote, funds, positions, bank transfers, locks, exercise, password change and auth codes. Requests
 * and replies are TradeResponse record sets; the field numbers of each reply are listed on StandInServer.
 */
final class Trading {
	static final class Refusal extends Exception {
		Refusal(String text) { super(text); }
	}

	static final class Account {
		boolean options;
		String id, pwd, fundPwd, name;
		long cash;
		final String[] holders = new String[3];
		/** Stock account: code -> {qty, frozen, cost fen}; options account: underlying -> {free, locked}. */
		final Map<String, long[]> holdings = new LinkedHashMap<String, long[]>();
		final List<Pos> positions = new ArrayList<Pos>();
		final List<Order> orders = new ArrayList<Order>();
		final List<Order> deals = new ArrayList<Order>();
		final List<String[]> banks = new ArrayList<String[]>(); // {code, name, account, password, balance fen}
		final List<String[]> flows = new ArrayList<String[]>();
		final List<String[]> settings = new ArrayList<String[]>(); // {market, strategyCode, strategyName, value}
	}

	static final class Pos {
		Inst q;
		int dir, covered; // dir 0 long (权利仓), 1 short (义务仓)
		long qty, frozen, todayOpen, todayClose, cost;
	}

	/** An order, or (in deals) one fill of it: kind 0 order, 39 exercise, 43 lock, 44 unlock. */
	static final class Order {
		int no, dealNo, side, oc, covered, kind, price, status, time, date;
		long qty, filled, frozen, dealAmount;
		boolean market;
		Inst q;
		String holder;
		Order deal;
	}

	static final String[] STATUS = {"已报", "部成", "已成", "已撤", "废单"};
	final Market m;
	final Map<String, Account> accounts = new HashMap<String, Account>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Random rnd;
	int nextNo = 1001, nextSerial = 50001;

	Trading(Market m, File file) throws IOException {
		this.m = m;
		rnd = new Random(m.dataDate);
		for (String line : Files.readAllLines(file.toPath(), Market.UTF8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\\s+");
			Account a = accounts.get((f[0].equals("G") || f[0].equals("P") ? "G" : "Q") + f[1]);
			switch (f[0]) {
				case "Q":
				case "G":
					a = new Account();
					a.options = f[0].equals("Q");
					a.id = f[1];
					a.pwd = f[2];
					a.fundPwd = f[3];
					a.name = f[4];
					a.cash = fen(f[5]);
					a.holders[1] = f[6];
					a.holders[2] = f[7];
					accounts.put(f[0] + a.id, a);
					break;
				case "H":
					a.holdings.put(f[2], new long[] {Long.parseLong(f[3]), 0});
					break;
				case "P":
					a.holdings.put(f[2], new long[] {Long.parseLong(f[3]), 0, fen(f[4]) * Long.parseLong(f[3])});
					break;
				case "B":
					(a != null ? a : accounts.get("G" + f[1])).banks.add(new String[] {f[2], f[3], f[4], f[5], String.valueOf(fen(f[6]))});
					break;
				case "E":
					a.settings.add(new String[] {f[2], f[3], f[4], f[5]});
					break;
				default:
					throw new IOException("accounts.txt: unknown record " + line);
			}
		}
	}

	static long fen(String yuan) { return new BigDecimal(yuan.trim()).movePointRight(2).longValue(); }

	static String yuan(long fen) { return BigDecimal.valueOf(fen, 2).toPlainString(); }

	static String price(long units, int dec) { return BigDecimal.valueOf(units, dec).toPlainString(); }

	/** Price text in q's units; 0 when empty or not a number. */
	static int units(String text, Inst q) {
		try {
			return new BigDecimal(text.trim()).movePointRight(q.dec).intValue();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Today's date (yyyyMMdd) on this machine: orders, deals and transfers are dated by it, as the app's date ranges are. */
	static int today() { return Integer.parseInt(java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)); }

	static String time(int hhmmss) { return String.format("%02d:%02d:%02d", hhmmss / 10000, hhmmss / 100 % 100, hhmmss % 100); }

	/** Fen of qty at price (q's units). */
	static long amount(Inst q, long price, long qty) { return price * q.mult * qty * 100 / Market.pow10(q.dec); }

	/** Per connection: the logged-in account and the auth code last issued. */
	static final class Session {
		Account acc;
		String authCode;
		int id;
	}

	static final class Rows {
		final List<Map<Integer, String>> list = new ArrayList<Map<Integer, String>>();
		Map<Integer, String> cur;

		Rows row() {
			list.add(cur = new LinkedHashMap<Integer, String>());
			return this;
		}

		Rows put(int field, Object value) {
			if (cur == null) row();
			cur.put(field, String.valueOf(value));
			return this;
		}

		/** Keeps the rows whose date (dateField) lies in the request's 13 start / 14 end date, each bound when given. */
		Rows dated(TradeResponse r, int dateField) {
			String from = r.getString(13).replaceAll("\\D", ""), to = r.getString(14).replaceAll("\\D", "");
			for (Iterator<Map<Integer, String>> it = list.iterator(); it.hasNext(); ) {
				String d = String.valueOf(it.next().get(dateField));
				if (!from.isEmpty() && d.compareTo(from) < 0 || !to.isEmpty() && d.compareTo(to) > 0) it.remove();
			}
			return this;
		}

		/** The page of the request's 11 offset and 12 count (count 0 or less: every row from the offset). */
		Rows page(TradeResponse r) {
			int from = Math.max(0, Math.min(r.getInt(11), list.size())), n = r.getInt(12);
			List<Map<Integer, String>> keep = new ArrayList<Map<Integer, String>>(list.subList(from, n > 0 ? Math.min(list.size(), from + n) : list.size()));
			list.clear();
			list.addAll(keep);
			return this;
		}

		/** Record-set packages of at most Market.MAX_BODY bytes; every row carries every field. */
		List<byte[]> encode() {
			List<Integer> fields = new ArrayList<Integer>();
			for (Map<Integer, String> r : list) for (Integer f : r.keySet()) if (!fields.contains(f)) fields.add(f);
			List<byte[]> out = new ArrayList<byte[]>();
			int i = 0;
			do {
				TradeResponse t = new TradeResponse();
				int size = 4 + fields.size() * 2;
				for (; i < list.size() && (t.getRecordCount() == 0 || size < Market.MAX_BODY - 1000); i++) {
					t.addRecord();
					for (Integer f : fields) {
						String v = list.get(i).get(f);
						t.put(f, v == null ? "" : v);
						size += 2 + (v == null ? 0 : v.getBytes(Market.UTF8).length);
					}
				}
				byte[] b = new byte[size + 16];
				out.add(java.util.Arrays.copyOf(b, t.writeTo(b, 0, b.length)));
			} while (i < list.size());
			return out;
		}
	}

	// ---- dispatch ----

	List<byte[]> handle(Session s, boolean optionsPort, int fn, TradeResponse r) throws Refusal {
		r.moveToFirst();
		Rows out = new Rows();
		if (fn == 0) return out.encode();
		if (fn == 6) return login(s, optionsPort, r).encode();
		if (fn == 253) {
			s.authCode = String.format("%04d", rnd.nextInt(10000));
			return out.put(21, s.authCode).encode();
		}
		if (fn == 121) {
			String key = "K" + nextSerial++, code = String.format("%06d", rnd.nextInt(1000000)), phone = r.getString(49);
			smsCodes.put(key, code);
			System.out.println("stand-in server: SMS code for " + phone + " is " + code);
			return out.put(23, key).put(21, "验证码已发送至" + (phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone)).encode();
		}
		if (fn == 122) {
			String code = smsCodes.get(r.getString(58));
			return out.put(26, code == null ? "2" : code.equals(r.getString(57).trim()) ? "0" : "1").encode();
		}
		Account a = s.acc;
		if (a == null) throw new Refusal("请先登录");
		switch (fn) {
			case 25: return password(a, r).encode();
			case 40: return banks(a).encode();
			case 254: return bankBalance(a, r).encode();
			case 44: return flows(a).encode();
		}
		if (optionsPort) {
			switch (fn) {
				case 212: return out.put(27, r.getInt(32) == 39 ? exercisableQty(a, r) : maxQty(a, r)).encode();
				case 213: return order(a, r).encode();
				case 214: return cancel(a, r).encode();
				case 215: return out.put(22, lockAvailable(a, r.getString(20), r.getInt(18))).encode();
				case 216: return lock(a, r).encode();
				case 217: return optionFunds(a).encode();
				case 218: return positions(a).encode();
				case 221: case 225: return orders(a, 0, false).dated(r, 31).page(r).encode();
				case 222: return orders(a, 0, true).encode();
				case 224: return deals(a).dated(r, 31).page(r).encode();
				case 226: return exercisable(a).encode();
				case 228: case 245: return lockList(a, fn).encode();
				case 231: return exerciseSetting(a, r).encode();
				case 232: return exerciseSettings(a).encode();
				case 237: return orders(a, 39, true).encode();
				case 238: return assigned(a).encode();
				case 240: return orders(a, 39, false).dated(r, 31).encode();
				case 252: return contract(a, r).encode();
				case 43: return transfer(a, r).encode();
			}
		} else {
			switch (fn) {
				case 2: return stockFunds(a).encode();
				case 3: return deals(a).dated(r, 17).page(r).encode();
				case 5: return orders(a, 0, false).dated(r, 17).page(r).encode();
				case 7: return orders(a, 0, true).page(r).encode();
				case 10: return holdings(a).encode();
				case 26: return out.put(27, maxQty(a, r)).encode();
				case 27: return order(a, r).encode();
				case 28: return cancel(a, r).encode();
				case 41: return transfer(a, r).encode();
			}
		}
		throw new Refusal("不支持的功能号[146," + fn + "]");
	}

	Rows login(Session s, boolean optionsPort, TradeResponse r) throws Refusal {
		Account a = accounts.get((optionsPort ? "Q" : "G") + r.getString(2).trim());
		if (a == null) throw new Refusal("账号不存在");
		if (!a.pwd.equals(r.getString(3))) throw new Refusal("密码错误");
		if (s.authCode != null && !s.authCode.equals(r.getString(57).trim())) throw new Refusal("验证码错误");
		s.acc = a;
		Rows out = new Rows();
		for (int market = 1; market <= 2; market++) {
			out.row().put(2, a.id).put(4, s.id).put(5, a.holders[market]).put(7, market).put(9, market)
					.put(8, r.getInt(8) != 0 ? r.getInt(8) : optionsPort ? 9 : 1).put(16, "0").put(19, "登录成功").put(21, a.name);
		}
		return out;
	}

	Rows password(Account a, TradeResponse r) throws Refusal {
		boolean fund = r.getInt(41) == 2;
		if (!(fund ? a.fundPwd : a.pwd).equals(r.getString(39))) throw new Refusal("原密码错误");
		String pwd = r.getString(40).trim();
		if (!pwd.matches("\\d{6}")) throw new Refusal("新密码须为6位数字");
		if (fund) a.fundPwd = pwd;
		else a.pwd = pwd;
		return new Rows().put(19, "密码修改成功");
	}

	// ---- funds, positions ----

	long frozen(Account a) {
		long f = 0;
		for (Order o : a.orders) if (o.status < 2) f += o.frozen;
		return f;
	}

	long marginUsed(Account a) {
		long f = 0;
		for (Pos p : a.positions) if (p.dir == 1 && p.covered == 0) f += m.margin(p.q) * p.qty * 100;
		return f;
	}

	long value(Pos p) { return amount(p.q, p.q.last, p.qty); }

	long available(Account a) { return a.cash - frozen(a) - marginUsed(a); }

	Rows optionFunds(Account a) {
		long longV = 0, shortV = 0, profit = 0;
		for (Pos p : a.positions) {
			if (p.dir == 0) longV += value(p);
			else shortV += value(p);
			profit += p.dir == 0 ? value(p) - p.cost : p.cost - value(p);
		}
		long total = a.cash + longV - shortV, margin = marginUsed(a), avail = available(a);
		String risk = (total <= 0 ? "0.00" : BigDecimal.valueOf(margin * 100).divide(BigDecimal.valueOf(total), 2, BigDecimal.ROUND_HALF_UP).toPlainString()) + "%";
		return new Rows().put(2, a.id).put(6, 0).put(15, "人民币").put(20, yuan(avail)).put(21, yuan(avail)).put(22, yuan(total))
				.put(23, yuan(longV - shortV)).put(24, yuan(profit)).put(25, yuan(frozen(a))).put(26, yuan(margin)).put(27, risk)
				.put(28, risk).put(29, yuan(a.cash)).put(30, yuan(longV)).put(31, yuan(shortV));
	}

	Rows stockFunds(Account a) {
		long mv = 0, profit = 0;
		for (Map.Entry<String, long[]> e : a.holdings.entrySet()) {
			Inst q = m.find(e.getKey());
			long v = amount(q, q.last, e.getValue()[0]);
			mv += v;
			profit += v - e.getValue()[2];
		}
		long avail = available(a);
		return new Rows().put(2, a.id).put(6, 0).put(15, "人民币").put(20, yuan(avail)).put(21, yuan(avail)).put(22, yuan(a.cash + mv))
				.put(23, yuan(mv)).put(24, yuan(profit)).put(25, yuan(frozen(a))).put(26, yuan(a.cash));
	}

	Pos pos(Account a, Inst q, int dir, int covered, boolean create) {
		for (Pos p : a.positions) if (p.q == q && p.dir == dir && p.covered == covered) return p;
		if (!create) return null;
		Pos p = new Pos();
		p.q = q;
		p.dir = dir;
		p.covered = covered;
		a.positions.add(p);
		return p;
	}

	Rows positions(Account a) {
		Rows out = new Rows();
		for (Pos p : a.positions) {
			Inst q = p.q;
			long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), Market.date(q.expiry));
			String strike = price(q.strike, 3), cost = p.qty == 0 ? "0" : price(p.cost * Market.pow10(q.dec) / 100 / q.mult / p.qty, q.dec);
			long profit = p.dir == 0 ? value(p) - p.cost : p.cost - value(p);
			out.row().put(5, a.holders[q.und.market]).put(7, q.und.market).put(20, q.code).put(21, q.name).put(22, q.name)
					.put(23, q.cp == 0 ? "C" : "P").put(24, q.code).put(25, p.dir).put(26, q.mult).put(27, p.qty).put(28, p.covered)
					.put(29, p.covered == 1 ? "备兑" : p.dir == 0 ? "权利" : "义务").put(31, p.qty - p.frozen).put(32, p.frozen)
					.put(33, p.todayOpen).put(34, p.qty).put(35, yuan(p.dir == 1 && p.covered == 0 ? m.margin(q) * p.qty * 100 : 0))
					.put(36, yuan(p.cost)).put(37, p.frozen).put(38, p.todayOpen).put(39, p.todayClose).put(40, cost)
					.put(46, days).put(48, strike).put(50, price(q.last, q.dec)).put(52, q.expiry).put(53, yuan(value(p)))
					.put(54, q.expiry).put(55, yuan(profit)).put(56, yuan(exerciseProfit(p)));
		}
		return out;
	}

	/** Fen gained by exercising p now at the underlying's last price, against its cost (negative for a short). */
	long exerciseProfit(Pos p) {
		Inst q = p.q;
		double s = q.und.last / (double) Market.pow10(q.und.dec), k = q.strike / 1000.0;
		long intrinsic = Math.round(Math.max(0, q.cp == 0 ? s - k : k - s) * q.mult * p.qty * 100);
		return p.dir == 0 ? intrinsic - p.cost : p.cost - intrinsic;
	}

	/** 212 for an exercise (32 = 39): the long position's quantity not frozen. */
	long exercisableQty(Account a, TradeResponse r) throws Refusal {
		Pos p = pos(a, instrument(a, r.getString(20)), 0, 0, false);
		return p == null ? 0 : p.qty - p.frozen;
	}

	Rows holdings(Account a) {
		Rows out = new Rows();
		for (Map.Entry<String, long[]> e : a.holdings.entrySet()) {
			Inst q = m.find(e.getKey());
			long[] h = e.getValue();
			if (h[0] == 0) continue;
			long v = amount(q, q.last, h[0]);
			out.row().put(1, a.holders[q.market]).put(7, q.market).put(8, q.code).put(9, q.name).put(22, (v - h[2]) / 100)
					.put(23, "人民币").put(24, yuan(v)).put(25, h[0]).put(26, h[0] - h[1])
					.put(34, price(h[2] * Market.pow10(q.dec) / 100 / h[0], q.dec)).put(37, 0).put(39, price(q.last, q.dec));
		}
		return out;
	}

	// ---- orders ----

	long coveredUse(Account a, Inst und) {
		long n = 0;
		for (Pos p : a.positions) if (p.covered == 1 && p.q.und == und) n += p.qty * p.q.mult;
		for (Order o : a.orders) if (o.status < 2 && o.covered == 1 && o.oc == 1 && o.q.und == und) n += (o.qty - o.filled) * o.q.mult;
		return n;
	}

	Inst instrument(Account a, String code) throws Refusal {
		Inst q = m.find(code);
		if (q == null || q.option() != a.options) throw new Refusal((a.options ? "合约" : "证券") + "代码不存在：" + code);
		return q;
	}

	long maxQty(Account a, TradeResponse r) throws Refusal {
		Inst q = instrument(a, r.getString(20));
		int side = r.getInt(22), px = units(r.getString(28), q);
		if (px <= 0) px = side == 1 ? q.ask(1) : q.bid(1);
		if (!a.options) {
			long[] h = a.holdings.get(q.code);
			return side == 2 ? (h == null ? 0 : h[0] - h[1]) : Math.max(0, available(a) / Math.max(1, amount(q, px, 1))) / 100 * 100;
		}
		if (side == 1) return Math.max(0, available(a) / Math.max(1, amount(q, px, 1)));
		if (r.getInt(30) == 1) {
			long[] h = a.holdings.get(q.und.code);
			return h == null ? 0 : Math.max(0, (h[1] - coveredUse(a, q.und)) / q.mult);
		}
		return Math.max(0, available(a) / Math.max(1, m.margin(q) * 100));
	}

	Rows order(Account a, TradeResponse r) throws Refusal {
		Inst q = instrument(a, r.getString(20));
		Order o = new Order();
		o.q = q;
		o.side = r.getInt(22);
		o.oc = a.options && (r.getInt(26) == 2 || r.getInt(26) == 0 && r.getInt(33) == 2) ? 2 : 1;
		o.covered = a.options ? r.getInt(30) : 0;
		o.kind = a.options && r.getInt(32) == 39 ? 39 : 0;
		o.qty = r.getInt(27);
		o.price = units(r.getString(28), q);
		o.market = o.price <= 0;
		String holder = r.getString(5).trim();
		o.holder = holder.isEmpty() ? a.holders[q.option() ? q.und.market : q.market] : holder;
		if (o.qty <= 0) throw new Refusal("委托数量错误");
		if (o.kind == 39) return exercise(a, o);
		if (o.side != 1 && o.side != 2) throw new Refusal("买卖方向错误");
		if (!o.market && (o.price > q.limitUp() || o.price < q.limitDown())) throw new Refusal("委托价格超出涨跌停范围");
		int px = o.market ? (o.side == 1 ? q.limitUp() : q.limitDown()) : o.price;
		if (!a.options) {
			long[] h = a.holdings.get(q.code);
			if (o.side == 1) {
				if (o.qty % 100 != 0) throw new Refusal("买入数量须为100的整数倍");
				o.frozen = amount(q, px, o.qty);
				if (o.frozen > available(a)) throw new Refusal("可用资金不足");
			} else {
				if (h == null || h[0] - h[1] < o.qty) throw new Refusal("可卖数量不足");
				h[1] += o.qty;
			}
		} else if (o.oc == 1 && o.side == 1) {
			o.frozen = amount(q, px, o.qty);
			if (o.frozen > available(a)) throw new Refusal("可用资金不足");
		} else if (o.oc == 1 && o.covered == 1) {
			long[] h = a.holdings.get(q.und.code);
			if (q.cp != 0) throw new Refusal("备兑开仓只能卖出认购合约");
			if (h == null || h[1] - coveredUse(a, q.und) < o.qty * q.mult) throw new Refusal("备兑锁定证券不足");
		} else if (o.oc == 1) {
			o.frozen = m.margin(q) * o.qty * 100;
			if (o.frozen > available(a)) throw new Refusal("可用保证金不足");
		} else {
			Pos p = pos(a, q, o.side == 1 ? 1 : 0, o.side == 1 ? o.covered : 0, false);
			if (p == null || p.qty - p.frozen < o.qty) throw new Refusal("可平仓数量不足");
			if (o.side == 1) {
				o.frozen = amount(q, px, o.qty);
				if (o.frozen > available(a)) throw new Refusal("可用资金不足");
			}
			p.frozen += o.qty;
		}
		place(a, o);
		match(a, o);
		if (r.getInt(31) == 1 && o.status < 2) withdraw(a, o); // FOK: fills whole at once or is cancelled
		return new Rows().put(10, o.no).put(19, "委托成功，委托编号：" + o.no).put(20, o.no).put(24, o.no);
	}

	void place(Account a, Order o) {
		o.no = nextNo++;
		o.time = m.clock;
		o.date = today();
		a.orders.add(o);
	}

	Rows exercise(Account a, Order o) throws Refusal {
		Pos p = pos(a, o.q, 0, 0, false);
		if (p == null || p.qty - p.frozen < o.qty) throw new Refusal("可行权数量不足");
		p.frozen += o.qty;
		o.side = 1;
		place(a, o);
		return new Rows().put(19, "行权委托成功，委托编号：" + o.no).put(20, o.no).put(24, o.no);
	}

	/** Fills the rest of a live order when its price reaches the other side of the quote. */
	void match(Account a, Order o) {
		if (o.status >= 2 || o.kind != 0) return;
		Inst q = o.q;
		int px = o.side == 1 ? q.ask(1) : q.bid(1);
		if (px <= 0 || !o.market && (o.side == 1 ? o.price < px : o.price > px)) return;
		long n = o.qty - o.filled, money = amount(q, px, n);
		o.filled = o.qty;
		o.dealAmount += money;
		o.status = 2;
		o.frozen = 0;
		Order d = new Order();
		d.deal = o;
		d.dealNo = nextSerial++;
		d.price = px;
		d.qty = n;
		d.time = m.clock;
		d.date = today();
		d.dealAmount = money;
		a.deals.add(d);
		a.cash += o.side == 1 ? -money : money;
		if (!a.options) {
			long[] h = a.holdings.get(q.code);
			if (h == null) a.holdings.put(q.code, h = new long[3]);
			if (o.side == 1) {
				h[0] += n;
				h[2] += money;
			} else {
				h[2] -= h[2] * n / h[0];
				h[0] -= n;
				h[1] -= n;
			}
			return;
		}
		int dir = o.oc == 1 ? (o.side == 1 ? 0 : 1) : (o.side == 1 ? 1 : 0);
		Pos p = pos(a, q, dir, dir == 1 ? o.covered : 0, true);
		if (o.oc == 1) {
			p.qty += n;
			p.cost += money;
			p.todayOpen += n;
		} else {
			p.cost -= p.cost * n / p.qty;
			p.qty -= n;
			p.frozen -= n;
			p.todayClose += n;
			if (p.qty == 0) a.positions.remove(p);
		}
	}

	/** After a price step: every resting order is matched again. */
	void onTick() { for (Account a : accounts.values()) for (Order o : new ArrayList<Order>(a.orders)) match(a, o); }

	Rows cancel(Account a, TradeResponse r) throws Refusal {
		int no = r.getInt(24) != 0 ? r.getInt(24) : r.getInt(20);
		for (Order o : a.orders) {
			if (o.no != no) continue;
			if (o.status >= 2 || o.kind > 39) throw new Refusal("委托" + no + "已" + STATUS[o.status] + "，不能撤单");
			withdraw(a, o);
			return new Rows().put(10, no).put(19, "撤单成功").put(20, no).put(24, no);
		}
		throw new Refusal("委托" + no + "不存在");
	}

	/** Cancels a live order and releases what it held. */
	void withdraw(Account a, Order o) {
		o.status = 3;
		o.frozen = 0;
		long rest = o.qty - o.filled;
		if (!a.options && o.side == 2) a.holdings.get(o.q.code)[1] -= rest;
		if (a.options && (o.oc == 2 || o.kind == 39)) {
			Pos p = pos(a, o.q, o.kind == 39 || o.side == 2 ? 0 : 1, o.kind == 39 || o.side == 2 ? 0 : o.covered, false);
			if (p != null) p.frozen -= rest;
		}
	}

	Rows orders(Account a, int kind, boolean liveOnly) {
		Rows out = new Rows();
		for (Order o : a.orders) if (o.kind == kind && (!liveOnly || o.status < 2)) orderRow(a, out.row(), o, null);
		return out;
	}

	Rows deals(Account a) {
		Rows out = new Rows();
		for (Order d : a.deals) orderRow(a, out.row(), d.deal, d);
		return out;
	}

	/** One order row, or one fill of it when d is given. */
	void orderRow(Account a, Rows out, Order o, Order d) {
		Inst q = o.q;
		String bs = o.kind == 39 ? "行权" : o.side == 1 ? "买入" : "卖出", st = d != null ? "已成" : STATUS[o.status];
		long qty = d != null ? d.qty : o.filled, amount = d != null ? d.dealAmount : o.dealAmount;
		String avg = qty == 0 ? "0" : price(amount * Market.pow10(q.dec) / 100 / q.mult / qty, q.dec);
		String px = o.market ? "0" : price(o.price, q.dec), tm = time(d != null ? d.time : o.time);
		int market = q.option() ? q.und.market : q.market, date = d != null ? d.date : o.date;
		out.put(5, o.holder).put(7, market).put(22, tm).put(31, date).put(36, yuan(amount)).put(38, o.oc).put(39, o.side);
		if (a.options) {
			out.put(20, d != null ? d.dealNo : o.no).put(21, d != null ? d.qty : o.qty - o.filled).put(23, qty).put(24, o.no)
					.put(25, q.name).put(26, q.name).put(27, o.qty).put(28, d != null ? price(d.price, q.dec) : px)
					.put(29, o.market ? "市价" : "限价").put(30, st).put(33, bs).put(34, o.oc == 1 ? "开仓" : "平仓")
					.put(35, o.covered == 1 ? "备兑" : "普通").put(37, d != null ? 2 : o.status).put(46, avg).put(62, q.code).put(63, q.name);
		} else {
			out.put(8, q.code).put(9, q.name).put(10, o.no).put(17, date).put(21, bs).put(23, q.name)
					.put(24, market == 1 ? "上海" : "深圳").put(25, qty).put(26, yuan(amount)).put(33, avg)
					.put(35, d != null ? d.dealNo : o.no).put(36, d != null ? 0 : o.status < 2 ? o.qty - o.filled : 0).put(38, o.qty)
					.put(39, d != null ? price(d.price, q.dec) : px).put(41, st).put(42, yuan(amount)).put(43, yuan(o.frozen))
					.put(46, date).put(69, o.side);
		}
	}

	/** 252: one contract's terms: strike, underlying, expiry, unit margin and the account's positions in it. */
	Rows contract(Account a, TradeResponse r) throws Refusal {
		Inst q = instrument(a, r.getString(20));
		Pos l = pos(a, q, 0, 0, false), s = pos(a, q, 1, 0, false);
		return new Rows().put(5, a.holders[q.und.market]).put(7, q.und.market).put(20, q.code).put(21, q.name).put(23, q.cp == 0 ? "C" : "P")
				.put(26, q.mult).put(27, price(q.strike, 3)).put(28, q.und.code).put(29, q.und.name).put(31, l == null ? 0 : l.qty - l.frozen)
				.put(32, s == null ? 0 : s.qty - s.frozen).put(36, q.mult != 10000 ? 1 : 0).put(41, q.expiry).put(42, yuan(m.margin(q) * 100));
	}

	// ---- locks ----

	long lockAvailable(Account a, String code, int type) {
		long[] h = a.holdings.get(code.trim());
		if (h == null) return 0;
		return type == 44 ? h[1] - coveredUse(a, m.find(code)) : h[0];
	}

	Rows lock(Account a, TradeResponse r) throws Refusal {
		String code = r.getString(20).trim();
		int type = r.getInt(18);
		long qty = r.getInt(27);
		if (type != 43 && type != 44) throw new Refusal("业务类别错误");
		if (qty <= 0 || qty > lockAvailable(a, code, type)) throw new Refusal(type == 43 ? "可锁定数量不足" : "可解锁数量不足");
		long[] h = a.holdings.get(code);
		h[0] += type == 43 ? -qty : qty;
		h[1] += type == 43 ? qty : -qty;
		Order o = new Order();
		o.q = m.find(code);
		o.kind = type;
		o.qty = o.filled = qty;
		o.status = 2;
		o.holder = a.holders[o.q.market];
		place(a, o);
		return new Rows().put(19, (type == 43 ? "锁定" : "解锁") + "委托成功").put(24, o.no);
	}

	/** 245 lists 23 locked-free (unlockable) / 24 free (lockable); 228 the same two swapped. */
	Rows lockList(Account a, int fn) {
		Rows out = new Rows();
		for (Map.Entry<String, long[]> e : a.holdings.entrySet()) {
			Inst q = m.find(e.getKey());
			long free = e.getValue()[0], unlockable = e.getValue()[1] - coveredUse(a, q);
			out.row().put(5, a.holders[q.market]).put(7, q.market).put(20, q.code).put(21, q.name)
					.put(23, fn == 245 ? unlockable : free).put(24, fn == 245 ? free : unlockable).put(25, e.getValue()[1]);
		}
		return out;
	}

	// ---- exercise ----

	Rows exercisable(Account a) {
		Rows out = new Rows();
		for (Pos p : a.positions) {
			if (p.dir != 0) continue;
			Inst q = p.q;
			out.row().put(5, a.holders[q.und.market]).put(7, q.und.market).put(20, q.code).put(21, q.name).put(23, q.cp == 0 ? "C" : "P")
					.put(24, p.qty - p.frozen).put(26, q.mult).put(27, p.qty).put(31, q.expiry).put(40, price(q.strike, 3))
					.put(48, price(q.strike, 3)).put(50, q.und.code).put(56, yuan(exerciseProfit(p)));
		}
		return out;
	}

	/** Short positions of expired in-the-money contracts. */
	Rows assigned(Account a) {
		Rows out = new Rows();
		for (Pos p : a.positions) {
			Inst q = p.q;
			long s = q.und.last * 1000L / Market.pow10(q.und.dec);
			if (p.dir != 1 || q.expiry > m.tradeDate || (q.cp == 0 ? s <= q.strike : s >= q.strike)) continue;
			out.row().put(5, a.holders[q.und.market]).put(7, q.und.market).put(20, q.code).put(21, q.name).put(23, q.cp == 0 ? "C" : "P")
					.put(27, p.qty).put(40, price(q.strike, 3)).put(50, q.und.code);
		}
		return out;
	}

	Rows exerciseSettings(Account a) {
		Rows out = new Rows();
		for (String[] s : a.settings) {
			int market = Integer.parseInt(s[0]);
			out.row().put(5, a.holders[market]).put(7, market).put(20, "").put(21, "1").put(22, s[1]).put(23, s[3]).put(25, a.id)
					.put(28, "").put(29, 1).put(30, 1).put(33, s[2]).put(36, "").put(37, "").put(38, "全部");
		}
		return out;
	}

	/** 231: operation (field 19) 0 deletes the setting of market/strategy, any other adds or replaces it. */
	Rows exerciseSetting(Account a, TradeResponse r) {
		String market = String.valueOf(r.getInt(7)), code = r.getString(42).trim();
		for (Iterator<String[]> it = a.settings.iterator(); it.hasNext(); ) {
			String[] s = it.next();
			if (s[0].equals(market) && s[1].equals(code)) it.remove();
		}
		if (r.getInt(19) != 0) a.settings.add(new String[] {market, code, "行权收益", r.getString(43).trim()});
		return new Rows().put(19, r.getInt(19) == 0 ? "删除设置成功" : "设置成功");
	}

	// ---- banks ----

	String[] bank(Account a, String code) throws Refusal {
		for (String[] b : a.banks) if (b[0].equals(code.trim())) return b;
		throw new Refusal("银行不存在：" + code);
	}

	Rows banks(Account a) {
		Rows out = new Rows();
		for (String[] b : a.banks) out.row().put(6, 0).put(15, "人民币").put(20, b[0]).put(21, b[1]).put(22, b[2]);
		return out;
	}

	Rows bankBalance(Account a, TradeResponse r) throws Refusal {
		String[] b = bank(a, r.getString(34));
		if (!b[3].equals(r.getString(36))) throw new Refusal("银行密码错误");
		return new Rows().put(20, "银行名称").put(21, b[1]).put(22, "银行账号").put(23, b[2]).put(24, "银行余额")
				.put(25, yuan(Long.parseLong(b[4])));
	}

	/** 43 / 41: direction (22) 1 bank to the fund account (bank password), 2 back to the bank (fund password). */
	Rows transfer(Account a, TradeResponse r) throws Refusal {
		String[] b = bank(a, r.getString(34));
		int dir = r.getInt(22);
		long amount;
		try {
			amount = fen(r.getString(38));
		} catch (Exception e) {
			throw new Refusal("转账金额错误");
		}
		if (amount <= 0) throw new Refusal("转账金额错误");
		if (dir == 1) {
			if (!b[3].equals(r.getString(36))) throw new Refusal("银行密码错误");
			if (Long.parseLong(b[4]) < amount) throw new Refusal("银行余额不足");
			b[4] = String.valueOf(Long.parseLong(b[4]) - amount);
			a.cash += amount;
		} else if (dir == 2) {
			if (!a.fundPwd.equals(r.getString(37)) && !a.fundPwd.equals(r.getString(3))) throw new Refusal("资金密码错误");
			if (available(a) < amount) throw new Refusal("可取资金不足");
			a.cash -= amount;
			b[4] = String.valueOf(Long.parseLong(b[4]) + amount);
		} else {
			throw new Refusal("转账方向错误");
		}
		String[] flow = {String.valueOf(nextSerial++), time(m.clock), String.valueOf(today()), yuan(amount), yuan(a.cash),
				b[1], dir == 1 ? "银行转证券" : "证券转银行", String.valueOf(dir), b[0]};
		a.flows.add(flow);
		Rows out = new Rows();
		flowRow(out, flow);
		return out;
	}

	void flowRow(Rows out, String[] f) {
		out.row().put(20, f[0]).put(21, f[1]).put(22, f[2]).put(23, f[0]).put(24, f[3]).put(25, f[4]).put(26, f[5]).put(27, f[6])
				.put(28, "成功").put(34, f[8]).put(38, f[7]);
	}

	Rows flows(Account a) {
		Rows out = new Rows();
		for (String[] f : a.flows) flowRow(out, f);
		return out;
	}
}
