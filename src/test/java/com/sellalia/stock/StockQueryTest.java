/*
 * Checks the stock account's query lists: 当日委托 loads 20 rows per page and more on a pull past the
 * end, and 历史委托 filters by the start and end dates picked in its popups. setUp logs account 20001
 * in through the home grid. Each test then places 21 resting orders with placeOrders before
 * openQuery opens the list, so the server holds one row more than a page. awaitReply and pull
 * block until the list's loading cover hides or its refresh ends, so row counts are read only
 * after a reply has been applied.
 */
package com.sellalia.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.LoginForGPActivity;
import com.sellalia.activity.StockHistoryQueryActivity;
import com.sellalia.activity.StockQueryActivity;
import com.sellalia.activity.TradeActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.OrderRequest;
import com.sellalia.view.internal.Mode;
import com.sellalia.view.internal.PullToRefreshScrollView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stock queries (查询 on the stock account home): paged order lists and the dated history. */
@RunWith(RobolectricTestRunner.class)
public class StockQueryTest {
	/**
	 * Runs TradeScreens.Server around each test, so prices stay still unless ticked.
	 */
	@Rule
	public final TradeScreens.Server server = new TradeScreens.Server();
	TradeActivity trade;

	@Before
	public void setUp() throws Exception {
		// Every test starts on TradeActivity after the stock login with account 20001.
		trade = TradeScreens.loginFrom("股票交易", LoginForGPActivity.class, "20001", TradeActivity.class);
	}

	/** 21 resting buy orders of 600000 at 10.00 (below the ask), sent on the logged-in stock link ahead of the query. */
	static void placeOrders() throws Exception {
		QlMobileApp app = QlMobileApp.getInstance();
		// 21 is one past the 20-row page, so the second page holds exactly one row.
		for (int i = 0; i < 21; i++) {
			OrderRequest o = new OrderRequest();
			o.stockCode = "600000";
			o.market = 1;
			o.direction = 1;
			o.wtPrice = "10.00";
			o.wtNum = 100;
			// The holder account is taken for market 1, the same market set on the order.
			o.holderAccount = app.gpAccountInfo.getHolderAccount(1);
			app.mTradegpNet.sendOrder(o, 0, "0");
		}
	}

	StockHistoryQueryActivity openQuery(String name) throws Exception {
		// tv_query opens the query menu; the item is found by its text and clicked through the
		// ListView so that its item listener runs.
		trade.findViewById(R.id.tv_query).performClick();
		StockQueryActivity q = AppDriver.waitForActivity(StockQueryActivity.class, 5000);
		View item = AppDriver.findText(q.getWindow().getDecorView(), name);
		ListView list = (ListView) q.findViewById(R.id.listview);
		// The item view's position also serves as its id in performItemClick.
		int pos = list.getPositionForView(item);
		list.performItemClick(item, pos, pos);
		StockHistoryQueryActivity h = AppDriver.waitForActivity(StockHistoryQueryActivity.class, 5000);
		// Returns only after the first reply has filled the list.
		awaitReply(h);
		return h;
	}

	/** Waits until the list has taken the server's reply (its loading cover hides). */
	static void awaitReply(StockHistoryQueryActivity h) throws Exception {
		TradeScreens.until(() -> h.findViewById(R.id.rl_buffer).getVisibility() == View.GONE);
	}

	static int rows(StockHistoryQueryActivity h) {
		// Counts the adapter's rows rather than the views drawn, so rows beyond the screen are
		// included.
		return ((AdapterView<?>) h.findViewById(R.id.lv_Left)).getAdapter().getCount();
	}

	/** Scrolls the list to its end (or start) and drags on past it, as a pull to load (or refresh). */
	static void pull(StockHistoryQueryActivity h, boolean up) throws Exception {
		PullToRefreshScrollView p = (PullToRefreshScrollView) h.findViewById(R.id.contentScrollView);
		ScrollView s = p.getRefreshableView();
		// Scrolls to the content's bottom for a pull up (load more) or to its top for a pull down
		// (refresh), so the drag goes on past that edge.
		s.scrollTo(0, up ? s.getChildAt(0).getHeight() : 0);
		// A 400 px drag starting at y 300: a pull up ends at -100, a pull down at 700.
		float y0 = 300, y1 = up ? y0 - 400 : y0 + 400;
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		// Four moves of 100 px each, 10 ms apart; for a pull up the y values are 200, 100, 0 and
		// -100.
		for (int i = 1; i <= 4; i++) p.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 4, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y1, 0));
		// Fails at once if the drag did not start a refresh, instead of waiting for one.
		assertTrue("no refresh started", p.isRefreshing());
		// Then waits up to 10 s for the refresh to finish.
		TradeScreens.until(() -> !p.isRefreshing());
	}

	@Test
	public void todaysOrdersPageByTwenty() throws Exception {
		placeOrders();
		StockHistoryQueryActivity h = openQuery("当日委托");
		assertEquals("当日委托", ((TextView) h.findViewById(R.id.tv_title)).getText().toString());
		// The first page holds 20 of the 21 orders.
		assertEquals(20, rows(h));
		pull(h, true);
		// The pull up fetched the 21st row.
		assertEquals(21, rows(h));
		// A third pull finds nothing more and toasts 没有更多数据.
		assertEquals("没有更多数据", TradeScreens.toastAfter(() -> pull(h, true)));
		// After that the view allows only pulls from the start.
		assertEquals(Mode.PULL_FROM_START, ((PullToRefreshScrollView) h.findViewById(R.id.contentScrollView)).getMode());
		pull(h, false);
		// A pull down refresh reloads without losing any of the 21 rows.
		assertEquals(21, rows(h));
	}

	/** Picks a date in the popup a date field opens. */
	static void pickDate(StockHistoryQueryActivity h, int field, LocalDate d) throws Exception {
		h.findViewById(field).performClick();
		// The date field opens a popup, and its DatePicker is found by type in the popup's view
		// tree.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		DatePicker picker = find(popup, DatePicker.class);
		// DatePicker months count from zero, hence getMonthValue() - 1.
		picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		// 确定 in the popup applies the date to the field, as the assertions after each pick show.
		AppDriver.findText(popup, "确定").performClick();
	}

	/**
	 * Depth-first search from v, testing v itself first; returns the first view of cls found, or
	 * null.
	 */
	static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), cls);
				if (t != null) return t;
			}
		}
		return null;
	}

	@Test
	public void historyKeepsTheChosenDates() throws Exception {
		placeOrders();
		StockHistoryQueryActivity h = openQuery("历史委托");
		// The history list shows the date row.
		assertEquals(View.VISIBLE, h.findViewById(R.id.ll_date).getVisibility());
		assertEquals(20, rows(h));
		LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
		pickDate(h, R.id.tv_end, yesterday);
		// The end field shows the picked date in the yyyy年MM月dd日 form.
		assertEquals(yesterday.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), ((TextView) h.findViewById(R.id.tv_end)).getText().toString());
		h.findViewById(R.id.tv_query).performClick();
		awaitReply(h);
		// With the end date set to yesterday, none of today's orders match.
		assertEquals(0, rows(h));
		pickDate(h, R.id.tv_start, today);
		// A start of today after an end of yesterday is refused with a toast.
		assertEquals("结束日期小于开始日期", TradeScreens.toastAfter(() -> h.findViewById(R.id.tv_query).performClick()));
		pickDate(h, R.id.tv_end, today);
		h.findViewById(R.id.tv_query).performClick();
		awaitReply(h);
		// With both dates today, the first page of 20 returns.
		assertEquals(20, rows(h));
	}
}
