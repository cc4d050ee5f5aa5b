/*
 * Checks the options query screens against orders placed through Services.order. One order at
 * price "0" for 2 lots is filled, and one at "0.0001" for 1 lot stays reported. The day's orders,
 * the day's deals and the history with date filtering are read from their lists. The second test
 * places 23 resting orders to check that the list pages by 20 and that pulling up loads the rest.
 */
package com.sellalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.ViewGroup;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.OptionsQueryActivity;
import com.sellalia.activity.OptionsQueryManageActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.QueryHistoryOrderActivity;
import com.sellalia.view.internal.PullToRefreshScrollView;

import java.time.LocalDate;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The options queries from the trade page's 查询 menu. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest {
	@Rule
	public final AppDriver.Server server = new AppDriver.Server();

	/**
	 * Rows are read from lv_right; the paging test counts lv_Left through its adapter instead.
	 */
	private static List<String> rows(OptionsQueryManageActivity a) {
		return Services.rows((ListView) a.findViewById(R.id.lv_right));
	}

	/** Picks the date in the popup that the date text opens, as the user does with the picker. */
	private static void pickDate(OptionsQueryManageActivity a, int viewId, LocalDate date) throws InterruptedException {
		// The date text opens a popup whose second child is the DatePicker. Months are zero-based
		// in updateDate, so March becomes 2.
		a.findViewById(viewId).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup content = (ViewGroup) popup.getContentView();
		((DatePicker) content.getChildAt(1)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		AppDriver.tap(content, "确定");
	}

	@Test
	public void ordersAndDealsAreListedAndAnEarlierDateRangeExcludesThem() throws Exception {
		QLMainActivity main = Services.startAndLogin();
		String filled = Services.order("10000007", "0", 2);
		String resting = Services.order("10000007", "0.0001", 1);
		OptionsQueryActivity menu = Services.open(main, "查询", OptionsQueryActivity.class);

		OptionsQueryManageActivity orders = Services.open(menu, "当日委托", OptionsQueryManageActivity.class);
		Services.expect(2, () -> rows(orders).size());
		List<String> rows = rows(orders);
		// Rows come in placing order: the filled order shows 已成, and the resting one shows price
		// 0.0001, quantity 1, filled 0 and 已报.
		assertTrue(rows.get(0), rows.get(0).startsWith("[" + filled + ", 买入, 开仓") && rows.get(0).contains("已成"));
		assertTrue(rows.get(1), rows.get(1).startsWith("[" + resting + ", 买入, 开仓, 0.0001, 1, 0, 已报"));

		OptionsQueryManageActivity deals = Services.open(menu, "当日成交", OptionsQueryManageActivity.class);
		Services.expect(1, () -> rows(deals).size());
		String deal = rows(deals).get(0);
		// Only the filled order makes a deal, and the deal row ends with its order number.
		assertTrue(deal, deal.contains(", 买入, 开仓, ") && deal.endsWith(", " + filled + "]"));

		OptionsQueryManageActivity history = Services.open(menu, "历史成交", OptionsQueryManageActivity.class);
		Services.expect(2, () -> rows(history).size());
		LocalDate today = LocalDate.now();
		pickDate(history, R.id.tv_end, today.minusDays(2));
		// The range from nine days ago to two days ago excludes both of today's orders, so the
		// query must return no rows.
		pickDate(history, R.id.tv_start, today.minusDays(9));
		history.findViewById(R.id.tv_query).performClick();
		Services.expect(0, () -> rows(history).size());
		// A start of today with an end of yesterday is rejected by a toast. Moving the end back to
		// today brings both orders back.
		pickDate(history, R.id.tv_start, today);
		pickDate(history, R.id.tv_end, today.minusDays(1));
		history.findViewById(R.id.tv_query).performClick();
		assertEquals("结束日期小于开始日期", ShadowToast.getTextOfLatestToast());
		pickDate(history, R.id.tv_end, today);
		history.findViewById(R.id.tv_query).performClick();
		Services.expect(2, () -> rows(history).size());

		// The week's order screen is built directly and must list both order numbers.
		QueryHistoryOrderActivity week = Robolectric.buildActivity(QueryHistoryOrderActivity.class).setup().get();
		Services.until("the week's orders", () -> Services.texts(week.findViewById(R.id.lv_query)).contains(resting));
		assertTrue(Services.texts(week.findViewById(R.id.lv_query)).contains(filled));
	}

	@Test
	public void pagesOfTwentyAndPullUpLoadsTheRest() throws Exception {
		QLMainActivity main = Services.startAndLogin();
		Services.orders("10000007", "0.0001", 1, 23);
		OptionsQueryActivity menu = Services.open(main, "查询", OptionsQueryActivity.class);
		OptionsQueryManageActivity orders = Services.open(menu, "当日委托", OptionsQueryManageActivity.class);
		ListView left = (ListView) orders.findViewById(R.id.lv_Left);
		PullToRefreshScrollView list = (PullToRefreshScrollView) orders.findViewById(R.id.contentScrollView);
		// The first page shows 20 of the 23 orders; one pull-up adds the remaining 3.
		Services.expect(20, () -> left.getAdapter().getCount());
		Services.pullUp(list);
		Services.expect(23, () -> left.getAdapter().getCount());
		// The first load's refresh must finish before the second pull. That pull then finds
		// nothing more and toasts, with the count still 23.
		Services.until("the refresh to end", () -> !list.isRefreshing());
		Services.pullUp(list);
		Services.expect("没有更多数据", ShadowToast::getTextOfLatestToast);
		assertEquals(23, left.getAdapter().getCount());
	}
}
