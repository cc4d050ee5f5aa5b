package com.sellalia.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.LandscapeActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.bean.KLine;
import com.sellalia.bean.KLineData;
import com.sellalia.bean.TickRecord;
import com.sellalia.bean.TrendData;
import com.sellalia.fragment.DetailFragment;
import com.sellalia.fragment.KLineFragment;
import com.sellalia.fragment.TrendFragment;
import com.sellalia.server.Served;
import com.sellalia.view.KLineFrameLayout;
import com.sellalia.view.KLineView;
import com.sellalia.view.TrendLayout;
import com.sellalia.view.TrendView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chart rules the detail and landscape pages rest on: period mapping, indicator sums, short and empty data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChartRulesTest {
	/**
	 * Index p is at once the dialog position given to pickInDialog, the index into COUNT and
	 * NEWEST, and the assertion message.
	 */
	static final String[] PERIODS = {"5分钟", "15分钟", "30分钟", "60分钟", "日K", "周K"};
	/** IF after five ticks (10:01-10:05): bars and newest bar time of each period (the weeks as the days fall). */
	static final String IF = Served.code("IF2406");
	/**
	 * Bars expected for each period, in PERIODS order; pick ignores the last entry and asks
	 * s.weeks(IF) instead.
	 */
	static final int[] COUNT = {6, 3, 2, 1, 21, 0};
	/**
	 * Expected time of the newest bar, in PERIODS order; the 30- and 60-minute periods both end at
	 * 10:30.
	 */
	static final int[] NEWEST = {Screens.minute(1005), Screens.minute(1015), Screens.minute(1030), Screens.minute(1030), Screens.today(), Screens.today()};
	/**
	 * Set by each test before any screen opens; it stays null in
	 * crosshairBeforeTheFirstQuoteMarksNoMinute, which builds its view by hand.
	 */
	Screens s;

	@After
	public void stop() {
		// The null check lets tests that never create a Screens, or fail before doing so, pass
		// through teardown.
		if (s != null) s.stop();
	}

	/**
	 * The period button is found by the label it shows now, which is the period picked before, so
	 * callers must pass that label. The method then picks position period and waits for the
	 * expected count before checking the count and the newest time.
	 */
	void pick(KLineFrameLayout frame, KLineView k, String shown, int period) throws Exception {
		AppDriver.findText(frame, shown).performClick();
		Screens.pickInDialog(period);
		// The weekly count depends on how the server's days fall into weeks, so it is read back
		// from the server rather than from COUNT.
		final int count = period == 5 ? s.weeks(IF) : COUNT[period];
		Screens.until(() -> k.totalCount == count);
		assertEquals(PERIODS[period], count, k.totalCount);
		assertEquals(PERIODS[period], NEWEST[period], Screens.newest(k));
	}

	@Test
	public void everyPeriodAsksForItsOwnBarsInBothOrientations() throws Exception {
		// COUNT and NEWEST assume the server state built by Screens(5).
		s = new Screens(5);
		SubMainActivity a = s.future("IF2406");
		Screens.tab(a, 3);
		final KLineView k = Screens.kLine(a);
		// The period button lives in the KLineFrameLayout two levels above the KLineView.
		KLineFrameLayout frame = (KLineFrameLayout) k.getParent().getParent();
		// The page opens on daily bars, so 21 (COUNT[4]) must be there before the first pick.
		Screens.until(() -> k.totalCount == 21);
		// For p = 0 the button still reads 日K (index 4) because nothing was picked yet. After that
		// it reads the previous period, for example p = 1 clicks 5分钟 and picks 15分钟.
		for (int p = 0; p < PERIODS.length; p++) pick(frame, k, PERIODS[p == 0 ? 4 : p - 1], p);

		Screens.page(a, KLineFragment.class).getView().findViewById(R.id.tv_Landscape).performClick();
		LandscapeActivity l = AppDriver.waitForActivity(LandscapeActivity.class, 3000);
		final KLineView lk = ((KLineFrameLayout) l.findViewById(R.id.klineView)).getKLineView();
		// Portrait ended on 周K, and the landscape screen opens on that period.
		Screens.until(() -> lk.totalCount == s.weeks(IF));
		assertTrue(l.findViewById(R.id.tv_kline_week).isSelected());
		// The selected tab for each period; the four minute periods share one tab.
		int[] tabs = {R.id.tv_kline_minute, R.id.tv_kline_minute, R.id.tv_kline_minute, R.id.tv_kline_minute, R.id.tv_kline_day, R.id.tv_kline_week};
		for (int p = 0; p < PERIODS.length; p++) {
			// Here p = 0 clicks 周K (index 5), the period landscape opened on.
			pick((KLineFrameLayout) l.findViewById(R.id.klineView), lk, PERIODS[p == 0 ? 5 : p - 1], p);
			assertTrue(PERIODS[p], l.findViewById(tabs[p]).isSelected());
		}
	}

	/** MA(n) of the closes ending at bar end, half up, as the legend prints it (1 decimal). */
	static String ma(List<Integer> closes, int n, int end) {
		// Summed as long so twenty closes cannot overflow an int. Needs end - n + 1 >= 0, or get
		// throws.
		long sum = 0;
		for (int i = end - n + 1; i <= end; i++) sum += closes.get(i);
		// Closes are in tenths: the mean is rounded half up to a whole tenth, then shown with one
		// decimal. Example: a sum of 62503 over 5 is 12500.6, which rounds to 12501 and prints as
		// 1250.1.
		return BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(n), 0, RoundingMode.HALF_UP).movePointLeft(1).toPlainString();
	}

	@Test
	public void legendAndIndicatorLabelsFollowTheBarsShown() throws Exception {
		s = new Screens(5);
		SubMainActivity a = s.future("IF2406");
		Screens.tab(a, 3);
		final KLineView k = Screens.kLine(a);
		KLineFrameLayout frame = (KLineFrameLayout) k.getParent().getParent();
		Screens.until(() -> k.totalCount == 21);
		List<Integer> closes = new ArrayList<Integer>();
		List<Long> volumes = new ArrayList<Long>();
		// Column 4 of a server bar is its close and column 5 its volume.
		for (long[] b : s.rows(IF, "bars")) {
			closes.add((int) b[4]);
			volumes.add(b[5]);
		}
		// Today's bar is built from the instrument's last price and volume, so index 20 is the
		// newest of the 21 bars.
		closes.add(s.intOf(IF, "last"));
		volumes.add((Long) s.inst(IF, "volume"));

		List<String> drawn = Screens.drawn(frame.getKLineView());
		// Before any drag the legend describes the newest bar, index 20.
		assertTrue(drawn.toString(), drawn.contains("MA5: " + ma(closes, 5, 20)));
		assertTrue(drawn.toString(), drawn.contains("MA10: " + ma(closes, 10, 20)));
		assertTrue(drawn.toString(), drawn.contains("MA20: " + ma(closes, 20, 20)));
		assertTrue(drawn.toString(), drawn.contains("成交量:" + volumes.get(20)));

		// wider candles leave room for fewer bars; a drag to the right shows older ones, the labels follow the right edge
		for (int i = 0; i < 5; i++) AppDriver.findText(frame, "+").performClick();
		// Two moves of 30 px from the chart's centre, then a release, shift the legend two bars
		// back, to index 18.
		float x = k.bounds.centerX(), y = k.bounds.centerY();
		Screens.touch(k, MotionEvent.ACTION_DOWN, x, y);
		Screens.touch(k, MotionEvent.ACTION_MOVE, x + 30, y);
		Screens.touch(k, MotionEvent.ACTION_MOVE, x + 60, y);
		Screens.touch(k, MotionEvent.ACTION_UP, x + 60, y);
		drawn = Screens.drawn(frame.getKLineView());
		assertTrue(drawn.toString(), drawn.contains("MA5: " + ma(closes, 5, 18)));
		assertTrue(drawn.toString(), drawn.contains("成交量:" + volumes.get(18)));

		indicatorsDrawTheirLabels(frame);
	}

	/** MACD, KDJ and RSI picked in turn on the indicator button, each drawn with its label. */
	static void indicatorsDrawTheirLabels(KLineFrameLayout frame) throws Exception {
		// Each button label is the indicator picked in the round before, starting from 成交量.
		String[] buttons = {"成交量", "MACD", "KDJ"};
		String[] labels = {"MACD(12,26,9)  D:", "KDJ(9,3,3)  K:", "RSI(6,12)  RSI1:"};
		for (int i = 0; i < 3; i++) {
			AppDriver.findText(frame, buttons[i]).performClick();
			// Dialog positions 1, 2 and 3 give MACD, KDJ and RSI, matching labels[i].
			Screens.pickInDialog(i + 1);
			final String label = labels[i];
			List<String> drawn = Screens.drawn(frame.getKLineView());
			// Only the prefix is compared, because the figures after it depend on the data.
			assertTrue(label + " in " + drawn, drawn.stream().anyMatch(t -> t.startsWith(label)));
		}
	}

	@Test
	public void contractWithoutTradesDrawsItsSingleBarAndNoMinutes() throws Exception {
		// Screens(0) with a chosen contract that has no trades.
		s = new Screens(0);
		Screens.choose(18, "10000001", Served.name("10000001"));
		SubMainActivity a = s.open(SubMainActivity.class, new android.content.Intent().putExtra("sub_index", 2));

		TrendLayout trend = (TrendLayout) Screens.page(a, TrendFragment.class).getView().findViewById(R.id.trendLayout);
		TrendView chart = (TrendView) trend.getChildAt(0);
		// Drawn before and after the touch, as in ContractDetailTest.pointAt; with no minutes
		// nothing is selected and the popup stays hidden.
		Screens.drawn(trend);
		Screens.touch(trend, MotionEvent.ACTION_DOWN, trend.getWidth() / 2f, trend.getHeight() / 4f);
		Screens.drawn(trend);
		Screens.touch(trend, MotionEvent.ACTION_MOVE, trend.getWidth() / 2f, trend.getHeight() / 4f);
		assertNull(chart.selectedPoint);
		assertEquals(View.GONE, trend.getChildAt(1).getVisibility());

		Screens.tab(a, 0);
		ListView ticks = Screens.page(a, DetailFragment.class).getView().findViewById(R.id.lv_detail);
		// An empty detail list may have no adapter at all, so both cases pass.
		assertTrue(ticks.getAdapter() == null || ticks.getAdapter().getCount() == 0);

		Screens.tab(a, 3);
		final KLineView k = Screens.kLine(a);
		KLineFrameLayout frame = (KLineFrameLayout) k.getParent().getParent();
		// With no trades the K-line holds one bar, dated today.
		Screens.until(() -> k.totalCount == 1);
		assertEquals(Screens.today(), Screens.newest(k));
		indicatorsDrawTheirLabels(frame);
	}

	/** A pushed K-line holding one bar at time, all its prices at price. */
	static Message pushedBar(int time, int price) {
		KLineData d = new KLineData();
		KLine bar = new KLine();
		bar.time = time;
		// A flat bar: all four prices equal price.
		bar.open = bar.high = bar.low = bar.close = price;
		d.items.add(bar);
		return Message.obtain(null, 101, 32, 0, d);
	}

	@Test
	public void pushedBarReplacesTheLastOfItsPeriodAndFollowsAnEarlierOne() throws Exception {
		s = new Screens(5);
		SubMainActivity a = s.future("IF2406");
		Screens.tab(a, 3);
		final KLineView k = Screens.kLine(a);
		Screens.until(() -> k.totalCount == 21);
		int last = s.intOf(IF, "last");
		// The day after today in the yyyyMMdd integer form that bar times use; going through
		// LocalDate makes a month end roll over where adding 1 to the integer would not.
		int next = Integer.parseInt(LocalDate.parse(String.valueOf(Screens.today()), DateTimeFormatter.BASIC_ISO_DATE).plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));
		KLineFragment page = Screens.page(a, KLineFragment.class);
		// A pushed bar dated today replaces the last bar, so the count stays at 21.
		page.handleMessage(pushedBar(Screens.today(), last + 1));
		assertEquals(21, k.totalCount);
		// A bar for the next day is appended and becomes the newest.
		page.handleMessage(pushedBar(next, last + 2));
		assertEquals(22, k.totalCount);
		assertEquals(next, Screens.newest(k));

		page.getView().findViewById(R.id.tv_Landscape).performClick();
		LandscapeActivity l = AppDriver.waitForActivity(LandscapeActivity.class, 3000);
		final KLineView lk = LandscapeTest.bars(l);
		// The landscape screen loads its own 21 bars from the server; the bar pushed in portrait
		// is not among them.
		Screens.until(() -> lk.totalCount == 21);
		l.handler.handleMessage(pushedBar(next, last + 2));
		assertEquals(22, lk.totalCount);
		assertEquals(next, Screens.newest(lk));
	}

	@Test
	public void crosshairBeforeTheFirstQuoteMarksNoMinute() {
		TrendView chart = new TrendView(RuntimeEnvironment.getApplication());
		chart.layout(0, 0, 720, 480);
		TrendData minutes = new TrendData();
		// 241 records with only a price set are passed to setTrendData; after a draw with the line
		// shown, no point is selected.
		for (int i = 0; i < 241; i++) {
			TickRecord t = new TickRecord();
			t.price = 1250;
			minutes.records.add(t);
		}
		chart.setTrendData(minutes, 1);
		chart.setShowLine(true, 360);
		Screens.drawn(chart);
		assertNull(chart.selectedPoint);
	}
}
