/*
 * Computes and draws an option strategy's payoff at expiry. Every setter stores its input and
 * calls update. update finds the kinks and break-even points, reports them as PolicyInfo through
 * the listener, and requests a redraw. The payoff is piecewise linear, so evaluating value at 0,
 * the strikes and the roots finds the extremes up to the top point, and slope decides whether the
 * gain or loss beyond it is unbounded. onDraw plots straight segments between those same points.
 */
package com.sellalia.policy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.bean.StockQuote;
import com.sellalia.model.PolicyInfo;
import com.sellalia.order.OptionPriceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A strategy's profit and loss at expiry over the underlying price: up to two option legs (side 1
 * buy, -1 sell, at the leg's price) and, for the covered strategies, the underlying held at its cost
 * price. Reports break-even prices and the largest gain and loss for the hand count, and draws the
 * payoff line.
 */
public class PolicyView extends View {
	static final String UNLIMITED = "无限";
	static final String NONE = "--";

	/**
	 * Slots 0 and 1 are the two option legs. A side of 0 marks a slot as empty, and value, slope
	 * and breakPoints skip it.
	 */
	final StockQuote[] quotes = new StockQuote[2];
	final int[] sides = new int[2];
	/**
	 * Premiums in each quote's integer units. setLegs seeds them from the counterparty price, and
	 * setLeftPrice or setRightPrice can override them.
	 */
	final int[] prices = new int[2];
	boolean stockLeg;
	/**
	 * NaN means no cost is known. For stockLeg views, ready() stays false until setCbj parses a
	 * number.
	 */
	double cost = Double.NaN;
	int handNum = 1;
	PolicyInfoListener listener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int upColor, downColor, axisColor;
	private final List<Double> points = new ArrayList<Double>();

