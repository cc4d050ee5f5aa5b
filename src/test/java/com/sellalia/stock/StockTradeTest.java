/*
 * Exercises the stock order flow from the account home: the buy page's quote, price steps and
 * maximum quantity, orders that fill or rest, cancelling from the order page and from the cancel
 * screen, opening a sell from a holding, and the home menu and logout. setUp logs account 20001 in
 * and waits for 500000.00 of funds. The order-page helpers need openOrderPage or awaitOrderPage to
 * have run first, because they read the sub activity's decor view kept in order. Funds and
 * maximums follow from price times shares: for example 200 × 10.53 = 2106, and 500000.00 minus
 * that gives 497894.00.
 */
package com.sellalia.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.LoginForGPActivity;
import com.sellalia.activity.ModfiyPwdActivity;
import com.sellalia.activity.StockOpenActivity;
import com.sellalia.activity.StockWithdrawActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.activity.TradeActivity;
import com.sellalia.app.QlMobileApp;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stock account home, order entry, holdings and cancel, from the home grid's 股票交易 after a stock
 * login (account 20001: 500000.00 cash, 2000 浦发银行 600000 held; 600000 bids 10.51, asks 10.53).
 */
@RunWith(RobolectricTestRunner.class)
public class StockTradeTest {
	@Rule
	public final TradeScreens.Server server = new TradeScreens.Server();
	TradeActivity trade;
	SubMainActivity sub;
	/**
	 * Decor view of sub, set by awaitOrderPage; null until an order page has opened.
	 */
	View order;

