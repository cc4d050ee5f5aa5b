package com.sellalia.utils;

import com.sellalia.bean.KLine;
import com.sellalia.bean.MaPoint;

import java.util.ArrayList;
import java.util.List;

/** K-line indicators over integer prices. */
public class IndicatorUtils {

	/** MA(n) of the closes for bars start .. start+count-1; a bar with fewer than n bars behind it is not valid. */
	public static List<MaPoint> calcMa(List<KLine> lines, int n, int start, int count) {
		List<MaPoint> points = new ArrayList<>();
		int end = Math.min(start + count, lines.size());
		for (int i = Math.max(start, 0); i < end; i++) {
			MaPoint p = new MaPoint();
			p.valid = n > 0 && i + 1 >= n;
			if (p.valid) {
				long sum = 0;
				for (int j = i - n + 1; j <= i; j++) sum += lines.get(j).close;
				p.value = (int) ((sum + n / 2) / n);
			}
			points.add(p);
		}
		return points;
	}

	/** EMA(n) in place: a[i] = (2 * a[i] + (n - 1) * a[i - 1]) / (n + 1), rounded. */
	public static void calcEma(int[] a, int len, int n) {
		for (int i = 1; i < len; i++) {
			long v = 2L * a[i] + (long) (n - 1) * a[i - 1];
			a[i] = (int) Math.round(v / (double) (n + 1));
		}
	}

	/** SMA(n, weight) in place: a[i] = (weight * a[i] + (n - weight) * a[i - 1]) / n, rounded. */
	public static void calcSma(long[] a, int len, int n, int weight) {
		if (n <= 0) return;
		for (int i = 1; i < len; i++) {
			a[i] = Math.round((weight * a[i] + (n - weight) * a[i - 1]) / (double) n);
		}
	}
}
