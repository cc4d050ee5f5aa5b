/*
 * Opens the stock and futures market lists from the main screen's grid and checks their order
 * after header taps, reading the codes from the left list's adapter. fromGrid climbs from a title
 * to its grid cell and clicks that position. sortBy taps a header and polls until the codes match,
 * so each sort must give a distinct expected order or the wait passes at once.
 */
package com.sellalia.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.bean.StockQuote;
import com.sellalia.futures.QLFuturesMainActivity;
import com.sellalia.server.Served;
import com.sellalia.stockmarket.StockMarketActivity;
import com.sellalia.view.internal.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stock and futures market lists from the home grid, sorted by a header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketListTest {
	Screens s;

	@After
	public void stop() {
		if (s != null) s.stop();
	}

	<T extends Activity> T fromGrid(String title, Class<T> cls) throws Exception {
		// s.main is the main screen whose grid holds the titles.
		View v = AppDriver.findText(s.main.getWindow().getDecorView(), title);
		while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		AdapterView<?> grid = (AdapterView<?>) v.getParent();
		// Clicks the grid position of the cell that holds the title.
		shadowOf(grid).performItemClick(grid.getPositionForView(v));
		T a = AppDriver.waitForActivity(cls, 3000);
		assertNotNull(a);
		return a;
	}

	/**
	 * Each row of the left list is one StockQuote; the price cells are in content_right.
	 */
	static List<StockQuote> rows(Activity a) {
		ListView left = a.findViewById(R.id.content_Left);
		List<StockQuote> out = new ArrayList<StockQuote>();
		for (int i = 0; i < left.getAdapter().getCount(); i++) out.add((StockQuote) left.getAdapter().getItem(i));
		return out;
	}

	/**
	 * Codes joined by commas in list order, with no trailing comma.
	 */
	static String codes(Activity a) {
		StringBuilder b = new StringBuilder();
		for (StockQuote q : rows(a)) b.append(b.length() == 0 ? "" : ",").append(q.code);
		return b.toString();
	}

	/** Taps header text and waits for the list in the order it asks for. */
	static void sortBy(Activity a, String header, String codes) throws Exception {
		AppDriver.findText(a.getWindow().getDecorView(), header).performClick();
		Screens.until(() -> codes.equals(codes(a)));
		assertEquals(codes, codes(a));
	}

	@Test
	public void stockListSortsByHeader() throws Exception {
		s = new Screens(0);
		StockMarketActivity a = fromGrid("股票行情", StockMarketActivity.class);
		Screens.until(() -> !rows(a).isEmpty());
		assertEquals("股票行情", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// The server's order before any sort.
		assertEquals("600000,601318", codes(a));
		List<String> cells = AppDriver.visibleTexts(a.findViewById(R.id.content_right));
		// The first right cell is the last price of 600000, with two decimals.
		assertEquals(Screens.price(s.intOf("600000", "last"), 2), cells.get(0));

		// 最新 high to low, then low to high; the arrow shows the direction
		sortBy(a, "最新", "601318,600000");
		assertNotNull(AppDriver.findText(a.getWindow().getDecorView(), "最新↓"));
		sortBy(a, "最新↓", "600000,601318");
		assertNotNull(AppDriver.findText(a.getWindow().getDecorView(), "最新↑"));
		// Sorting by another header drops the arrow from 最新.
		sortBy(a, "成交量", "600000,601318");
		assertNotNull(AppDriver.findText(a.getWindow().getDecorView(), "最新"));

		// another market title keeps the sort and lists that market
		sortBy(a, "基金", "510050,510300");
		// The chosen market title turns red.
		assertEquals(Color.RED, AppDriver.findText(a.getWindow().getDecorView(), "基金").getCurrentTextColor());
		sortBy(a, "深A", "000001");
	}

	@Test
	public void futuresListSortsLoadsMoreAndClearsTheSort() throws Exception {
		s = new Screens(3);
		QLFuturesMainActivity a = fromGrid("期货行情", QLFuturesMainActivity.class);
		Screens.until(() -> !rows(a).isEmpty());
		// byCode is the server's order; ihFirst is the reverse.
		String byCode = Served.code("IF2406") + "," + Served.code("IH2406"), ihFirst = Served.code("IH2406") + "," + Served.code("IF2406");
		assertEquals(byCode, codes(a));

		// The first tap on 最新 keeps IF first; the second reverses the order.
		sortBy(a, "最新", byCode);
		sortBy(a, "最新↓", ihFirst);

		// pulled up past the footer: the list asks again for more rows and the footer comes back when they arrive
		PullToRefreshScrollView pull = a.findViewById(R.id.contentScrollView);
		// A drag up from 80% of the height over 70% of it, in ten steps, pulls past the footer.
		float x = pull.getWidth() / 2f, y = pull.getHeight() * 0.8f;
		Screens.touch(pull, MotionEvent.ACTION_DOWN, x, y);
		for (int step = 1; step <= 10; step++) Screens.touch(pull, MotionEvent.ACTION_MOVE, x, y - step * pull.getHeight() * 0.07f);
		Screens.touch(pull, MotionEvent.ACTION_UP, x, y - pull.getHeight() * 0.7f);
		assertTrue(pull.isRefreshing());
		assertNotNull(AppDriver.findText(pull, "正在加载中..."));
		Screens.until(() -> !pull.isRefreshing());
		assertFalse(pull.isRefreshing());
		assertNotNull(AppDriver.findText(pull, "上拉加载股票"));
		// Rows loaded by the pull keep the descending order.
		assertEquals(ihFirst, codes(a));

		// 名称 drops the sort: the server's order again, no arrow
		sortBy(a, "名称", byCode);
		assertNotNull(AppDriver.findText(a.getWindow().getDecorView(), "最新"));
		sortBy(a, "全部期货", byCode);
		// The title's colour changes after the list reloads, so it is polled.
		Screens.until(() -> AppDriver.findText(a.getWindow().getDecorView(), "全部期货").getCurrentTextColor() == Color.RED);
		assertEquals(Color.RED, AppDriver.findText(a.getWindow().getDecorView(), "全部期货").getCurrentTextColor());
	}
}
