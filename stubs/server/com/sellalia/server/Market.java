package com.sellalia.server;

import com.sellalia.protocol.BitReader;
import com.sellalia.protocol.ByteReader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The quote side of the stand-in server: instruments from market.txt, a seeded price step per tick (options are
 * priced from their underlying), and the bodies of the main-145 replies and pushes in the layouts PacketDecoder reads.
 */
final class Market {
	static final Charset UTF8 = Charset.forName("UTF-8"), GBK = Charset.forName("GBK");
	/** ColumnTitles' table: a sort byte is the 1-based position here, bit 0x80 set for ascending. */
	static final int[] SORT_IDS = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0C, 0x0E, 0x0F, 0x10, 0x11,
			0x12, 0x13, 0x17, 0x18, 0x1E, 0x28, 0x46, 0x47, 0x48, 0x49, 0xA0, 0xA3, 0xAB, 0xAC, 0xAD, 0xAE, 0xAF, 0xB0,
			0xB1, 0xB2, 0xB3, 0xB4, 0xB5, 0xB6, 0xB7, 0xBD};
	static final int[] BASIC = {0x09, 0x0A, 0x0C, 0x0B, 0x13, 0x01, 0x0E, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x11, 0x17,
			0x0F, 0x10, 0x46, 0x47, 0x48, 0x49, 0x4A, 0x1D, 0x3C, 0xA1, 0x12, 0x28, 0x3D};
	/** Ids whose values are prices in the instrument's decimals. */
	static final List<Integer> PRICES = Arrays.asList(0x01, 0x02, 0x03, 0x04, 0x05, 0x0E, 0x0F, 0x11, 0x46, 0x47, 0x48, 0x49, 0xA3,
			0xB4, 0xB5, 0xB6);
	static final int[] OPTION = {0x08, 0xA3, 0x16, 0x18, 0x1F, 0x20, 0xBD, 0xBE, 0xAB, 0xAC, 0xAD, 0xAE, 0xAF, 0xB0, 0xB1,
			0xB2, 0xB3, 0xB4, 0xB5, 0xB6, 0xB7};
	static final int MAX_BODY = 7000;

	static final class Inst {
		int market, type, dec, mult = 1, preClose, open, high, low, last, strike, cp, expiry, flags, noticeDate;
		long volume, amount, openInterest, lastVolume, oiChange, floatShares, inner, outer, days;
		String code, name, contractName = "";
		Inst und;
		double vol;
		final List<long[]> trend = new ArrayList<long[]>(); // {HHMMSS, price, volume, amount, open interest}
		final List<long[]> bars = new ArrayList<long[]>(); // {yyyyMMdd, open, high, low, close, volume, amount}
		final LinkedList<long[]> ticks = new LinkedList<long[]>(); // {HHMMSS, price, volume, oiChange, direction}

		boolean option() { return und != null; }

		int lot() { return type == 1 ? 100 : 1; }

		int limitUp() { return option() ? preClose + und.preClose * pow10(dec - und.dec) / 10 : preClose + preClose / 10; }

		int limitDown() { return Math.max(1, option() ? preClose - und.preClose * pow10(dec - und.dec) / 10 : preClose - preClose / 10); }

		int bid(int level) { return Math.max(0, last - level); }

		int ask(int level) { return Math.min(limitUp(), last + level); }

		long depth(int level, int side) { return lot() * (1 + Math.abs((code.hashCode() * 31 + (int) volume + level * 7 + side) % 40)); }
	}

	final List<Inst> all = new ArrayList<Inst>();
	final Map<String, Inst> byCode = new LinkedHashMap<String, Inst>();
	/** Underlying code -> its option months (expiry dates, ascending). */
	final Map<String, List<Integer>> months = new LinkedHashMap<String, List<Integer>>();
	/** The M lines' expiry dates as market.txt writes them. */
	final Set<Integer> dataExpiries = new HashSet<Integer>();
	final List<Inst> notices = new ArrayList<Inst>();
	final Map<String, String[]> files = new LinkedHashMap<String, String[]>();
	/** tradeDate is this machine's trading day; dataDate the D line's, from which every date of the data moves by shift weekdays. */
	int tradeDate, dataDate, shift, clock;
	String version = "", url = "";
	Random rnd;

	Market(File file) throws IOException {
		int seed = 1, nextSh = 10000001, nextSz = 90000001;
		for (String line : Files.readAllLines(file.toPath(), UTF8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\\s+");
			switch (f[0]) {
				case "D": {
					dataDate = Integer.parseInt(f[1]);
					LocalDate from = date(dataDate), to = LocalDate.now();
					while (to.getDayOfWeek().getValue() > 5) to = to.minusDays(1);
					for (LocalDate d = from; d.isBefore(to); d = d.plusDays(1)) if (d.plusDays(1).getDayOfWeek().getValue() <= 5) shift++;
					for (LocalDate d = from; d.isAfter(to); d = d.minusDays(1)) if (d.getDayOfWeek().getValue() <= 5) shift--;
					tradeDate = moved(dataDate);
					clock = Integer.parseInt(f[2]) * 100;
					seed = Integer.parseInt(f[3]);
					break;
				}
				case "V":
					version = f[1];
					url = f[2];
					break;
				case "I": {
					Inst i = new Inst();
					i.market = Integer.parseInt(f[1]);
					i.code = f[2];
					i.type = Integer.parseInt(f[3]);
					i.dec = Integer.parseInt(f[4]);
					i.mult = Integer.parseInt(f[5]);
					i.preClose = i.open = i.high = i.low = i.last = Integer.parseInt(f[6]);
					i.name = f[7];
					if (f.length > 8) i.floatShares = Long.parseLong(f[8]);
					add(i);
					break;
				}
				case "M": {
					Inst u = byCode.get(f[1]);
					dataExpiries.add(Integer.parseInt(f[2]));
					int expiry = moved(Integer.parseInt(f[2]));
					List<Integer> list = months.get(u.code);
					if (list == null) months.put(u.code, list = new ArrayList<Integer>());
					list.add(expiry);
					Collections.sort(list);
					for (String s : f[4].split(",")) {
						for (int cp = 0; cp < 2; cp++) {
							Inst o = new Inst();
							o.und = u;
							o.market = u.market == 1 ? 18 : 19;
							o.code = String.valueOf(u.market == 1 ? nextSh++ : nextSz++);
							o.type = 10;
							o.dec = 4;
							o.mult = 10000;
							o.strike = Integer.parseInt(s);
							o.cp = cp;
							o.expiry = expiry;
							o.days = ChronoUnit.DAYS.between(date(dataDate), date(Integer.parseInt(f[2])));
							o.vol = Double.parseDouble(f[3]);
							int m = expiry / 100 % 100;
							o.name = u.name + (cp == 0 ? "购" : "沽") + m + "月" + s;
							o.contractName = u.code + (cp == 0 ? "C" : "P") + (expiry / 100 % 10000) + "M" + String.format("%05d", o.strike);
							o.openInterest = 1000 + Math.abs(o.code.hashCode() % 9000);
							add(o);
						}
					}
					break;
				}
				case "K":
					byCode.get(f[1]).bars.add(new long[] {moved(Integer.parseInt(f[2])), Long.parseLong(f[3]), Long.parseLong(f[4]),
							Long.parseLong(f[5]), Long.parseLong(f[6]), Long.parseLong(f[7]), 0});
					break;
				case "T": {
					Inst i = byCode.get(f[1]);
					int p = Integer.parseInt(f[3]);
					long v = Long.parseLong(f[4]);
					if (i.trend.isEmpty()) i.open = i.high = i.low = p;
					side(i, p > i.last ? 1 : p < i.last ? 2 : 0, v);
					i.high = Math.max(i.high, p);
					i.low = Math.min(i.low, p);
					i.last = p;
					i.volume += v;
					i.amount += money(i, p, v);
					i.trend.add(new long[] {Integer.parseInt(f[2]) * 100L, p, v, money(i, p, v), i.openInterest});
					break;
				}
				case "N": {
					Inst i = byCode.get(f[1]);
					for (String flag : f[2].split(",")) i.flags |= 1 << Arrays.asList("tp", "cq", "dq", "xg").indexOf(flag);
					i.noticeDate = moved(Integer.parseInt(f[3]));
					notices.add(i);
					break;
				}
				case "F": {
					Matcher d = Pattern.compile("\\{(\\d{8})}").matcher(line.split("\\s+", 4)[3]);
					StringBuffer text = new StringBuffer();
					while (d.find()) d.appendReplacement(text, date(moved(Integer.parseInt(d.group(1)))).format(DateTimeFormatter.ofPattern("M月d日")));
					files.put(f[1], new String[] {f[2], d.appendTail(text).toString()});
					break;
				}
				default:
					throw new IOException("market.txt: unknown record " + line);
			}
		}
		rnd = new Random(seed);
		long months = ChronoUnit.MONTHS.between(YearMonth.from(date(dataDate)), YearMonth.from(date(tradeDate)));
		byCode.clear();
		for (Inst i : all) {
			if (i.type == 3) { // a future's code and name end in its month (yyMM), which moves as the trade date's month does
				int n = i.code.length() - 4;
				String ym = YearMonth.parse(i.code.substring(n), DateTimeFormatter.ofPattern("yyMM")).plusMonths(months).format(DateTimeFormatter.ofPattern("yyMM"));
				i.name = i.name.replace(i.code.substring(n), ym);
				i.code = i.code.substring(0, n) + ym;
			}
			byCode.put(i.code, i);
		}
		for (Inst o : all) {
			if (!o.option()) continue;
			o.preClose = price(o, o.und.preClose, 1);
			o.open = o.high = o.low = o.last = price(o, o.und.last, 1);
		}
	}

	private void add(Inst i) {
		all.add(i);
		byCode.put(i.code, i);
	}

	static int pow10(int n) {
		int r = 1;
		while (n-- > 0) r *= 10;
		return r;
	}

	/** Yuan amount of volume at price, in yuan (price in 10^-dec units, volume in contracts/shares). */
	static long money(Inst i, long price, long volume) { return price * volume * i.mult / pow10(i.dec); }

	Inst find(String code) { return byCode.get(code == null ? "" : code.trim()); }

	// ---- pricing ----

	/** Time to expiry as the data has it (D line to its expiry), so that prices don't change with the day the dates moved to. */
	double years(Inst o) {
		return Math.max(o.days + 0.5, 0.5) / 365.0;
	}

	/**
	 * A yyyyMMdd date of the data moved by shift weekdays, so that the data reads as on this machine's trading day. An
	 * option expiry instead moves to the fourth Wednesday (the exchange's expiry day) of the month as many months after
	 * the trade date's front month as it lies after the data's, so that every day has distinct months, none expired.
	 */
	int moved(int yyyymmdd) {
		LocalDate d = date(yyyymmdd);
		if (dataExpiries.contains(yyyymmdd)) {
			d = expiry(front(date(tradeDate)).plusMonths(ChronoUnit.MONTHS.between(front(date(dataDate)), YearMonth.from(d))));
		} else for (int n = Math.abs(shift); n > 0; ) {
			d = d.plusDays(Integer.signum(shift));
			if (d.getDayOfWeek().getValue() <= 5) n--;
		}
		return Integer.parseInt(d.format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	/** The month whose options expire next on day d (the expiry day itself included). */
	static YearMonth front(LocalDate d) {
		YearMonth m = YearMonth.from(d);
		return d.isAfter(expiry(m)) ? m.plusMonths(1) : m;
	}

	static LocalDate expiry(YearMonth m) { return m.atDay(1).with(TemporalAdjusters.dayOfWeekInMonth(4, DayOfWeek.WEDNESDAY)); }

	static LocalDate date(int yyyymmdd) { return LocalDate.parse(String.valueOf(yyyymmdd), DateTimeFormatter.BASIC_ISO_DATE); }

	/** Black-Scholes price of o at underlying price u (underlying units), in o's units; at least 1. */
	int price(Inst o, int u, double volScale) {
		double[] g = greeks(o, u, o.vol * volScale);
		return Math.max(1, (int) Math.round(g[0] * pow10(o.dec)));
	}

	/** {price, delta, gamma, theta per day, vega per 1%, rho per 1%} */
	double[] greeks(Inst o, int u, double sigma) {
		double s = u / (double) pow10(o.und.dec), k = o.strike / 1000.0, t = years(o), r = 0.02;
		double sq = sigma * Math.sqrt(t), d1 = (Math.log(s / k) + (r + sigma * sigma / 2) * t) / sq, d2 = d1 - sq;
		double disc = Math.exp(-r * t), pdf = Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI);
		double gamma = pdf / (s * sq), vega = s * pdf * Math.sqrt(t) / 100;
		if (o.cp == 0) {
			return new double[] {s * cnd(d1) - k * disc * cnd(d2), cnd(d1), gamma,
					(-s * pdf * sigma / (2 * Math.sqrt(t)) - r * k * disc * cnd(d2)) / 365, vega, k * t * disc * cnd(d2) / 100};
		}
		return new double[] {k * disc * cnd(-d2) - s * cnd(-d1), cnd(d1) - 1, gamma,
				(-s * pdf * sigma / (2 * Math.sqrt(t)) + r * k * disc * cnd(-d2)) / 365, vega, -k * t * disc * cnd(-d2) / 100};
	}

	static double cnd(double x) {
		double t = 1 / (1 + 0.2316419 * Math.abs(x));
		double y = 1 - Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI)
				* t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
		return x < 0 ? 1 - y : y;
	}

	/** Short-option margin per contract in yuan (exchange formula on the last price). */
	long margin(Inst o) {
		double s = o.und.last / (double) pow10(o.und.dec), k = o.strike / 1000.0, p = o.last / (double) pow10(o.dec);
		double m = o.cp == 0 ? p + Math.max(0.12 * s - Math.max(k - s, 0), 0.07 * s)
				: Math.min(p + Math.max(0.12 * s - Math.max(s - k, 0), 0.07 * k), k);
		return Math.round(m * o.mult);
	}

	boolean atTheMoney(Inst o) {
		int best = Integer.MAX_VALUE;
		double s = o.und.last * 1000.0 / pow10(o.und.dec);
		for (Inst x : all) if (x.und == o.und && x.expiry == o.expiry) best = (int) Math.min(best, Math.abs(x.strike - s));
		return Math.abs(o.strike - s) <= best;
	}

	// ---- the clock and price steps ----

	/** One step: the clock moves a minute, every instrument trades once at a price a seeded step away. */
	void tick() {
		int hhmm = clock / 100;
		hhmm = hhmm % 100 == 59 ? hhmm + 41 : hhmm + 1;
		if (hhmm > 1130 && hhmm < 1301) hhmm = 1301;
		if (hhmm <= 1500) clock = hhmm * 100;
		for (Inst i : all) {
			if (i.option()) continue;
			int step = rnd.nextInt(5) - 2;
			trade(i, Math.max(i.limitDown(), Math.min(i.limitUp(), i.last + Integer.signum(step))));
		}
		for (Inst o : all) if (o.option()) trade(o, price(o, o.und.last, 1));
	}

	void trade(Inst i, int p) {
		long v = i.lot() * (1 + rnd.nextInt(i.option() ? 20 : 50));
		long oi = i.option() ? rnd.nextInt(11) - 5 : 0;
		int dir = p > i.last ? 1 : p < i.last ? 2 : 1 + rnd.nextInt(2);
		side(i, dir, v);
		i.last = p;
		i.high = Math.max(i.high, p);
		i.low = Math.min(i.low, p);
		i.volume += v;
		i.amount += money(i, p, v);
		i.lastVolume = v;
		i.openInterest = Math.max(0, i.openInterest + oi);
		i.oiChange += oi;
		i.ticks.addFirst(new long[] {clock, p, v, oi, dir});
		while (i.ticks.size() > 100) i.ticks.removeLast();
		long[] t = i.trend.isEmpty() ? null : i.trend.get(i.trend.size() - 1);
		if (t != null && t[0] == clock) {
			t[1] = p;
			t[2] += v;
			t[3] += money(i, p, v);
			t[4] = i.openInterest;
		} else {
			i.trend.add(new long[] {clock, p, v, money(i, p, v), i.openInterest});
		}
	}

	/** Volume traded at the ask (1, outer) or the bid (2, inner); 0 splits it. */
	static void side(Inst i, int dir, long v) {
		if (dir == 1) i.outer += v;
		else if (dir == 2) i.inner += v;
		else {
			i.outer += v / 2;
			i.inner += v - v / 2;
		}
	}

	// ---- field values ----

	static boolean known(int id) {
		return id >= 0x01 && id <= 0x13 || id >= 0x16 && id <= 0x20 && id != 0x1C || id == 0x28 || id >= 0x2A && id <= 0x2C
				|| id == 0x2E || id >= 0x3C && id <= 0x3E || id >= 0x46 && id <= 0x4B || id == 0x50 || id >= 0x53 && id <= 0x55
				|| id == 0xA0 || id == 0xA1 || id == 0xA3 || id == 0xAA || id >= 0xAB && id <= 0xB7 || id >= 0xBC && id <= 0xBE;
	}

	/** The reply's field ids: those asked for that PacketDecoder reads (all of the kind's when none), plus forced. */
	static int[] ids(int[] asked, Inst sample, int... forced) {
		List<Integer> r = new ArrayList<Integer>();
		if (asked.length == 0) {
			for (int id : BASIC) r.add(id);
			if (sample == null || sample.option()) for (int id : OPTION) r.add(id);
			else if (sample.type == 3) r.addAll(Arrays.asList(0x08, 0xA3));
		}
		for (int id : asked) if (known(id) && !r.contains(id)) r.add(id);
		for (int id : forced) if (!r.contains(id)) r.add(id);
		int[] a = new int[r.size()];
		for (int k = 0; k < a.length; k++) a[k] = r.get(k);
		return a;
	}

	long value(Inst q, int id) {
		double[] g = q.option() ? greeks(q, q.und.last, q.vol) : new double[6];
		double s = q.option() ? q.und.last * (double) pow10(q.dec - q.und.dec) : 0, k = q.strike * (double) pow10(q.dec - 3);
		long intrinsic = q.option() ? (long) Math.max(0, q.cp == 0 ? s - k : k - s) : 0;
		switch (id) {
			case 0x01: case 0x0E: return q.preClose;
			case 0x02: return q.open;
			case 0x03: return q.high;
			case 0x04: return q.low;
			case 0x05: case 0xA3: return q.last;
			case 0x06: return q.volume;
			case 0x07: return q.amount;
			case 0x08: return q.openInterest;
			case 0x0F: return q.volume == 0 ? q.last : q.amount * pow10(q.dec) / q.mult / q.volume;
			case 0x10: return q.preClose == 0 ? 0 : (q.high - q.low) * 10000L / q.preClose;
			case 0x11: return q.last - q.preClose;
			case 0x12: return volumeRatio(q);
			case 0x17: return q.preClose == 0 ? 0 : (q.last - q.preClose) * 10000L / q.preClose;
			case 0x18: return q.strike;
			case 0x28: return q.floatShares == 0 ? 0 : q.volume * 10000 / q.floatShares;
			case 0x3C: return q.lastVolume;
			case 0x3D: return q.floatShares;
			case 0x46: return q.limitUp();
			case 0x47: return q.limitDown();
			case 0x48: return q.bid(1);
			case 0x49: return q.ask(1);
			case 0xA0: return q.oiChange;
			case 0xAB: case 0xAC: case 0xAD: case 0xAE: case 0xAF: return Math.round(g[id - 0xAA] * 10000);
			case 0xB0: return Math.round(q.vol * 10000);
			case 0xB1: return s == 0 ? 0 : Math.round(((q.cp == 0 ? k + q.last : k - q.last) - s) * 10000 / s * (q.cp == 0 ? 1 : -1));
			case 0xB2: return q.last == 0 ? 0 : Math.round(s * 10000 / q.last);
			case 0xB3: return q.last == 0 ? 0 : Math.round(s * 10000 / q.last * Math.abs(g[1]));
			case 0xB4: return intrinsic;
			case 0xB5: return q.last - intrinsic;
			case 0xB6: return Math.max(1, Math.round(g[0] * pow10(q.dec)));
			case 0xB7: return k == 0 ? 0 : Math.round((q.cp == 0 ? s - k : k - s) * 10000 / k);
			case 0xBD: return q.expiry;
			default: return 0;
		}
	}

	/** Volume per minute so far today against the daily bars' last five days (x10000); 0 without bars. */
	long volumeRatio(Inst q) {
		long past = 0;
		int n = Math.min(5, q.bars.size());
		for (int k = q.bars.size() - n; k < q.bars.size(); k++) past += q.bars.get(k)[5];
		int hhmm = clock / 10000 * 60 + clock / 100 % 100;
		int minutes = Math.max(1, hhmm <= 11 * 60 + 30 ? hhmm - (9 * 60 + 30) : hhmm < 13 * 60 ? 120 : Math.min(240, 120 + hhmm - 13 * 60));
		return past == 0 ? 0 : q.volume * 10000L * 240 * n / minutes / past;
	}

	/** Writes one field of q as PacketDecoder reads it (notice: 16 and 1D carry the notice flags and date). */
	void field(Out o, int id, Inst q, boolean notice) {
		switch (id) {
			case 0x06: case 0x07: case 0x08: case 0x3C: case 0x3D: case 0x3E: case 0x4B: case 0x50: case 0x53: case 0x54: case 0x55:
				o.i64(value(q, id));
				break;
			case 0x09: o.u8(q.market); break;
			case 0x0A: o.str(q.code, 8); break;
			case 0x0B: o.u8(q.type); break;
			case 0x0C: o.str(q.name, 16); break;
			case 0x0D: o.u8(0); break;
			case 0x13: o.u8(q.dec).u16(q.mult); break;
			case 0x16:
				o.u8(q.option() && atTheMoney(q) ? 'H' : 'N').u8(q.option() ? (q.cp == 0 ? 'C' : 'P') : ' ');
				o.u8(notice || q.noticeDate != 0 ? q.flags : 0).u8(0).i32(0);
				break;
			case 0x1B: o.u8((q.flags & 1) != 0 ? 1 : 0); break;
			case 0x1D: o.i32(notice ? q.noticeDate : tradeDate).i32(notice ? 0 : clock); break;
			case 0x1E: o.str(q.name, 32); break;
			case 0x1F: o.u8(q.cp); break;
			case 0x20: o.str(q.contractName, 40); break;
			case 0x2A: o.u16(q.lot()); break;
			case 0x2B: case 0x2C: o.u16(0); break;
			case 0x4A:
				for (int side = 0; side < 2; side++)
					for (int l = 1; l <= 5; l++) o.i32(side == 0 ? q.bid(l) : q.ask(l)).i64(q.depth(l, side));
				break;
			case 0xA0: o.i64(q.oiChange).i32(0).i64(0).u8(0); break;
			case 0xA1: o.i64(q.inner).i64(q.outer); break;
			case 0xAA: o.i32(0).i64(0); break;
			case 0xBE: o.str(q.option() ? q.und.code : "", 16); break;
			default: o.i32((int) value(q, id));
		}
	}

	byte[] record(Inst q, int[] ids, boolean notice) {
		Out o = new Out();
		for (int id : ids) field(o, id, q, notice);
		return o.done();
	}

	Inst unknown(int market, String code) {
		Inst i = new Inst();
		i.market = market;
		i.code = code;
		i.name = "";
		return i;
	}

	// ---- reply bodies ----

	interface Head {
		void write(Out o, int total, int start, int count);
	}

	/** Records split into packages of at most MAX_BODY bytes, each with its own head. */
	static List<byte[]> packages(List<byte[]> records, Head head, int start) {
		List<byte[]> out = new ArrayList<byte[]>();
		int i = 0;
		do {
			int n = 0, size = 0;
			while (i + n < records.size() && (n == 0 || size + records.get(i + n).length < MAX_BODY)) size += records.get(i + n++).length;
			Out o = new Out();
			head.write(o, records.size(), start + i, n);
			for (int k = 0; k < n; k++) o.bytes(records.get(i + k));
			out.add(o.done());
			i += n;
		} while (i < records.size());
		return out;
	}

	static void idList(Out o, int[] ids) {
		o.u8(ids.length);
		for (int id : ids) o.u8(id);
	}

	/** 145/10: [n][ids][values] */
	byte[] single(Inst q, int[] asked) {
		int[] ids = ids(asked, q, 0x09, 0x0A);
		Out o = new Out();
		idList(o, ids);
		return o.bytes(record(q, ids, false)).done();
	}

	/** 145/12 and 36: [u16 count][nFields][ids][records] */
	List<byte[]> list(List<Inst> list, int[] asked) {
		final int[] ids = ids(asked, list.isEmpty() ? null : list.get(0), 0x09, 0x0A);
		List<byte[]> recs = new ArrayList<byte[]>();
		for (Inst q : list) recs.add(record(q, ids, false));
		return packages(recs, new Head() {
			public void write(Out o, int total, int start, int count) {
				o.u16(count);
				idList(o, ids);
			}
		}, 0);
	}

	/** 145/27: [flag][market][code][month][u16 total @14][u16 start][u16 count @18] pad to 32, [nFields @32][ids] */
	List<byte[]> tQuote(final Inst u, final int month, int start, int count, int[] asked, final int flag) {
		List<Inst> rows = chain(u, month);
		final int[] ids = ids(asked, null, 0x09, 0x0A, 0x0C, 0x13, 0x0E, 0x1F, 0x18, 0x16);
		final int total = rows.size();
		rows = rows.subList(Math.min(start, total), count <= 0 ? total : Math.min(total, start + count));
		List<byte[]> recs = new ArrayList<byte[]>();
		for (Inst q : rows) recs.add(record(q, ids, false));
		return packages(recs, new Head() {
			public void write(Out o, int all, int s, int n) {
				o.u8(flag).u8(u == null ? 0 : u.market).str(u == null ? "" : u.code, 8).i32(month).u16(total).u16(s).u16(n).pad(32);
				idList(o, ids);
			}
		}, start);
	}

	/** Calls and puts of an underlying's month, by strike, each call before its put. */
	List<Inst> chain(Inst u, int month) {
		List<Inst> rows = new ArrayList<Inst>();
		if (u == null) return rows;
		List<Integer> ms = months.get(u.code);
		int expiry = ms == null || ms.isEmpty() ? 0 : ms.get(0);
		if (ms != null) {
			for (int m : ms) if (m == month || m / 100 == month) expiry = m;
			if (month >= 0 && month < ms.size()) expiry = ms.get(month);
		}
		for (Inst o : all) if (o.und == u && o.expiry == expiry) rows.add(o);
		Collections.sort(rows, new Comparator<Inst>() {
			public int compare(Inst a, Inst b) { return a.strike != b.strike ? a.strike - b.strike : a.cp - b.cp; }
		});
		return rows;
	}

	/** 145/28 contract table: options filtered by call/put (0 calls, 1 puts), underlying (menuCode) and month index (dateType). */
	List<byte[]> codeTable(final int market, final int requestType, final int filterType, final int filterValue,
			final int sortField, final int sortOrder, int limit, final int dateType, String menuCode, int[] asked) {
		List<Inst> rows = new ArrayList<Inst>();
		for (Inst o : all) {
			if (!o.option() || o.cp != market) continue;
			if (menuCode != null && menuCode.trim().length() > 0 && byCode.containsKey(menuCode.trim()) && !o.und.code.equals(menuCode.trim())) continue;
			List<Integer> ms = months.get(o.und.code);
			if (dateType >= 0 && (dateType >= ms.size() || ms.get(dateType) != o.expiry)) continue;
			rows.add(o);
		}
		sort(rows, sortField, sortOrder);
		if (limit > 0 && rows.size() > limit) rows = rows.subList(0, limit);
		final int[] ids = ids(asked, null, 0x09, 0x0A, 0x0C);
		List<byte[]> recs = new ArrayList<byte[]>();
		for (Inst q : rows) recs.add(record(q, ids, false));
		return packages(recs, new Head() {
			public void write(Out o, int total, int start, int n) {
				o.u8(market).u8(requestType).u8(filterType).i32(filterValue).u8(sortField).u8(sortOrder).u16(n).i32(dateType);
				o.u16(total).u16(start).u16(n).pad(32);
				idList(o, ids);
			}
		}, 0);
	}

	/** Sorts by the column at sort & 0x7F (1-based position in SORT_IDS), ascending with bit 0x80; 0 keeps the order. */
	void sort(List<Inst> rows, int sort, int order) {
		int pos = sort & 0x7F;
		if (pos == 0 || pos > SORT_IDS.length) return;
		final int id = SORT_IDS[pos - 1];
		final int sign = (sort & 0x80) != 0 ? 1 : -1;
		final boolean price = PRICES.contains(id);
		Collections.sort(rows, new Comparator<Inst>() {
			public int compare(Inst a, Inst b) {
				int c = id == 0x0A || id == 0x0C || id == 0x1E ? (id == 0x0A ? a.code.compareTo(b.code) : a.name.compareTo(b.name))
						: price ? Long.compare(value(a, id) * pow10(6 - a.dec), value(b, id) * pow10(6 - b.dec))
						: Long.compare(value(a, id), value(b, id));
				return sign * c;
			}
		});
	}

	/** 145/17: [market][stockType][sortType][u16 start][u16 total][u16 count @7][nFields @9][ids] */
	List<byte[]> sorted(final int market, final int stockType, final int sortType, int start, int count, int[] asked,
			List<Inst> watch) {
		List<Inst> rows = new ArrayList<Inst>();
		if (market == 0) rows.addAll(watch);
		else for (Inst i : all) if (i.market == market && (stockType == 0 || i.type == stockType)) rows.add(i);
		sort(rows, sortType, 0);
		final int total = rows.size();
		rows = rows.subList(Math.min(start, total), count <= 0 ? total : Math.min(total, start + count));
		final int[] ids = ids(asked, rows.isEmpty() ? null : rows.get(0), 0x09, 0x0A, 0x0C, 0x13);
		List<byte[]> recs = new ArrayList<byte[]>();
		for (Inst q : rows) recs.add(record(q, ids, false));
		return packages(recs, new Head() {
			public void write(Out o, int all, int s, int n) {
				o.u8(market).u8(stockType).u8(sortType).u16(s).u16(total).u16(n);
				idList(o, ids);
			}
		}, start);
	}

	/** 145/26: [market][0][u16 total @2][u16 count @4] pad to 16, then (market, code, expiry) per underlying month. */
	byte[] tMenu(int market, int start) {
		List<long[]> entries = new ArrayList<long[]>();
		List<Inst> unds = new ArrayList<Inst>();
		for (Map.Entry<String, List<Integer>> e : months.entrySet()) {
			Inst u = byCode.get(e.getKey());
			if (market != 0 && u.market != market && (u.market == 1 ? 18 : 19) != market) continue;
			for (int m : e.getValue()) {
				unds.add(u);
				entries.add(new long[] {m});
			}
		}
		int from = Math.min(start, entries.size());
		Out o = new Out().u8(market).u8(0).u16(entries.size()).u16(entries.size() - from).pad(16);
		for (int k = from; k < entries.size(); k++) o.u8(unds.get(k).market).str(unds.get(k).code, 8).i32((int) entries.get(k)[0]);
		return o.done();
	}

	/** 145/29 important notices: [0][sha 20][u16 total @21][u16 start][u16 count @25] pad to 32, [nFields @32][ids] */
	List<byte[]> notices(int start, int[] asked) {
		final int[] ids = ids(asked.length == 0 ? new int[] {0x0A, 0x0C} : asked, null, 0x0A, 0x0C, 0x16, 0x1D);
		List<byte[]> recs = new ArrayList<byte[]>();
		StringBuilder all = new StringBuilder();
		for (int k = Math.min(start, notices.size()); k < notices.size(); k++) {
			Inst q = notices.get(k);
			recs.add(record(q, ids, true));
			all.append(q.code).append(q.flags).append(q.noticeDate);
		}
		final byte[] sha = sha(all.toString());
		final int total = notices.size();
		return packages(recs, new Head() {
			public void write(Out o, int n0, int s, int n) {
				o.u8(0).bytes(sha).u16(total).u16(s).u16(n).pad(32);
				idList(o, ids);
			}
		}, start);
	}

	static byte[] sha(String s) {
		try {
			StringBuilder h = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(UTF8))) h.append(String.format("%02x", b));
			return h.substring(0, 20).getBytes(UTF8);
		} catch (Exception e) {
			return new byte[20];
		}
	}

	/**
	 * 145/14 ticks: [market][code][u16 count @9], then 26-byte records, oldest first; time and price of the first are
	 * absolute, of each later one the difference from the one before (the app adds them up).
	 */
	byte[] ticks(Inst q, int count) {
		int n = Math.min(count <= 0 ? 50 : count, q.ticks.size());
		Out o = new Out().u8(q.market).str(q.code, 8).u16(n);
		long time = 0, price = 0;
		for (int k = n - 1; k >= 0; k--) {
			long[] t = q.ticks.get(k);
			o.i32((int) (t[0] - time)).i32((int) (t[1] - price));
			time = t[0];
			price = t[1];
			o.u8(t[3] > 0 ? 1 : t[3] < 0 ? 2 : 0).i64(t[2]).i32((int) t[3]).u8((int) t[4]).i32(0);
		}
		return o.done();
	}

	/**
	 * 145/33 trend: [market][code][u16 total @9][u16 count @11][nFields @13][ids]; ids 01 time 02 price 03 vol 04 amount
	 * 05 average price (4 decimals) 17 total vol 18 open interest.
	 */
	List<byte[]> trend(final Inst q, int start) {
		final int[] ids = {0x01, 0x02, 0x03, 0x04, 0x05, 0x17, 0x18};
		List<byte[]> recs = new ArrayList<byte[]>();
		long vol = 0, amount = 0;
		for (int k = 0; k < q.trend.size(); k++) {
			long[] t = q.trend.get(k);
			vol += t[2];
			amount += t[3];
			if (k < start) continue;
			long avg = vol == 0 ? t[1] * pow10(4 - q.dec) : amount * 10000 / q.mult / vol;
			recs.add(new Out().i32((int) t[0]).i32((int) t[1]).i64(t[2]).i64(t[3]).i32((int) avg).i64(vol).i64(t[4]).done());
		}
		final int total = q.trend.size();
		return packages(recs, new Head() {
			public void write(Out o, int all, int s, int n) {
				o.u8(q.market).str(q.code, 8).u16(total).u16(n);
				idList(o, ids);
			}
		}, start);
	}

	/**
	 * 145/32 K-line: [market][code][period @9][flag][u16 count @11][4 spare][i32 total @17][nFields @21][ids @22].
	 * Periods: 1 day, 2 week, 3 month (from the daily bars and today's), 4/6/7/5 = 5/15/30/60 minutes (from the trend).
	 */
	List<byte[]> kLine(final Inst q, final int period, final int flag) {
		final int[] ids = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x10};
		List<long[]> src = new ArrayList<long[]>();
		int minutes = period == 4 ? 5 : period == 6 ? 15 : period == 7 ? 30 : period == 5 ? 60 : 0;
		if (minutes == 0) {
			src.addAll(q.bars);
			src.add(new long[] {tradeDate, q.open, q.high, q.low, q.last, q.volume, q.amount});
		} else {
			for (long[] t : q.trend) src.add(new long[] {t[0] / 100, t[1], t[1], t[1], t[1], t[2], t[3]});
		}
		List<long[]> bars = new ArrayList<long[]>();
		long[] cur = null;
		for (long[] b : src) {
			long key = minutes > 0 ? bucket(b[0], minutes) : period == 2 ? date((int) b[0]).minusDays(date((int) b[0]).getDayOfWeek().getValue() - 1).toEpochDay()
					: period == 3 ? b[0] / 100 : b[0];
			if (cur == null || cur[7] != key) {
				cur = new long[] {b[0], b[1], b[2], b[3], b[4], 0, 0, key};
				bars.add(cur);
			}
			cur[0] = minutes > 0 ? (tradeDate % 10000) * 10000L + bucket(b[0], minutes) : b[0];
			cur[2] = Math.max(cur[2], b[2]);
			cur[3] = Math.min(cur[3], b[3]);
			cur[4] = b[4];
			cur[5] += b[5];
			cur[6] += b[6] != 0 ? b[6] : money(q, b[4], b[5]);
		}
		List<byte[]> recs = new ArrayList<byte[]>();
		for (long[] b : bars) recs.add(new Out().i32((int) b[0]).i32((int) b[1]).i32((int) b[2]).i32((int) b[3]).i32((int) b[4]).i64(b[5]).i64(b[6]).done());
		final int total = bars.size();
		return packages(recs, new Head() {
			public void write(Out o, int all, int s, int n) {
				o.u8(q.market).str(q.code, 8).u8(period).u8(flag).u16(n).i32(s).i32(total);
				idList(o, ids);
			}
		}, 0);
	}

	/** The end (HHMM) of the minutes-long bar holding HHMM t, counted from 09:30 and 13:00. */
	static long bucket(long hhmm, int minutes) {
		long m = hhmm / 100 * 60 + hhmm % 100;
		long base = m >= 13 * 60 ? 13 * 60 : 9 * 60 + 30;
		long end = base + Math.max(1, (m - base + minutes - 1) / minutes) * minutes;
		return end / 60 * 100 + end % 60;
	}

	/** 145/53 reply: BitReader fields 1 action, 2 user, 5 update flag, 3 date+time, 4 code list. */
	byte[] watchlistReply(String user, String list) {
		byte[] b = new byte[64 + 2 * list.getBytes(UTF8).length + user.getBytes(UTF8).length];
		int p = BitReader.writeInt(b, 0, 1, 1);
		p += BitReader.writeString(b, p, 2, user);
		p += BitReader.writeInt(b, p, 5, 1);
		p += BitReader.writeDateTime(b, p, 3, tradeDate, clock);
		p += BitReader.writeString(b, p, 4, list);
		return Arrays.copyOf(b, p);
	}

	/** Growable big-endian buffer. */
	static final class Out {
		byte[] b = new byte[256];
		int n;

		void need(int k) { if (n + k > b.length) b = Arrays.copyOf(b, Math.max(b.length * 2, n + k)); }

		Out u8(int v) { need(1); b[n++] = (byte) v; return this; }
		Out u16(int v) { need(2); ByteReader.writeShort(b, n, v); n += 2; return this; }
		Out i32(int v) { need(4); ByteReader.writeInt(b, n, v); n += 4; return this; }
		Out i64(long v) { need(8); ByteReader.writeLong(b, n, v); n += 8; return this; }

		/** GBK in len bytes, cut at a character boundary, padded with 0. */
		Out str(String s, int len) {
			s = s == null ? "" : s;
			byte[] d = s.getBytes(GBK);
			while (d.length > len) d = (s = s.substring(0, s.length() - 1)).getBytes(GBK);
			int k = d.length;
			need(len);
			System.arraycopy(d, 0, b, n, k);
			Arrays.fill(b, n + k, n + len, (byte) 0);
			n += len;
			return this;
		}

		Out bytes(byte[] d) { need(d.length); System.arraycopy(d, 0, b, n, d.length); n += d.length; return this; }
		Out pad(int pos) { while (n < pos) u8(0); return this; }
		byte[] done() { return Arrays.copyOf(b, n); }
	}
}
