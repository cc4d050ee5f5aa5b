package com.sellalia.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.AppDriver;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.DetailRecord;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.KLine;
import com.sellalia.fragment.DetailFragment;
import com.sellalia.fragment.DishFragment;
import com.sellalia.fragment.MenuRightFragment;
import com.sellalia.fragment.TrendFragment;
import com.sellalia.server.Served;
import com.sellalia.view.KLineView;
import com.sellalia.view.TrendLayout;
import com.sellalia.view.TrendView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The contract detail screen opened as the quote screens open it, its pages, right menu and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContractDetailTest {
	/**
	 * The code the server serves for IF2406; it keys the server rows and the expected title.
	 */
	static final String IF = Served.code("IF2406");
	Screens s;

	@After
	public void stop() {
		if (s != null) s.stop();
	}

	static TrendLayout trend(SubMainActivity a) {
		return (TrendLayout) Screens.page(a, TrendFragment.class).getView().findViewById(R.id.trendLayout);
	}

	/** The minute under a finger at x of the trend chart (the chart drawn before and after, as on screen). */
	static TrendView pointAt(TrendLayout trend, float x) {
		TrendView chart = (TrendView) trend.getChildAt(0);
		Screens.drawn(trend);
		Screens.touch(trend, MotionEvent.ACTION_DOWN, x, (chart.gridSpacer + chart.upperGridBottom) / 2);
		Screens.drawn(trend);
		return chart;
	}

	@Test
	public void detailOpensPagesWithTheServersTrendTicksAndDepth() throws Exception {
		s = new Screens(5);
		SubMainActivity a = s.future("IF2406");
		// The title is the served name, a space, then the code.
		assertEquals(Served.name(IF) + " " + IF, ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

		// 分时: the first and the newest minute of the server's trend, and a pushed trade opens the next minute
		final TrendLayout trend = trend(a);
		final TrendView chart = (TrendView) trend.getChildAt(0);
		// lastX turns positive once the line has been drawn, so the touches below hit a laid-out
		// chart.
		Screens.until(() -> Screens.drawn(trend) != null && chart.lastX > 0);
		List<long[]> minutes = s.rows(IF, "trend");
		// A touch one pixel past a sixth of the width is expected to select 09:30, the first
		// server minute; column 1 of a trend row is its price.
		pointAt(trend, 1 + trend.getWidth() / 6f);
		assertEquals("09:30", chart.selectedPoint.time);
		assertEquals(minutes.get(0)[1], chart.selectedPoint.price);
		// A tick adds a trade, so lastX must move past its old value before the next check.
		final float before = chart.lastX;
		s.server.tick();
		Screens.until(() -> Screens.drawn(trend) != null && chart.lastX > before);
		pointAt(trend, trend.getWidth() - 20);
		// Columns 1 and 2 of a trend row are price and volume; the newest is expected at 10:06.
		long[] newest = minutes.get(minutes.size() - 1);
		assertEquals("10:06", chart.selectedPoint.time);
		assertEquals(newest[1], chart.selectedPoint.price);
		assertEquals(newest[2], chart.selectedPoint.volume);

		// 明细: the server's ticks oldest first (times and prices summed from the deltas), then a pushed trade at the end
		Screens.tab(a, 0);
		// The detail list is compared with the server's tick rows.
		final ListView rows = Screens.page(a, DetailFragment.class).getView().findViewById(R.id.lv_detail);
		final List<long[]> ticks = s.rows(IF, "ticks");
		Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == ticks.size());
		assertEquals(ticks.size(), rows.getAdapter().getCount());
		for (int i = 0; i < ticks.size(); i++) {
			DetailRecord r = (DetailRecord) rows.getAdapter().getItem(i);
			// Row i of the list matches server row size - 1 - i. With five ticks, list row 0 is
			// server row 4.
			assertEquals(ticks.get(ticks.size() - 1 - i)[0], r.time);
			assertEquals(ticks.get(ticks.size() - 1 - i)[1], r.price);
		}
		// The count before the tick, so the wait below sees the added row.
		final int shown = ticks.size();
		s.server.tick();
		Screens.until(() -> rows.getAdapter().getCount() > shown);
		// The pushed trade is the list's last row and is compared with server row 0.
		DetailRecord pushed = (DetailRecord) rows.getAdapter().getItem(rows.getAdapter().getCount() - 1);
		assertEquals(ticks.get(0)[0], pushed.time);
		assertEquals(ticks.get(0)[1], pushed.price);
		assertEquals(ticks.get(0)[2], pushed.volume);

		// 盘口: five levels a side one price step apart around the last price
		Screens.tab(a, 1);
		final View dish = Screens.page(a, DishFragment.class).getView();
		// The depth cells show "----" until the first quote arrives.
		Screens.until(() -> !"----".equals(Screens.after(dish, "买一", 1).get(0)));
		int last = s.intOf(IF, "last");
		// Screens.price(v, 1) formats an integer price with one decimal; bids step down from last
		// and asks step up.
		assertEquals(Screens.price(last - 1, 1), Screens.after(dish, "买一", 1).get(0));
		assertEquals(Screens.price(last - 5, 1), Screens.after(dish, "买五", 1).get(0));
		assertEquals(Screens.price(last + 1, 1), Screens.after(dish, "卖一", 1).get(0));

		// K线: the 20 daily bars of the past days and today's, the oldest at the left end, the newest at the right
		Screens.tab(a, 3);
		final KLineView k = Screens.kLine(a);
		Screens.until(() -> k.totalCount == 21);
		assertEquals(21, k.totalCount);
		// A tap two pixels inside the right edge selects the newest bar, today's, whose close is
		// the last price.
		Screens.tap(k, k.bounds.right - 2, k.bounds.centerY());
		KLine bar = k.getCurrentKLine();
		assertEquals(Screens.today(), bar.time);
		assertEquals(last, bar.close);
		Screens.until(() -> AppDriver.visibleTexts((View) k.getParent()).contains("时间"));
		// The panel prints the bar's yyyyMMdd time in ISO form (yyyy-MM-dd).
		assertEquals(LocalDate.parse(String.valueOf(Screens.today()), DateTimeFormatter.BASIC_ISO_DATE).toString(), Screens.after((View) k.getParent(), "时间", 1).get(0));
		// Near the left edge sits the oldest bar, server bars row 0: column 0 is its time and
		// column 4 its close.
		Screens.tap(k, k.bounds.left + 2, k.bounds.centerY());
		bar = k.getCurrentKLine();
		assertEquals(s.rows(IF, "bars").get(0)[0], bar.time);
		assertEquals(s.rows(IF, "bars").get(0)[4], bar.close);
	}

	@Test
	public void touchOutsideTheChartHidesItsCrosshair() throws Exception {
		s = new Screens(5);
		SubMainActivity a = s.future("IF2406");
		final TrendLayout trend = trend(a);
		// Child 1 of the trend layout is the popup that follows the crosshair.
		View popup = trend.getChildAt(1);
		Screens.until(() -> Screens.drawn(trend) != null && ((TrendView) trend.getChildAt(0)).lastX > 0);
		pointAt(trend, trend.getWidth() - 20);
		// A move after the down keeps the popup shown.
		Screens.touch(trend, MotionEvent.ACTION_MOVE, trend.getWidth() - 20, trend.getHeight() / 4f);
		assertEquals(View.VISIBLE, popup.getVisibility());
		// A tap at (10, 10) on the decor view lands outside the chart and must hide the popup.
		Screens.tap(a.getWindow().getDecorView(), 10, 10);
		assertEquals(View.GONE, popup.getVisibility());

		Screens.tab(a, 3);
		final KLineView k = Screens.kLine(a);
		Screens.until(() -> k.totalCount > 0);
		// The K-line's info panel is the second child of the KLineView's parent.
		View panel = ((ViewGroup) k.getParent()).getChildAt(1);
		Screens.tap(k, k.bounds.right - 2, k.bounds.centerY());
		assertTrue(k.showCrosshair);
		assertEquals(View.VISIBLE, panel.getVisibility());
		Screens.tap(a.getWindow().getDecorView(), 10, 10);
		assertFalse(k.showCrosshair);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void rightMenuAddsAndRemovesTheContract() throws Exception {
		s = new Screens(0);
		SubMainActivity a = s.future("IF2406");
		QlMobileApp app = QlMobileApp.getInstance();
		final DrawerLayout drawer = a.findViewById(R.id.id_drawerLayout);
		a.findViewById(R.id.iv_more).performClick();
		// The drawer only reports open after frames are drawn, so drawing is part of the wait.
		Screens.until(() -> Screens.drawn(a.getWindow().getDecorView()) != null && drawer.isDrawerOpen(GravityCompat.END));
		assertTrue(drawer.isDrawerOpen(GravityCompat.END));
		final ListView menu = a.findViewById(R.id.lv_menu);
		// Row 0 of the menu toggles between adding and removing, and its label shows which action
		// is next.
		assertEquals("加入自选", menu.getAdapter().getItem(0));
		Shadows.shadowOf(menu).performItemClick(0);
		Screens.until(() -> "删除自选".equals(menu.getAdapter().getItem(0)));
		assertEquals("删除自选", menu.getAdapter().getItem(0));
		// Adding stores the code in the app's code list and in the saved "zx_data" string;
		// removing empties the list.
		assertEquals("7," + IF, app.getZxCodeList());
		assertTrue(app.spUtils.getString("zx_data").contains(IF));
		Shadows.shadowOf(menu).performItemClick(0);
		Screens.until(() -> "加入自选".equals(menu.getAdapter().getItem(0)));
		assertEquals("加入自选", menu.getAdapter().getItem(0));
		assertEquals("", app.getZxCodeList());

		// tv_back in the right menu fragment closes the drawer.
		Screens.page(a, MenuRightFragment.class).getView().findViewById(R.id.tv_back).performClick();
		Screens.until(() -> Screens.drawn(a.getWindow().getDecorView()) != null && !drawer.isDrawerOpen(GravityCompat.END));
		assertFalse(drawer.isDrawerOpen(GravityCompat.END));
	}

	@Test
	public void searchOpensTheContractFound() throws Exception {
		s = new Screens(0);
		SubMainActivity a = s.future("IF2406");
		Screens.tab(a, 0);
		a.findViewById(R.id.iv_search).performClick();
		EditText code = a.findViewById(R.id.et_search);
		// An unknown code shows a toast and leaves the screen open.
		code.setText("888888");
		a.findViewById(R.id.tv_search_ok).performClick();
		assertEquals("未找到该合约", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		code.setText("510050");
		a.findViewById(R.id.tv_search_ok).performClick();
		// A found code finishes this screen and starts a new SubMainActivity on page 0.
		assertTrue(a.isFinishing());
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(SubMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("sub_index", -1));
		// The found contract is saved as JSON under "hyinfo" for the new screen to read.
		HyInfo shown = new Gson().fromJson(QlMobileApp.getInstance().spUtils.getString("hyinfo"), HyInfo.class);
		assertEquals("510050", shown.code);
		assertEquals(1, shown.market);
	}

	@Test
	public void optionTradeEntriesLeadToTheOrderPageOrTheLogin() throws Exception {
		s = new Screens(3);
		// Screens(3) and a chosen option contract, opened on page 1.
		Screens.choose(18, "10000007", Served.name("10000007"));
		final SubMainActivity a = s.open(SubMainActivity.class, new Intent().putExtra("sub_index", 1));
		final View dish = Screens.page(a, DishFragment.class).getView();
		Screens.until(() -> !"----".equals(Screens.after(dish, "买一", 1).get(0)));

		// the last price tapped on 盘口 goes to 下单 as the order price
		String now = ((TextView) dish.findViewById(R.id.tv_nowPrice)).getText().toString();
		// Tapping the last price moves to page 4 and stores the shown text in the app's dishPrice.
		dish.findViewById(R.id.ll_nowPrice).performClick();
		// Runs the looper so the page change takes effect.
		AppDriver.pump(300);
		assertEquals(4, a.currentPage);
		assertEquals(now, QlMobileApp.getInstance().dishPrice);

		// a swipe to the next page asks for the options login first
		Screens.tab(a, 2);
		View pager = a.findViewById(R.id.vp_content);
		float y = pager.getHeight() / 2f;
		// A drag from x = 600 to 200 in 40 px steps swipes toward the next page.
		Screens.touch(pager, MotionEvent.ACTION_DOWN, 600, y);
		for (int x = 560; x >= 200; x -= 40) Screens.touch(pager, MotionEvent.ACTION_MOVE, x, y);
		Screens.touch(pager, MotionEvent.ACTION_UP, 200, y);
		Intent login = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("com.sellalia.activity.LoginForQQActivity", login.getComponent().getClassName());
		// The login intent carries the page it came from.
		assertEquals(2, login.getIntExtra("from_which_page", -1));

		// so do the trade rows of the right menu
		a.findViewById(R.id.iv_more).performClick();
		ListView menu = a.findViewById(R.id.lv_menu);
		assertEquals("行权", menu.getAdapter().getItem(2));
		// The 行权 row (row 2) also starts the login, with its own from_which_page value.
		Shadows.shadowOf(menu).performItemClick(2);
		login = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("com.sellalia.activity.LoginForQQActivity", login.getComponent().getClassName());
		assertEquals(8, login.getIntExtra("from_which_page", -1));
	}
}