	@Before
	public void setUp() throws Exception {
		trade = TradeScreens.loginFrom("股票交易", LoginForGPActivity.class, "20001", TradeActivity.class);
		// Every test starts with the full 500000.00 available.
		assertFunds("500000.00");
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits for the account home's 可用资金 to show this amount. */
	void assertFunds(String expected) throws Exception {
		// until fails with a bare timeout; the catch repeats the check with assertEquals so that a
		// failure shows the amount actually displayed.
		try {
			TradeScreens.until(() -> expected.equals(text(trade.getWindow().getDecorView(), R.id.tv_kequ)));
		} catch (AssertionError e) {
			assertEquals(expected, text(trade.getWindow().getDecorView(), R.id.tv_kequ));
		}
	}

	/** Once the order page has opened: waits for the quote of the code shown and the maximum it asks for. */
	void awaitOrderPage() throws Exception {
		order = sub.getWindow().getDecorView();
		// A contract text longer than 6 characters means a name follows the code, so the quote has
		// arrived; an empty hint means the maximum is still being asked.
		TradeScreens.until(() -> text(order, R.id.tv_contract).length() > 6 && !maxHint().isEmpty());
	}

	/** 买入 on the account home, then the code 600000 typed on the order page's keypad. */
	void openOrderPage() throws Exception {
		trade.findViewById(R.id.tv_trade_buy).performClick();
		sub = AppDriver.waitForActivity(SubMainActivity.class, 5000);
		awaitOrderPage();
		// 清空 first clears whatever code the page opened with, and the six digits follow.
		typeCode("清空", "6", "0", "0", "0", "0", "0");
		// Waits for the new code's name and maximum rather than those of the page as it opened.
		TradeScreens.until(() -> text(order, R.id.tv_contract).equals("600000 浦发银行") && !maxHint().isEmpty());
	}

	void typeCode(String... keys) throws Exception {
		// A touch down on the contract field opens the keypad popup, and the latest popup is taken
		// as that keypad.
		order.findViewById(R.id.tv_contract).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (String k : keys) AppDriver.findText(pad, k).performClick();
	}

	/** Taps a row of the order page's depth (4 卖一, 6 买一): its price becomes the order price and the maximum is asked again. */
	void tapDepth(int row) throws Exception {
		ListView book = (ListView) order.findViewById(R.id.lst_sub_Buy);
		// The drawn child and the position share one index, which holds while the book is not
		// scrolled.
		book.performItemClick(book.getChildAt(row), row, row);
		TradeScreens.until(() -> !maxHint().isEmpty());
	}

	/** Presses an order page button that asks for the maximum again (买入, 卖出 mode). */
	void tapForMax(int id) throws Exception {
		order.findViewById(id).performClick();
		TradeScreens.until(() -> !maxHint().isEmpty());
	}

	String maxHint() {
		CharSequence hint = ((EditText) order.findViewById(R.id.ed_sub_num)).getHint();
		// A missing hint reads as empty, so callers can test it without a null check.
		return hint == null ? "" : hint.toString();
	}

	/** Types the quantity and presses the order button; true when the confirmation shows. */
	boolean submit(String quantity) throws Exception {
		((EditText) order.findViewById(R.id.ed_sub_num)).setText(quantity);
		order.findViewById(R.id.btn_sub_mr).performClick();
		// 100 ms for the confirmation fragment to be added before it is looked up by its tag.
		AppDriver.pump(100);
		// False when validation refused the order; the refusal then shows as a toast.
		return sub.getSupportFragmentManager().findFragmentByTag("entrustConfirmDialog") != null;
	}

	/** Confirms the order shown; the toast of the server's reply. */
	String confirm() throws Exception {
		return TradeScreens.toastAfter(() -> TradeScreens.confirmOrder(sub, "entrustConfirmDialog"));
	}

	@Test
	public void buyFillsIntoHoldingsWithFundsReduced() throws Exception {
		openOrderPage();
		tapDepth(4);
		// Row 4 is 卖一 at 10.53, shown with three decimals.
		assertEquals("10.530", text(order, R.id.tv_sub_ztdtjia));
		// 500000.00 / 10.53 ≈ 47483, rounded down to whole hundreds gives 47400.
		assertEquals("可买:47400", maxHint());
		assertTrue(submit("200"));
		// The server numbers this first order 1001.
		assertEquals("委托成功，委托编号：1001", confirm());
		tapDepth(4);
		// After the fill, 497894.00 / 10.53 ≈ 47283, which gives 47200.
		assertEquals("可买:47200", maxHint());
		sub.finish();

		// The home shows the new funds only after a refresh.
		trade.findViewById(R.id.iv_refresh).performClick();
		assertFunds("497894.00");
		trade.findViewById(R.id.tv_position).performClick();
		StockOpenActivity open = AppDriver.waitForActivity(StockOpenActivity.class, 5000);
		TradeScreens.until(() -> ((ListView) open.findViewById(R.id.lv_stock_grid)).getAdapter() != null);
		List<String> shown = AppDriver.visibleTexts(open.getWindow().getDecorView());
		// 2000 held plus 200 bought; the quantity is the text just after the code.
		assertEquals("2200", shown.get(shown.indexOf("600000") + 1));
		// The funds appear just before their 可用资金 label in the visible texts.
		assertEquals("497894.00", shown.get(shown.indexOf("可用资金") - 1));
	}

	@Test
	public void stepsAndTheMaximumFollowPriceAndSide() throws Exception {
		openOrderPage();
		tapDepth(6);
		// Row 6 is 买一 at 10.51: 500000.00 / 10.51 ≈ 47574, which gives 47500.
		assertEquals("可买:47500", maxHint());
		order.findViewById(R.id.ll_sub_jia).performClick();
		// One step up adds 0.01.
		assertEquals("10.520", text(order, R.id.tv_sub_ztdtjia));
		order.findViewById(R.id.ll_sub_jian).performClick();
		order.findViewById(R.id.ll_sub_jian).performClick();
		// Two steps down take 10.52 to 10.50.
		assertEquals("10.500", text(order, R.id.tv_sub_ztdtjia));
		EditText num = (EditText) order.findViewById(R.id.ed_sub_num);
		order.findViewById(R.id.btn_sub_add).performClick();
		order.findViewById(R.id.btn_sub_add).performClick();
		// Two adds from an untouched field reach 200, so each add is 100 shares.
		assertEquals("200", num.getText().toString());
		order.findViewById(R.id.btn_sub_delete).performClick();
		order.findViewById(R.id.btn_sub_delete).performClick();
		// Two deletes from 200 leave 100, not 0, so the quantity does not go below 100.
		assertEquals("100", num.getText().toString());
		order.findViewById(R.id.tv_sub_zt).performClick();
		assertEquals("11.570", text(order, R.id.tv_sub_ztdtjia));
		tapForMax(R.id.btn_sub_mairu);
		// 500000.00 / 11.57 ≈ 43215, which gives 43200.
		assertEquals("可买:43200", maxHint());
		tapForMax(R.id.btn_sub_maichu);
		// Switching to sell renames the order button, and the maximum becomes the 2000 shares
		// held.
		assertEquals("卖出", text(order, R.id.btn_sub_mr));
		assertEquals("可卖:2000", maxHint());
	}

	@Test
	public void emptyCodeOrQuantityOverMaximumIsRefused() throws Exception {
		openOrderPage();
		tapDepth(4);
		// 47500 is above the 47400 allowed at 10.53, so no confirmation shows and a toast refuses
		// it.
		assertEquals("最大可卖超出范围", TradeScreens.toastAfter(() -> assertFalse(submit("47500"))));
		// A quantity of zero is refused as well.
		assertEquals("委托数量不能小于0", TradeScreens.toastAfter(() -> assertFalse(submit("0"))));
		typeCode("清空");
		// 清空 alone empties the code field.
		assertEquals("", text(order, R.id.tv_contract));
		// With no code entered, submitting 100 is refused by a toast.
		assertEquals("请输入正确的券商代码！", TradeScreens.toastAfter(() -> assertFalse(submit("100"))));
	}

	/** Rows of the order page's 撤单 tab (-1 while it shows none of its own). */
	int liveOrders() {
		ListView live = (ListView) order.findViewById(R.id.lv_sub_grid);
		// No adapter or no rows means there is nothing to count.
		if (live.getAdapter() == null || live.getAdapter().getCount() == 0) return -1;
		// Rows without tv_gd_fdyk come from another tab's layout, so they also count as none of
		// its own.
		return live.getAdapter().getView(0, null, live).findViewById(R.id.tv_gd_fdyk) == null ? -1 : live.getAdapter().getCount();
	}

	@Test
	public void restingOrdersAreCancelledFromTheOrderPageAndTheCancelScreen() throws Exception {
		openOrderPage();
		tapDepth(6);
		// Two orders of 100 at the 买一 price of 10.51; they stay resting because that is below the
		// 10.53 ask.
		for (int i = 0; i < 2; i++) {
			assertTrue(submit("100"));
			confirm();
		}
		((RadioGroup) order.findViewById(R.id.rl_tab)).getChildAt(1).performClick();
		TradeScreens.until(() -> liveOrders() == 2);
		ListView live = (ListView) order.findViewById(R.id.lv_sub_grid);
		View first = live.getAdapter().getView(0, null, live);
		assertEquals("10.51", text(first, R.id.tv_gd_fdyk));
		// Tapping the row's group raises the cancel confirmation, which confirm() presses.
		first.findViewById(R.id.ll_sub_gd_group).performClick();
		AppDriver.pump(100);
		assertEquals("撤单成功", confirm());
		TradeScreens.until(() -> liveOrders() == 1);
		sub.finish();
		trade.findViewById(R.id.iv_refresh).performClick();
		// The order still resting holds 100 × 10.51 = 1051, and 500000.00 − 1051 = 498949.00.
		assertFunds("498949.00");

		trade.findViewById(R.id.tv_chedan).performClick();
		StockWithdrawActivity w = AppDriver.waitForActivity(StockWithdrawActivity.class, 5000);
		ListView list = (ListView) w.findViewById(R.id.lv_stock_grid);
		TradeScreens.until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		LinearLayout cells = (LinearLayout) row.findViewById(R.id.ll_group);
		assertEquals("浦发银行", text(row, R.id.tv_name));
		// In the row's cells, cell 0 holds the side and cell 1 the price.
		assertEquals("买入", ((TextView) cells.getChildAt(0)).getText().toString());
		assertEquals("10.51", ((TextView) cells.getChildAt(1)).getText().toString());
		// A tap on the first cell opens the cancel dialog, and confirmDialog presses 确定 on it.
		cells.getChildAt(0).performClick();
		assertEquals("撤单成功", TradeScreens.toastAfter(TradeScreens::confirmDialog));
		// The list empties once the cancel reply is applied.
		TradeScreens.until(() -> list.getAdapter().getCount() == 0);
		w.finish();
		trade.findViewById(R.id.iv_refresh).performClick();
		// With nothing resting, the full 500000.00 is free again.
		assertFunds("500000.00");
	}

	@Test
	public void holdingRowOpensTheSellPage() throws Exception {
		trade.findViewById(R.id.tv_position).performClick();
		StockOpenActivity open = AppDriver.waitForActivity(StockOpenActivity.class, 5000);
		ListView list = (ListView) open.findViewById(R.id.lv_stock_grid);
		TradeScreens.until(() -> list.getAdapter() != null);
		// the holdings are asked at start and again on resume; both replies rebuild the list
		AppDriver.pump(500);
		View row = list.getChildAt(list.getPositionForView(AppDriver.findText(list, "600000")));
		// The row's expandable part, ll_show_stock, starts hidden.
		assertEquals(View.GONE, row.findViewById(R.id.ll_show_stock).getVisibility());
		row.findViewById(R.id.ll_group).performClick();
		AppDriver.pump(100);
		// A redraw of the list keeps the tapped row open.
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		AppDriver.pump(100);
		row = list.getChildAt(list.getPositionForView(AppDriver.findText(list, "600000")));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_show_stock).getVisibility());
		// tv_stock_p_mc on the opened row leads to the order page in sell mode for that holding.
		row.findViewById(R.id.tv_stock_p_mc).performClick();
		sub = AppDriver.waitForActivity(SubMainActivity.class, 5000);
		awaitOrderPage();
		assertEquals("600000 浦发银行", text(order, R.id.tv_contract));
		assertEquals("卖出", text(order, R.id.btn_sub_mr));
		// The sell maximum equals the 2000 shares held.
		assertEquals("可卖:2000", maxHint());
	}

	@Test
	public void accountHomeMenuSellAndLogout() throws Exception {
		View home = trade.getWindow().getDecorView();
		View row = AppDriver.findText(home, "修改资金密码");
		while (row.getId() != R.id.rl_item) row = (View) row.getParent();
		row.performClick();
		Intent pwd = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ModfiyPwdActivity.class.getName(), pwd.getComponent().getClassName());
		// The intent carries pwd_type 2; modfiy_pwd is read with a default of true, so false means
		// it was put as false.
		assertEquals(2, pwd.getIntExtra("pwd_type", 0));
		assertFalse(pwd.getBooleanExtra("modfiy_pwd", true));

		trade.findViewById(R.id.tv_trade_sell).performClick();
		sub = AppDriver.waitForActivity(SubMainActivity.class, 5000);
		awaitOrderPage();
		// Sell from the home opens on 510050 50ETF, which the account does not hold, so the hint
		// shows 可卖:0.
		assertEquals("510050 50ETF", text(order, R.id.tv_contract));
		assertEquals("卖出", text(order, R.id.btn_sub_mr));
		assertEquals("可卖:0", maxHint());
		sub.finish();

		trade.findViewById(R.id.btn_stock_out).performClick();
		// The logout button finishes the account home and clears isGpLogin.
		assertTrue(trade.isFinishing());
		assertFalse(QlMobileApp.getInstance().isGpLogin);
	}
}