	public PolicyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		upColor = getResources().getColor(R.color.ql_price_up);
		downColor = getResources().getColor(R.color.ql_price_down);
		axisColor = getResources().getColor(R.color.ql_divider);
		paint.setStrokeWidth(3);
	}

	public void setOnResultListener(PolicyInfoListener listener) {
		this.listener = listener;
		update();
	}

	public void setHandNum(int handNum) {
		this.handNum = handNum;
		update();
	}

	/** Cost price of the underlying held (text, e.g. "2.350"); empty when none is held. */
	public void setCbj(String costPrice) {
		try {
			// Null, blank or non-numeric text all land in the catch and clear the cost.
			cost = Double.parseDouble(costPrice.trim());
		} catch (Exception e) {
			cost = Double.NaN;
		}
		update();
	}

	public void setLeftPrice(int price) {
		prices[0] = price;
		update();
	}

	public void setRightPrice(int price) {
		prices[1] = price;
		update();
	}

	/**
	 * Single-leg alias: sets only the first leg's premium.
	 */
	public void setPrice(int price) {
		setLeftPrice(price);
	}

	/** The first leg's counterparty price, in the quote's integer units. */
	public int getPrice() {
		return OptionPriceUtils.getOpponentPrice(quotes[0], sides[0] > 0);
	}

	void setLegs(StockQuote first, int firstSide, StockQuote second, int secondSide) {
		quotes[0] = first;
		quotes[1] = second;
		// A missing quote forces its side to 0, so value never reads a null quote.
		sides[0] = first == null ? 0 : firstSide;
		sides[1] = second == null ? 0 : secondSide;
		// When the quote is null, getOpponentPrice returns 0.
		prices[0] = OptionPriceUtils.getOpponentPrice(first, firstSide > 0);
		prices[1] = OptionPriceUtils.getOpponentPrice(second, secondSide > 0);
		update();
	}

	private boolean ready() {
		// Needs at least one leg, plus a parsed cost price when the underlying is part of the
		// strategy.
		return (sides[0] != 0 || sides[1] != 0) && !(stockLeg && Double.isNaN(cost));
	}

	private double strike(int i) {
		// Strike is stored in thousandths, so 2350 becomes 2.350.
		return quotes[i].strikePrice / 1000.0;
	}

	private double premium(int i) {
		// The price is scaled down by the quote's decimals; for example, 1234 with 4 decimals
		// gives 0.1234.
		return prices[i] / Math.pow(10, quotes[i].decimals);
	}

	private int multiplier() {
		StockQuote q = quotes[0] != null ? quotes[0] : quotes[1];
		// Contract units come from the first present leg. A null or non-positive value falls back
		// to 1.
		return q == null || q.multiplier == null || q.multiplier <= 0 ? 1 : q.multiplier;
	}

	/** Profit per unit of the underlying at expiry price s. */
	double value(double s) {
		double v = stockLeg ? s - cost : 0;
		for (int i = 0; i < 2; i++) {
			if (sides[i] == 0) continue;
			double k = strike(i);
			// optionType 0 is treated as a call and any other value as a put.
			double intrinsic = quotes[i].optionType == 0 ? Math.max(0, s - k) : Math.max(0, k - s);
			// A bought leg (side 1) adds intrinsic value minus premium, and a sold leg subtracts
			// it. For example, a bought call with strike 2.5 and premium 0.1 gives 0.2-0.1=0.1 at
			// s=2.7.
			v += sides[i] * (intrinsic - premium(i));
		}
		return v;
	}

	/** Slope of the payoff above the highest strike. */
	private double slope() {
		double m = stockLeg ? 1 : 0;
		// Above every strike, puts are flat and each call adds its side to the slope, on top of 1
		// for the held underlying. For a covered call that gives 1-1=0, so the gain is capped.
		for (int i = 0; i < 2; i++) if (sides[i] != 0 && quotes[i].optionType == 0) m += sides[i];
		return m;
	}

	/** 0, the strikes and the break-even prices, ascending. */
	private List<Double> breakPoints(List<Double> roots) {
		List<Double> xs = new ArrayList<Double>();
		xs.add(0.0);
		// Equal strikes are kept once, because contains compares the boxed doubles by value.
		for (int i = 0; i < 2; i++) if (sides[i] != 0 && !xs.contains(strike(i))) xs.add(strike(i));
		Collections.sort(xs);
		double m = slope();
		for (int i = 0; i < xs.size(); i++) {
			double a = xs.get(i), va = value(a);
			// A zero exactly at a kink counts as a break-even, except at price 0.
			if (Math.abs(va) < 1e-9) {
				if (a > 0) roots.add(a);
			} else if (i + 1 < xs.size()) {
				double b = xs.get(i + 1), vb = value(b);
				// Where the sign changes between neighbours, the root is found by linear
				// interpolation. For example, -0.1 at 2.5 and 0.3 at 3.0 give
				// 2.5+0.5*0.1/0.4=2.625.
				if (va * vb < 0) roots.add(a + (b - a) * va / (va - vb));
			} else if (m != 0 && -va / m > 0) {
				roots.add(a - va / m);
			}
		}
		// The merged, sorted points drive both the extremes in update and the plot range in
		// onDraw.
		List<Double> all = new ArrayList<Double>(xs);
		for (Double r : roots) if (!all.contains(r)) all.add(r);
		Collections.sort(all);
		return all;
	}

	private String money(double perUnit) {
		// Scales per-unit profit to the whole position at two decimals. For example, 0.0235 with
		// multiplier 10000 and 2 hands gives 470.00.
		return String.format(Locale.US, "%.2f", perUnit * multiplier() * handNum);
	}

	void update() {
		PolicyInfo info = new PolicyInfo();
		points.clear();
		if (!ready()) {
			// Not ready: empty break-evens, "--" figures, and empty points, so onDraw draws
			// nothing.
			info.profitLoss1 = info.profitLoss2 = "";
			info.bigGains = info.bigLoss = NONE;
		} else {
			List<Double> roots = new ArrayList<Double>();
			points.addAll(breakPoints(roots));
			double max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;
			// The extremes up to the top point lie at these points because the payoff is linear
			// between them.
			for (Double x : points) {
				double v = value(x);
				max = Math.max(max, v);
				min = Math.min(min, v);
			}
			double m = slope();
			// At most two break-evens are reported. They come out ascending because the intervals
			// are scanned left to right and each one yields at most one root.
			info.profitLoss1 = roots.size() > 0 ? String.format(Locale.US, "%.3f", roots.get(0)) : "";
			info.profitLoss2 = roots.size() > 1 ? String.format(Locale.US, "%.3f", roots.get(1)) : "";
			// A rising tail means unbounded gain and a falling tail means unbounded loss;
			// otherwise the extreme is used, floored at 0.
			info.bigGains = m > 0 ? UNLIMITED : money(Math.max(max, 0));
			info.bigLoss = m < 0 ? UNLIMITED : money(Math.max(-min, 0));
		}
		if (listener != null) listener.onPolicyInfo(info);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		// Needs at least one point besides 0, plus a laid-out size.
		if (points.size() < 2 || w == 0 || h == 0) return;
		// The range runs from 80% of the first point after 0 to 120% of the last point. For
		// example, points 0, 2.4 and 2.6 give 1.92 to 3.12.
		double hi = points.get(points.size() - 1) * 1.2;
		double lo = Math.max(0, points.get(1) * 0.8);
		// Guards against a zero-width range, for example when the only point after 0 is itself 0.
		if (hi <= lo) hi = lo + 1;
		List<Double> xs = new ArrayList<Double>();
		xs.add(lo);
		for (Double x : points) if (x > lo && x < hi) xs.add(x);
		xs.add(hi);
		// Starting both bounds at 0 keeps the zero line inside the vertical range.
		double vMax = 0, vMin = 0;
		for (Double x : xs) {
			vMax = Math.max(vMax, value(x));
			vMin = Math.min(vMin, value(x));
		}
		if (vMax - vMin < 1e-9) vMax = vMin + 1;
		float pad = h * 0.1f;
		// Leaves a 10% margin at top and bottom. zero is the pixel row for profit 0, and higher
		// values get smaller y.
		float scaleY = (h - 2 * pad) / (float) (vMax - vMin);
		float scaleX = w / (float) (hi - lo);
		float zero = pad + (float) (vMax * scaleY);
		paint.setColor(axisColor);
		canvas.drawLine(0, zero, w, zero, paint);
		for (int i = 0; i + 1 < xs.size(); i++) {
			double a = xs.get(i), b = xs.get(i + 1);
			// Every root is in points, so no segment changes sign inside, and the sign at its
			// midpoint is the segment's sign.
			paint.setColor(value((a + b) / 2) >= 0 ? upColor : downColor);
			canvas.drawLine((float) ((a - lo) * scaleX), zero - (float) (value(a) * scaleY),
					(float) ((b - lo) * scaleX), zero - (float) (value(b) * scaleY), paint);
		}
	}
}
