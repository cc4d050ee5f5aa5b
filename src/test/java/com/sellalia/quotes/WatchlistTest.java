/*
 * Checks the watchlist in three places: the main screen's 自选 tab, the MyChooseActivity screen
 * opened from the home grid, and the ManageZxActivity drag-sort manager. Quotes is built with
 * saved "market,code" entries, so the tab starts from the zx_data pref. The tests compare rows
 * with the server's prices and check the intents and stored HyInfo that a tap and a long press
 * give. They scroll the header strip and check that the rows follow, and tap column headers to
 * sort. In the manager they drag and fling rows away, then check the order written back to zx_data
 * and shown on the tab again.
 */
package com.sellalia.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.ManageZxActivity;
import com.sellalia.activity.MyChooseActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.bean.HyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The watchlist tab and 自选商品 screen, its header sort and the drag-sort manager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WatchlistTest {
	private Quotes q;

	@After
	public void tearDown() {
		if (q != null) q.stop();
	}

	/**
	 * Reads the TextView id of each shown row, in screen order.
	 */
	private static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) out.add(Quotes.text(list.getChildAt(i), id));
		return out;
	}

	/** The 最新 cell (first column) of each shown row. */
	private static List<Double> lastPrices(ListView list) {
		// Parses each row's first ll_group text as a number; a non-numeric text throws, which
		// fails the surrounding await.
		List<Double> out = new ArrayList<Double>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View cells = list.getChildAt(i).findViewById(R.id.ll_group);
			out.add(Double.valueOf(Quotes.texts(cells).get(0)));
		}
		return out;
	}

	/**
	 * Sorts a copy and compares it with the shown order; [3.1, 2.0, 1.5] under reverseOrder sorts
	 * to itself, so it passes.
	 */
	private static boolean isSorted(List<Double> shown, java.util.Comparator<Double> order) {
		List<Double> sorted = new ArrayList<Double>(shown);
		Collections.sort(sorted, order);
		// Requiring three rows keeps an empty or half-loaded list from counting as sorted.
		return shown.size() == 3 && sorted.equals(shown);
	}

	@Test
	public void tabShowsServerQuotesOfSavedCodesAndHeaderSorts() throws Exception {
		// Three saved entries as "market,code"; Quotes writes them to zx_data and loads them
		// before the app starts.
		q = new Quotes("1,510050", "1,600000", "2,000001");
		q.tab("自选");
		final ListView list = (ListView) q.main.findViewById(R.id.lv_zx);
		Quotes.await("the watchlist rows", () -> list.getChildCount() == 3);
		assertEquals(Arrays.asList("510050", "600000", "000001"), column(list, R.id.tv_code));
		assertEquals(Arrays.asList("50ETF", "浦发银行", "平安银行"), column(list, R.id.tv_name));
		View etfCells = list.getChildAt(0).findViewById(R.id.ll_group);
		assertEquals(q.price("510050", "last"), Quotes.texts(etfCells).get(0));
		assertEquals(q.price("600000", "last"), Quotes.texts(list.getChildAt(1).findViewById(R.id.ll_group)).get(0));
		// Once quotes arrive, the names are written back into zx_data.
		assertTrue(q.app.spUtils.getString("zx_data").contains("浦发银行"));

		// Drains earlier intents so each started() below belongs to the tap just made.
		Quotes.started();
		list.getChildAt(0).performClick();
		Intent quote = Quotes.started();
		assertEquals(SubMainActivity.class.getName(), quote.getComponent().getClassName());
		assertEquals(2, quote.getIntExtra("sub_index", -1));
		assertEquals("510050", Quotes.hyinfo().code);
		// performLongClick returns true only if a listener consumed the press.
		assertTrue("the shipped config keeps stock orders", list.getChildAt(1).performLongClick());
		Intent order = Quotes.started();
		assertEquals(4, order.getIntExtra("sub_index", -1));
		HyInfo stock = Quotes.hyinfo();
		// The market is compared as a string so that all three fields fit in one list.
		assertEquals(Arrays.asList("600000", "浦发银行", "1"), Arrays.asList(stock.code, stock.name, String.valueOf(stock.market)));

		HorizontalScrollView strip = (HorizontalScrollView) q.main.findViewById(R.id.hsvc);
		long t = SystemClock.uptimeMillis();
		// A drag from x 400 to 200 in 100 px steps moves the content left, so scrollX must grow
		// above 0.
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 20, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 20, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 20, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200, 20, 0));
		assertTrue("the header strip scrolled", strip.getScrollX() > 0);
		// Each row has its own hsvc strip, which must sit at the header's scrollX.
		for (int i = 0; i < 3; i++) {
			assertEquals("row " + i + " follows the header", strip.getScrollX(), list.getChildAt(i).findViewById(R.id.hsvc).getScrollX());
		}
		strip.scrollTo(0, 0);

		View header = (View) AppDriver.findText(q.main.findViewById(R.id.ll_group), "最新").getParent();
		header.performClick();
		// The first tap on 最新 sorts high to low; the rows redraw asynchronously, so the test
		// waits.
		Quotes.await("first tap sorts high to low", () -> isSorted(lastPrices(list), Collections.<Double>reverseOrder()));
		header.performClick();
		Quotes.await("second tap sorts low to high", () -> isSorted(lastPrices(list), java.util.Comparator.<Double>naturalOrder()));

		TextView last = AppDriver.findText(header, "最新");
		// Index 2 of getCompoundDrawables is the right-hand drawable, the sort arrow.
		assertNotNull("the sorted column shows its arrow", last.getCompoundDrawables()[2]);
		View change = (View) AppDriver.findText(q.main.findViewById(R.id.ll_group), "涨跌").getParent();
		change.performClick();
		// Sorting by 涨跌 removes the arrow from 最新 and resets its header background to the field
		// colour.
		assertNull("another column's sort clears the arrow", last.getCompoundDrawables()[2]);
		assertEquals(q.main.getResources().getColor(R.color.ql_hybj_filed_bg), ((ColorDrawable) header.getBackground()).getColor());
		assertNotNull(AppDriver.findText(change, "涨跌").getCompoundDrawables()[2]);
	}

	@Test
	public void emptyWatchlistShowsNoRowsFromTheGridScreen() throws Exception {
		q = new Quotes();
		q.grid("自选商品");
		MyChooseActivity screen = Quotes.opened(MyChooseActivity.class).get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_back).getVisibility());
		// With no saved entries, the test waits until the empty reply is saved as "[]".
		Quotes.await("the empty reply is saved", () -> "[]".equals(q.app.spUtils.getString("zx_data")));
		// getCount reads the adapter, so this counts rows that were not laid out as well.
		assertEquals(0, ((ListView) screen.findViewById(R.id.lv_zx)).getCount());
	}

	@Test
	public void managerDragsAndFlingsAwayRowsAndSavesTheOrder() throws Exception {
		q = new Quotes("1,510050", "1,600000", "2,000001");
		q.tab("自选");
		// Waits until the names are saved, so the manager can list them.
		Quotes.await("names saved with the quotes", () -> q.app.spUtils.getString("zx_data").contains("平安银行"));
		q.main.findViewById(R.id.tv_right).performClick();
		ActivityController<ManageZxActivity> controller = Quotes.opened(ManageZxActivity.class);
		ManageZxActivity manage = controller.get();
		ListView list = (ListView) manage.findViewById(R.id.dslv);
		assertEquals(Arrays.asList("50ETF", "浦发银行", "平安银行"), column(list, R.id.tv_name));

		// Moves row 0 (50ETF) onto row 2, leaving it last.
		Quotes.drag(list, 0, 2);
		assertEquals(Arrays.asList("浦发银行", "平安银行", "50ETF"), column(list, R.id.tv_name));

		// A fast horizontal swipe across row 0, which after the drag is 浦发银行, from x 10 to the far
		// edge within 40 ms, flings it away.
		float rowY = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, rowY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, rowY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, list.getWidth() - 10, rowY, 0));
		AppDriver.pump(300);
		assertEquals(Arrays.asList("平安银行", "50ETF"), column(list, R.id.tv_name));

		// Back finishes the screen; zx_data is read only after destroy, so whatever the screen
		// saves on leaving is included.
		manage.findViewById(R.id.tv_back).performClick();
		assertTrue(manage.isFinishing());
		controller.pause().stop().destroy();
		String saved = q.app.spUtils.getString("zx_data");
		// The saved JSON must keep 000001 before 510050 and no longer contain 600000.
		assertTrue(saved, saved.indexOf("000001") >= 0 && saved.indexOf("000001") < saved.indexOf("510050") && !saved.contains("600000"));

		// Leaving the tab and coming back makes it show the list as the manager left it.
		q.tab("首页");
		q.tab("自选");
		final ListView zx = (ListView) q.main.findViewById(R.id.lv_zx);
		Quotes.await("the tab shows the managed list", () -> Arrays.asList("000001", "510050").equals(column(zx, R.id.tv_code)));
	}
}
