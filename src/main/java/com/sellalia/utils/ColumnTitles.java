package com.sellalia.utils;

/**
 * Quote columns: a column id is a quote field id of PacketDecoder (meanings as listed on
 * bean.StockQuote); the table gives each its title and how TableDataUtils shows it. A sort byte
 * is the 1-based position in the table, with bit 0x80 set for ascending (clear for descending).
 */
public class ColumnTitles {

	/** Price against the reference, price neutral, price-scaled change by sign, percent (2 decimals) by sign, percent neutral,
	 * volume, 2 decimals neutral, 4 decimals by sign, leverage (4 decimals shown as 3), integer, text. */
	static final int PRICE = 0, PLAIN = 1, CHANGE = 2, RATE = 3, PCT = 4, VOL = 5, D2 = 6, D4 = 7, LEV = 8, INT = 9, TEXT = 10;

	static final int[] IDS = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0C, 0x0E, 0x0F, 0x10, 0x11, 0x12,
			0x13, 0x17, 0x18, 0x1E, 0x28, 0x46, 0x47, 0x48, 0x49, 0xA0, 0xA3, 0xAB, 0xAC, 0xAD, 0xAE, 0xAF,
			0xB0, 0xB1, 0xB2, 0xB3, 0xB4, 0xB5, 0xB6, 0xB7, 0xBD};
	static final String[] TITLES = {"昨收", "开盘", "最高", "最低", "最新", "成交量", "成交额", "持仓量", "市场", "代码", "简称", "昨结", "均价", "振幅", "涨跌", "量比",
			"小数位", "涨跌幅", "行权价", "名称", "换手率", "涨停", "跌停", "买价", "卖价", "增仓", "结算价", "Delta", "Gamma", "Theta", "Vega", "Rho",
			"隐波", "溢价率", "杠杆", "真实杠杆", "内在价值", "时间价值", "理论价", "虚实度", "到期日"};
	static final int[] KINDS = {PLAIN, PRICE, PRICE, PRICE, PRICE, VOL, VOL, VOL, INT, TEXT, TEXT, PLAIN, PRICE, PCT, CHANGE, D4,
			INT, RATE, PLAIN, TEXT, PCT, PRICE, PRICE, PRICE, PRICE, VOL, PLAIN, D4, D4, D4, D4, D4,
			D2, PCT, LEV, LEV, PLAIN, PLAIN, PLAIN, PCT, INT};

	static int indexOf(int id) {
		for (int i = 0; i < IDS.length; i++) if (IDS[i] == id) return i;
		return -1;
	}

	public static String getTitle(int id) {
		int i = indexOf(id);
		return i < 0 ? "--" : TITLES[i];
	}

	public static int toFieldIndex(int id, boolean ascending) {
		int pos = indexOf(id) + 1;
		return ascending ? pos | 0x80 : pos;
	}

	public static int getSortType(int id, boolean ascending) { return toFieldIndex(id, ascending); }
}
