/*
 * Builds one table row for a quote, with each requested column id becoming a ColoredText stored
 * under that id in a SparseArray. For each id, raw fetches the quote field and ColumnTitles gives
 * the column's kind. The kind then selects the decimals, the colouring rule and any percent sign.
 * Ids that either side does not know show "--", and non-numeric fields such as names show as
 * neutral text.
 */
package com.sellalia.utils;

import android.content.Context;
import android.util.SparseArray;

import com.anxin.qqb.R;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.StockQuote;

import java.util.List;

/** Table rows of a quote: one ColoredText per column id, shown as ColumnTitles describes it. */
public class TableDataUtils {

	public static SparseArray<ColoredText> buildRow(Context ctx, StockQuote q, List<Integer> columns) {
		SparseArray<ColoredText> row = new SparseArray<>();
		// A repeated id is built again and overwrites the same key.
		for (Integer id : columns) row.put(id, cell(ctx, q, id));
		return row;
	}

	private static ColoredText cell(Context ctx, StockQuote q, int id) {
		int i = ColumnTitles.indexOf(id);
		Object raw = raw(q, id);
		if (i < 0 || raw == null) return StringUtils.colored("--", ctx, R.color.utils_price_equal, StringUtils.NONE);
		if (!(raw instanceof Number)) return StringUtils.colored(raw.toString(), ctx, R.color.utils_price_equal, StringUtils.EQUAL);
		long v = ((Number) raw).longValue();
		// The strike (0x18) always has three decimals; every other field uses the quote's own
		// decimal count.
		int dec = id == 0x18 ? 3 : q.decimals;
		switch (ColumnTitles.KINDS[i]) {
			case ColumnTitles.PRICE:
				// Prices are coloured against the previous close for markets 1 and 2, and against
				// the previous settlement for any other market.
				return StringUtils.formatPrice(ctx, v, q.market == 1 || q.market == 2 ? q.preClose : q.preSettle, dec, dec);
			case ColumnTitles.PLAIN:
				return StringUtils.formatPrice(ctx, v, dec, dec, false);
			case ColumnTitles.CHANGE:
				return StringUtils.formatPrice(ctx, v, dec, dec, true);
			case ColumnTitles.RATE:
			case ColumnTitles.PCT:
				// RATE and PCT are both two-decimal percentages, but only RATE takes its colour
				// from the sign.
				ColoredText ct = StringUtils.formatPrice(ctx, v, 2, 2, ColumnTitles.KINDS[i] == ColumnTitles.RATE);
				ct.text += "%";
				return ct;
			case ColumnTitles.VOL:
				// Volumes are shortened to 万 or 亿 and always use the volume colour, with no trend.
				return StringUtils.colored(VolumeFormatter.format(v, 1), ctx, R.color.utils_volume, StringUtils.EQUAL);
			case ColumnTitles.D2:
				return StringUtils.formatPrice(ctx, v, 2, 2, false);
			case ColumnTitles.D4:
				return StringUtils.formatPrice(ctx, v, 4, 4, true);
			case ColumnTitles.LEV:
				// LEV shows three of its four decimals, rounded half up: 12345 becomes "1.235".
				return StringUtils.formatPrice(ctx, v, 4, 3, false);
			default:
				return StringUtils.colored(String.valueOf(v), ctx, R.color.utils_price_equal, StringUtils.EQUAL);
		}
	}

	/** The value of a quote field id (see bean.StockQuote). */
	private static Object raw(StockQuote q, int id) {
		// Ids without a case return null and so show "--"; 0x0C and 0x1E both read the name.
		switch (id) {
			case 0x01: return q.preClose;
			case 0x02: return q.open;
			case 0x03: return q.high;
			case 0x04: return q.low;
			case 0x05: return q.lastPrice;
			case 0x06: return q.totalVolume;
			case 0x07: return q.amount;
			case 0x08: return q.openInterest;
			case 0x09: return q.market;
			case 0x0A: return q.code;
			case 0x0C: case 0x1E: return q.name;
			case 0x0E: return q.preSettle;
			case 0x0F: return q.averagePrice;
			case 0x10: return q.amplitude;
			case 0x11: return q.change;
			case 0x12: return q.volumeRatio;
			case 0x13: return q.decimals;
			case 0x17: return q.changeRate;
			case 0x18: return q.strikePrice;
			case 0x28: return q.turnoverRate;
			case 0x46: return q.limitUp;
			case 0x47: return q.limitDown;
			case 0x48: return q.buyPrice;
			case 0x49: return q.sellPrice;
			case 0xA0: return q.fieldA0First;
			case 0xA3: return q.settlePrice;
			case 0xAB: return q.delta;
			case 0xAC: return q.gamma;
			case 0xAD: return q.theta;
			case 0xAE: return q.vega;
			case 0xAF: return q.rho;
			case 0xB0: return q.impliedVolatility;
			case 0xB1: return q.premium;
			case 0xB2: return q.leverage;
			case 0xB3: return q.realLeverage;
			case 0xB4: return q.intrinsicValue;
			case 0xB5: return q.timeValue;
			case 0xB6: return q.theoreticalPrice;
			case 0xB7: return q.moneyness;
			case 0xBD: return q.expireDate;
			default: return null;
		}
	}
}
