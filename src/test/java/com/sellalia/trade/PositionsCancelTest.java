/*
 * Places options orders through the order page and follows them through the app's other screens.
 * The first test leaves a 跌停价 buy open, finds it in the order page's 委托 tab and on the cancel
 * screen, then cancels one order and later all of them. The second test fills a buy of 3 and
 * reduces it step by step: with the order page's 平仓 key, with a 反手 from the positions tab and with
 * 平仓 on the holdings screen. Each test logs in afresh against the server of the TradeScreens rule.
 */
package com.sellalia.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.OptionsCancelActivity;
import com.sellalia.activity.OptionsDetailActivity;
import com.sellalia.activity.OptionsOpenActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.activity.TradeActivity;
import com.sellalia.fragment.OrderOptionsFragment;
import com.sellalia.fragment.PositionsFragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PositionsCancelTest {
	@Rule
	public final TradeScreens screens = new TradeScreens();

	/** Buys hands of the call at price (a named price type) from the order page. */
	static View buy(String price, String hands) throws Exception {
		OrderOptionsFragment order = TradeScreens.orderPage(TradeScreens.CALL, TradeScreens.CALL_NAME);
		View page = order.getView();
		OrderEntryTest.pickPrice(page, price);
		TradeScreens.setText(page, R.id.et_hand, hands);
		// ll_order1 opens a long, as the 权利 holding in the second test shows; confirm passes any
		// risk reminder and taps 确定 on the order confirmation.
		page.findViewById(R.id.ll_order1).performClick();
		TradeScreens.confirm(order.getActivity());
		return page;
	}

	static String latestDialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives the texts of the latest dialog Robolectric saw shown, which may already be
		// dismissed. With no dialog it gives an empty string, so the contains checks fail with
		// their message instead of a NullPointerException.
		return d == null ? "" : AppDriver.visibleTexts(d.getWindow().getDecorView()).toString();
	}

	@Test
	public void restingOrderIsListedAndCancelled() throws Exception {
		TradeActivity trade = screens.login(screens.start());
		// At 跌停价 the order is listed at 0.0001 and stays open, so it can be cancelled below.
		View page = buy("跌停价", "1");
		((ViewGroup) page.findViewById(R.id.rl_tab)).getChildAt(1).performClick();
		// Child 1 of rl_tab, clicked just above, is the 委托 tab; the pump lets its query come back
		// before fl_query is read.
		AppDriver.pump(800);
		List<String> tab = AppDriver.visibleTexts(page.findViewById(R.id.fl_query));
		assertTrue(tab.toString(), tab.contains(TradeScreens.CALL_NAME) && tab.contains("0.0001"));
		AppDriver.tap(trade.getWindow().getDecorView(), "撤单");
		OptionsCancelActivity cancel = TradeScreens.open(OptionsCancelActivity.class, TradeScreens.nextStarted());
		View root = cancel.getWindow().getDecorView();
		assertEquals(1, TradeScreens.rows(root, R.id.lv_query));
		// row builds a fresh view from the adapter rather than taking the one on screen. Its
		// clicks still reach the listeners the adapter wires into it, which is how the row gets
		// selected below.
		View row = TradeScreens.row(root, R.id.lv_query, 0);
		List<String> cells = AppDriver.visibleTexts(row);
		assertEquals(TradeScreens.CALL_NAME, TradeScreens.text(row, R.id.tv_name));
		assertTrue(cells.toString(), cells.contains("买入") && cells.contains("开仓") && cells.contains("0.0001"));

		root.findViewById(R.id.tv_cancel_selected).performClick();
		// Cancelling with nothing selected only shows this prompt.
		assertTrue(latestDialogText(), latestDialogText().contains("请先选择要撤销的委托"));
		row.findViewById(R.id.tv_name).performClick();
		root.findViewById(R.id.tv_cancel_selected).performClick();
		AppDriver.pump(1000);
		assertTrue(latestDialogText(), latestDialogText().contains("委托已发送"));
		// Once the cancel is sent, this same screen's list empties without being reopened.
		assertEquals(0, TradeScreens.rows(root, R.id.lv_query));

		// An order sent while the 委托 tab shows lists there at once.
		OrderOptionsFragment order = TradeScreens.orderPage(TradeScreens.CALL, TradeScreens.CALL_NAME);
		page = order.getView();
		((ViewGroup) page.findViewById(R.id.rl_tab)).getChildAt(1).performClick();
		AppDriver.pump(800);
		// The first order was cancelled, so the tab starts without the call.
		assertTrue(!AppDriver.visibleTexts(page.findViewById(R.id.fl_query)).contains(TradeScreens.CALL_NAME));
		OrderEntryTest.pickPrice(page, "跌停价");
		TradeScreens.setText(page, R.id.et_hand, "2");
		page.findViewById(R.id.ll_order1).performClick();
		TradeScreens.confirm(order.getActivity());
		// The tab is read again without being reselected; only the pump inside confirm runs in
		// between.
		tab = AppDriver.visibleTexts(page.findViewById(R.id.fl_query));
		assertTrue(tab.toString(), tab.contains(TradeScreens.CALL_NAME));
		buy("跌停价", "1");
		cancel = TradeScreens.open(OptionsCancelActivity.class, new Intent());
		root = cancel.getWindow().getDecorView();
		// The 2-hand order from this page and the 1-hand order from a new order screen give two
		// rows.
		assertEquals(2, TradeScreens.rows(root, R.id.lv_query));
		root.findViewById(R.id.tv_cancel_all).performClick();
		assertTrue(latestDialogText(), latestDialogText().contains("您确定撤销所有?"));
		AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		AppDriver.pump(1000);
		assertEquals(0, TradeScreens.rows(root, R.id.lv_query));
		cancel = TradeScreens.open(OptionsCancelActivity.class, new Intent());
		// A newly built cancel screen also lists none, so the empty list is not local to the
		// screen that cancelled.
		assertEquals(0, TradeScreens.rows(cancel.getWindow().getDecorView(), R.id.lv_query));
	}

	@Test
	public void closeOrdersReduceThePosition() throws Exception {
		TradeActivity trade = screens.login(screens.start());
		// At 对手价 the 3 hands fill and become the holding that the close steps below reduce.
		buy("对手价", "3");
		AppDriver.tap(trade.getWindow().getDecorView(), "持仓");
		OptionsOpenActivity open = TradeScreens.open(OptionsOpenActivity.class, TradeScreens.nextStarted());
		View holdings = open.getWindow().getDecorView();
		ListView list = (ListView) holdings.findViewById(R.id.listview);
		// Clicking the item first selects the row; tv_order, on a view built for that row, then
		// starts the order screen with sub_index 4, the index orderScreen also uses.
		list.performItemClick(null, 0, 0);
		TradeScreens.row(holdings, R.id.listview, 0).findViewById(R.id.tv_order).performClick();
		Intent toOrder = TradeScreens.nextStarted();
		assertEquals(4, toOrder.getIntExtra("sub_index", -1));

		// 平仓 key of the order page: the holding is selected, the key sells to close 1 of 3.
		SubMainActivity sub = TradeScreens.open(SubMainActivity.class, toOrder);
		AppDriver.pump(1000);
		OrderOptionsFragment order = TradeScreens.orderOf(sub);
		View page = order.getView();
		assertEquals("卖平", TradeScreens.text(page, R.id.tv_cName3));
		// With the holding selected, the third key reads 卖平 and carries the call's bid, 0.0465.
		assertEquals("0.0465", TradeScreens.text(page, R.id.tv_cPrice));
		TradeScreens.setText(page, R.id.et_hand, "1");
		page.findViewById(R.id.ll_order3).performClick();
		List<String> lines = TradeScreens.confirm(sub);
		// Lines from the order-key confirmation carry a full-width colon, while the 反手 and
		// holdings 平仓 lines below use an ASCII one, so the expected strings are not
		// interchangeable.
		assertTrue(lines.toString(), lines.contains("卖出平仓") && lines.contains("委托数量：1"));
		open = TradeScreens.open(OptionsOpenActivity.class, new Intent());
		List<String> row = AppDriver.visibleTexts(TradeScreens.row(open.getWindow().getDecorView(), R.id.listview, 0));
		// 3 held less 1 closed leaves 2 of 权利.
		assertTrue(row.toString(), row.contains("权利") && row.contains("2") && !row.contains("3"));

		// 反手 in the positions tab: closes the 2 long and opens 2 short.
		PositionsFragment positions = (PositionsFragment) order.getChildFragmentManager().getFragments().get(0);
		positions.queryPositions();
		AppDriver.pump(800);
		TradeScreens.row(positions.getView(), R.id.listview, 0).findViewById(R.id.iv_entrust).performClick();
		// The entrust icon shows a popup, which is fetched from the application's shadow.
		PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(choice.isShowing());
		choice.getContentView().findViewById(R.id.tv_order_back_hand).performClick();
		// One confirmation carries both legs, closing the 2 long and opening 2 short.
		lines = TradeScreens.confirm(sub);
		assertTrue(lines.toString(), lines.contains("交易类型:卖出平仓") && lines.contains("交易类型:卖出开仓"));
		AppDriver.pump(500);
		assertTrue(latestDialogText(), latestDialogText().contains("卖出平仓") && latestDialogText().contains("卖出开仓"));
		open = TradeScreens.open(OptionsOpenActivity.class, new Intent());
		holdings = open.getWindow().getDecorView();
		assertEquals(1, TradeScreens.rows(holdings, R.id.listview));
		row = AppDriver.visibleTexts(TradeScreens.row(holdings, R.id.listview, 0));
		// Afterwards the only holding is 义务 2.
		assertTrue(row.toString(), row.contains("义务") && row.contains("2"));

		// 详情, then 平仓 on the holdings screen, which buys the 2 short back.
		list = (ListView) holdings.findViewById(R.id.listview);
		// The row is selected again because this holdings screen is new; detail and 平仓 are then
		// clicked on views built for row 0.
		list.performItemClick(null, 0, 0);
		TradeScreens.row(holdings, R.id.listview, 0).findViewById(R.id.tv_detail).performClick();
		OptionsDetailActivity detail = TradeScreens.open(OptionsDetailActivity.class, TradeScreens.nextStarted());
		List<String> details = AppDriver.visibleTexts(detail.getWindow().getDecorView());
		assertTrue(details.toString(), details.containsAll(java.util.Arrays.asList("持仓类别", "义务", "持仓数量", "2", TradeScreens.CALL)));
		// The detail screen is left as it is. 平仓 is clicked on the holdings row and confirmed on
		// the holdings activity, buying the 2 back.
		TradeScreens.row(holdings, R.id.listview, 0).findViewById(R.id.tv_qp).performClick();
		lines = TradeScreens.confirm(open);
		assertTrue(lines.toString(), lines.contains("交易类型:买入平仓") && lines.contains("委托数量:2"));
		open = TradeScreens.open(OptionsOpenActivity.class, new Intent());
		// A new holdings screen shows no position left.
		assertEquals(0, TradeScreens.rows(open.getWindow().getDecorView(), R.id.listview));
	}
}
