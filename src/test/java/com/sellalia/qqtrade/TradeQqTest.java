/*
 * Drives the options trading screen end to end under Robolectric against the AppDriver.Server
 * rule. open logs in from the home grid, stores a last-viewed contract in preferences and builds
 * TradeQqActivity. It then waits until a quote price and the funds figure are shown. The tests
 * place, refuse, close and cancel orders through OrderQqFragment and check PositionFragment, the
 * cancel and query lists, dialog texts and tab switching. The helpers rows and result poll with
 * AppDriver.pump for at most 50 rounds and return what they found even on timeout, so the callers'
 * assertions decide pass or fail.
 */
package com.sellalia.qqtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.fragment.OrderCancelFragment;
import com.sellalia.fragment.OrderQueryFragment;
import com.sellalia.fragment.SyFragment;
import com.sellalia.notice.Screens;
import com.sellalia.qqtrade.activity.TradeQqActivity;
import com.sellalia.qqtrade.fragment.OrderQqFragment;
import com.sellalia.qqtrade.fragment.PositionFragment;
import com.sellalia.server.Served;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** TradeQqActivity (registered, reached by its intent) after the options login from the home grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradeQqTest {
	/**
	 * The server's name for contract 10000007, expected in confirm dialogs and position rows.
	 */
	static final String NAME = Served.name("10000007");
	/** Prices move only when the server is told to, so an order at the shown price fills at once. */
	@Rule
	public final AppDriver.Server link = new AppDriver.Server(0);

	TradeQqActivity open(String account, String password) throws Exception {
		QLMainActivity main = Screens.launch(QLMainActivity.class);
		AppDriver.tap(Screens.fragment(main, SyFragment.class).getView(), "期权交易");
		Screens.loginOptions(Screens.next(LoginForQQActivity.class), account, password);
		// the contract last viewed, as the quote screens save it
		QlMobileApp.getInstance().spUtils.putString("hyinfo", "{\"code\":\"10000007\",\"name\":\"" + NAME + "\",\"market\":18,\"optionType\":\"C\"}");
		TradeQqActivity trade = Robolectric.buildActivity(TradeQqActivity.class, new Intent(main, TradeQqActivity.class)).setup().get();
		// the quote (a price on the buy key) and the funds (a figure after 总资产:) have come in
		TextView ask = (TextView) trade.findViewById(R.id.tv_bPrice), assets = (TextView) trade.findViewById(R.id.tv_zzc);
		// Stops once the buy key shows a positive decimal below one, such as 0.1520 (0.0000 does
		// not match), and the assets text has a digit after a colon; otherwise it gives up after
		// 50 rounds.
		for (int t = 0; t < 50 && !(ask.getText().toString().matches("0\\.0*[1-9]\\d*") && assets.getText().toString().matches(".*:\\d.*")); t++) {
			AppDriver.pump(100);
		}
		return trade;
	}

	/** The position list's texts once they begin with the given row cells (or once it is empty, with none). */
	static List<String> rows(View positions, String... cells) throws InterruptedException {
		List<String> texts = null;
		for (int t = 0; t < 50; t++) {
			texts = AppDriver.visibleTexts(positions.findViewById(R.id.listview));
			// With no cells, waits for an empty list; otherwise the list must start with exactly
			// the given cells, in order.
			if (cells.length == 0 ? texts.isEmpty() : texts.size() >= cells.length
					&& texts.subList(0, cells.length).equals(Arrays.asList(cells))) break;
			AppDriver.pump(100);
		}
		return texts;
	}

	/** The texts of the tip the screen shows (a dialog with 确定, not the progress), after closing it. */
	String result() throws InterruptedException {
		// Requires a 确定 button, so a progress dialog without one is not taken as the result.
		for (int t = 0; t < 50 && !(Screens.dialogShows() && AppDriver.findText(Screens.dialogRoot(), "确定") != null); t++) {
			AppDriver.pump(100);
		}
		// Read before tapping 确定, because the tap closes the dialog.
		List<String> texts = AppDriver.visibleTexts(Screens.dialogRoot());
		AppDriver.tap(Screens.dialogRoot(), "确定");
		// A list string such as "[提示, 可平仓数量不足, 确定]", which the tests compare or prefix-match.
		return texts.toString();
	}

	@Test
	public void orderFillsIntoPositionsAndCloseOrdersReduceIt() throws Exception {
		TradeQqActivity trade = open("10001", "111111");
		View order = Screens.fragment(trade, OrderQqFragment.class).getView();
		View positions = Screens.fragment(trade, PositionFragment.class).getView();
		String ask = ((TextView) order.findViewById(R.id.tv_bPrice)).getText().toString();
		String bid = ((TextView) order.findViewById(R.id.tv_sPrice)).getText().toString();
		assertEquals("无仓位", ((TextView) order.findViewById(R.id.tv_cPrice)).getText().toString());

		// One tap on the add key; the confirm dialog then expects a quantity of 2.
		order.findViewById(R.id.tv_hand_add).performClick();
		order.findViewById(R.id.ll_order1).performClick();
		List<String> confirm = Screens.confirmOrder(trade);
		assertTrue(confirm.toString(), confirm.containsAll(Arrays.asList("买入开仓", "合约代码：10000007(" + NAME + ")",
				"开平类型:开仓", "委托价格：" + ask, "委托数量：2")));
		String result = result();
		assertTrue(result, result.startsWith("[提示, 委托成功 委托编号:"));
		// The first four cells of the new position row; later cells are not checked.
		assertEquals("[权利, " + NAME + ", 2, 2]", rows(positions, "权利", NAME, "2", "2").subList(0, 4).toString());

		// Tapping the held contract switches the order pane to its closing side, priced at the
		// bid.
		AppDriver.tap(positions, NAME);
		assertEquals("卖平", ((TextView) order.findViewById(R.id.tv_cName3)).getText().toString());
		assertEquals(bid, ((TextView) order.findViewById(R.id.tv_cPrice)).getText().toString());
		assertTrue(order.findViewById(R.id.cb_covered).isEnabled());
		// Five exceeds the two held, so the server refuses the close.
		Screens.type(order, R.id.et_hand, "5");
		order.findViewById(R.id.ll_order3).performClick();
		confirm = Screens.confirmOrder(trade);
		assertTrue(confirm.toString(), confirm.containsAll(Arrays.asList("卖出平仓", "开平类型:平仓", "委托价格：" + bid, "委托数量：5")));
		assertEquals("[提示, 可平仓数量不足, 确定]", result());

		Screens.type(order, R.id.et_hand, "1");
		order.findViewById(R.id.ll_order3).performClick();
		Screens.confirmOrder(trade);
		assertTrue(result().startsWith("[提示, 委托成功 委托编号:"));
		// Closing one of two leaves a row of 1 and 1.
		assertEquals("[权利, " + NAME + ", 1, 1]", rows(positions, "权利", NAME, "1", "1").subList(0, 4).toString());

		AppDriver.tap(positions, "委托");
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(AppDriver.visibleTexts(popup).contains(NAME + "(10000007)"));
		AppDriver.tap(popup, "平仓");
		confirm = Screens.confirmOrder(trade);
		// This popup's confirm dialog uses the half-width colon, unlike the full-width one in the
		// order pane's dialogs.
		assertTrue(confirm.toString(), confirm.containsAll(Arrays.asList("委托价格:" + bid, "委托数量:1", "交易类型:卖出平仓")));
		assertTrue(result().startsWith("[委托成功 委托编号:"));
		// The screen switches to 撤单 and back to 持仓 before the test waits for the now-empty
		// position list.
		AppDriver.tap(order, "撤单");
		AppDriver.tap(order, "持仓");
		assertEquals("[]", rows(positions).toString());
	}

	@Test
	public void accountSummaryShowsTheServersFundsAndTabsSwitchPages() throws Exception {
		// Account 10002's funds on the server are 50000.00 with no risk.
		TradeQqActivity trade = open("10002", "222222");
		List<String> texts = AppDriver.visibleTexts(Screens.root(trade));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("总资产:50000.00", "可用:50000.00", "实时风险度:0.00%")));
		ViewPager pager = (ViewPager) trade.findViewById(R.id.viewPager);
		AppDriver.tap(Screens.root(trade), "行权");
		// 行权 is page 3; setting page 1 directly must also check the 转账 radio, so tabs and pager
		// follow each other both ways.
		assertEquals(3, pager.getCurrentItem());
		pager.setCurrentItem(1);
		AppDriver.pump(100);
		assertTrue(((RadioButton) AppDriver.findText(Screens.root(trade), "转账")).isChecked());
		AppDriver.tap(Screens.root(trade), "下单");
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void limitPriceOrderRestsInTheCancelTabAndIsCancelled() throws Exception {
		TradeQqActivity trade = open("10001", "111111");
		View order = Screens.fragment(trade, OrderQqFragment.class).getView();
		// Choosing a level copies its price into the price field; the test expects it to equal the
		// buy key's price.
		AppDriver.tap(order, "买3");
		String price = ((TextView) order.findViewById(R.id.tv_price)).getText().toString();
		assertEquals(price, ((TextView) order.findViewById(R.id.tv_bPrice)).getText().toString());
		order.findViewById(R.id.ll_order1).performClick();
		List<String> confirm = Screens.confirmOrder(trade);
		assertTrue(confirm.toString(), confirm.containsAll(Arrays.asList("价格类型：限价", "委托价格：" + price)));
		String result = result();
		// The number runs from just after "委托编号:" (5 characters) to the next comma of the list
		// string; for "[提示, 委托成功 委托编号:123, 确定]" that gives "123".
		int at = result.indexOf("委托编号:") + 5;
		String no = result.substring(at, result.indexOf(',', at));

		AppDriver.tap(order, "撤单");
		View cancel = Screens.fragment(trade, OrderCancelFragment.class).getView();
		Screens.waitForText(cancel, no, 3000);
		assertTrue(AppDriver.visibleTexts(cancel).containsAll(Arrays.asList(NAME, price, "已报")));
		AppDriver.tap(cancel, "撤单");
		assertEquals("[委托已发送, 确定]", result());
		// Polls up to 30 rounds for the cancelled order's row to leave the cancel list.
		for (int t = 0; t < 30 && AppDriver.findText(cancel, no) != null; t++) AppDriver.pump(100);
		assertNull(AppDriver.findText(cancel, no));

		AppDriver.tap(order, "委托");
		View orders = Screens.fragment(trade, OrderQueryFragment.class).getView();
		Screens.waitForText(orders, no, 3000);
		// The cancelled order stays in the query list with status 已撤.
		assertTrue(AppDriver.visibleTexts(orders).contains("已撤"));
	}
}
