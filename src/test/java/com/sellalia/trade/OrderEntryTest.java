/*
 * Tests the options order page after a trade login: checks that refuse a zero or empty quantity or
 * a zero price, the split rule set in 委托设置 and the confirmation text it produces, and the page's
 * steppers, price pad, covered flag and pushed depth. Settings are changed on EntrustSetActivity
 * before orderPage opens the page for TradeScreens.CALL. Results are read from the toast, the
 * confirmation lines, and the 撤单 and holdings screens that the tests open afterwards.
 */
package com.sellalia.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.EntrustSetActivity;
import com.sellalia.activity.OptionsCancelActivity;
import com.sellalia.activity.OptionsOpenActivity;
import com.sellalia.activity.TradeActivity;
import com.sellalia.fragment.OrderOptionsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers fix the screen at 360 by 640 dp, xhdpi, for every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderEntryTest {
	/**
	 * The rule supplies start, login and the server whose tick() pushes quotes.
	 */
	@Rule
	public final TradeScreens screens = new TradeScreens();

	/** 委托设置 opened from the trade screen's menu. */
	static EntrustSetActivity entrustSettings(TradeActivity trade) throws Exception {
		AppDriver.tap(trade.getWindow().getDecorView(), "委托设置");
		// The tap starts EntrustSetActivity, and the test opens it from the next started intent.
		return TradeScreens.open(EntrustSetActivity.class, TradeScreens.nextStarted());
	}

	/** Taps a named price type or keys on the order page's price pad, then 确定 when keys were typed. */
	static void pickPrice(View page, String... keys) throws InterruptedException {
		page.findViewById(R.id.tv_price).performClick();
		// The price pad is the latest popup after tv_price is tapped.
		PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Each key must be found and clicked, and a failure names the key.
		for (String k : keys) assertTrue(k, AppDriver.clickText(pad.getContentView(), k));
		// A named price type closes the pad itself, while typed keys leave it open, so tv_price_ok
		// is pressed only in the second case.
		if (pad.isShowing()) pad.getContentView().findViewById(R.id.tv_price_ok).performClick();
		AppDriver.pump(300);
	}

	/** Quantities of the cancellable orders, as the 撤单 screen lists them. */
	static List<String> restingQuantities() throws Exception {
		OptionsCancelActivity cancel = TradeScreens.open(OptionsCancelActivity.class, new Intent());
		View root = cancel.getWindow().getDecorView();
		List<String> out = new ArrayList<String>();
		// One entry for each row of lv_query on the 撤单 screen.
		for (int i = 0; i < TradeScreens.rows(root, R.id.lv_query); i++) {
			ViewGroup cells = (ViewGroup) TradeScreens.row(root, R.id.lv_query, i).findViewById(R.id.ll_group);
			// The fifth cell's first visible text is taken as the row's quantity.
			out.add(AppDriver.visibleTexts(cells.getChildAt(4)).get(0));
		}
		return out;
	}

	@Test
	public void zeroQuantityOrZeroPriceIsRefusedBeforeSending() throws Exception {
		TradeActivity trade = screens.login(screens.start());
		EntrustSetActivity settings = entrustSettings(trade);
		// Toggling cb_order_confirm turns off the confirmation before sending, as the assertion
		// further down checks.
		settings.findViewById(R.id.cb_order_confirm).performClick();
		settings.finish();

		OrderOptionsFragment order = TradeScreens.orderPage(TradeScreens.CALL, TradeScreens.CALL_NAME);
		View page = order.getView();
		TradeScreens.setText(page, R.id.et_hand, "0");
		page.findViewById(R.id.ll_order1).performClick();
		// A quantity of 0 is refused with 委托数量必须大于0.
		assertEquals("委托数量必须大于0", ShadowToast.getTextOfLatestToast());
		TradeScreens.setText(page, R.id.et_hand, "");
		page.findViewById(R.id.ll_order2).performClick();
		// An empty quantity gets a different toast, 请输入手数, on the second order button as well.
		assertEquals("请输入手数", ShadowToast.getTextOfLatestToast());
		TradeScreens.setText(page, R.id.et_hand, "1");
		// Typing 0 on the pad sets the buy price to 0, which ll_order1 then refuses.
		pickPrice(page, "0");
		assertEquals("0", TradeScreens.text(page, R.id.tv_bPrice));
		page.findViewById(R.id.ll_order1).performClick();
		assertEquals("委托价格无效", ShadowToast.getTextOfLatestToast());
		AppDriver.pump(500);

		pickPrice(page, "对手价");
		page.findViewById(R.id.ll_order1).performClick();
		// The risk reminder has to be passed before the order goes out.
		TradeScreens.passRiskReminder();
		AppDriver.pump(1000);
		// No confirmation dialog appears, since it was switched off above.
		assertNull("下单前确认 is off", TradeScreens.confirmDialog(order.getActivity()));
		assertEquals("委托成功", ShadowToast.getTextOfLatestToast());
		// The order at the opposing price filled, so nothing rests and one holding of 1 appears.
		assertTrue(restingQuantities().isEmpty());
		OptionsOpenActivity open = TradeScreens.open(OptionsOpenActivity.class, new Intent());
		View holdings = open.getWindow().getDecorView();
		assertEquals(1, TradeScreens.rows(holdings, R.id.listview));
		assertTrue(AppDriver.visibleTexts(TradeScreens.row(holdings, R.id.listview, 0)).contains("1"));
	}

	@Test
	public void splitRuleSendsTheRightNumberOfOrders() throws Exception {
		TradeActivity trade = screens.login(screens.start());
		EntrustSetActivity settings = entrustSettings(trade);
		// cb_divide turns the split rule on; settings stays open so the split size can be changed
		// later.
		settings.findViewById(R.id.cb_divide).performClick();

		OrderOptionsFragment order = TradeScreens.orderPage(TradeScreens.CALL, TradeScreens.CALL_NAME);
		View page = order.getView();
		pickPrice(page, "跌停价");
		// 跌停价 sets 0.0001, and at that price the split orders rest, so they can be counted on the
		// 撤单 screen.
		assertEquals("0.0001", TradeScreens.text(page, R.id.tv_bPrice));
		TradeScreens.setText(page, R.id.et_hand, "25");
		page.findViewById(R.id.ll_order1).performClick();
		List<String> lines = TradeScreens.confirm(order.getActivity());
		// 25 split by 10 gives 10, 10 and 5, and the confirmation states the split.
		assertTrue(lines.toString(), lines.contains("将分成3笔委托,前2笔每笔10张，最后1笔5张"));
		assertEquals("委托成功", ShadowToast.getTextOfLatestToast());
		assertEquals(java.util.Arrays.asList("10", "10", "5"), restingQuantities());

		settings.findViewById(R.id.rl_divide_num).performClick();
		ListView numbers = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Picks list item 3 in the size dialog; the next confirmation shows 4 per order.
		numbers.performItemClick(null, 3, 3);
		order = TradeScreens.orderPage(TradeScreens.CALL, TradeScreens.CALL_NAME);
		page = order.getView();
		pickPrice(page, "跌停价");
		TradeScreens.setText(page, R.id.et_hand, "8");
		page.findViewById(R.id.ll_order1).performClick();
		lines = TradeScreens.confirm(order.getActivity());
		assertTrue(lines.toString(), lines.contains("将分成2笔委托,每笔4张"));
		// The two new orders of 4 are listed after the first three.
		assertEquals(java.util.Arrays.asList("10", "10", "5", "4", "4"), restingQuantities());

		pickPrice(page, "市价IOC");
		TradeScreens.setText(page, R.id.et_hand, "12");
		page.findViewById(R.id.ll_order1).performClick();
		lines = TradeScreens.confirm(order.getActivity());
		// A 市价IOC order of 12 shows no split line.
		assertFalse(lines.toString(), lines.toString().contains("将分成"));
	}

	@Test
	public void stepsCoveredAndPushedQuotesOnTheOrderPage() throws Exception {
		screens.login(screens.start());
		OrderOptionsFragment order = TradeScreens.orderPage(TradeScreens.CALL, TradeScreens.CALL_NAME);
		View page = order.getView();
		page.findViewById(R.id.tv_hand_del).performClick();
		// Stepping down from 1 stays at 1.
		assertEquals("1", TradeScreens.text(page, R.id.et_hand));
		page.findViewById(R.id.tv_hand_add).performClick();
		assertEquals("2", TradeScreens.text(page, R.id.et_hand));
		page.findViewById(R.id.ll_price_del).performClick();
		// One price step down sets the buy price to 0.0466 and the sell price to 0.0464.
		assertEquals("0.0466", TradeScreens.text(page, R.id.tv_bPrice));
		assertEquals("0.0464", TradeScreens.text(page, R.id.tv_sPrice));
		pickPrice(page, "涨停价");
		page.findViewById(R.id.ll_price_del).performClick();
		// After 涨停价, a step down gives 0.2859 for both the price and the sell price.
		assertEquals("0.2859", TradeScreens.text(page, R.id.tv_price));
		assertEquals("0.2859", TradeScreens.text(page, R.id.tv_sPrice));

		pickPrice(page, "对手价");
		page.findViewById(R.id.cb_covered).performClick();
		// The covered box renames the second order button to 备兑开仓.
		assertEquals("备兑开仓", TradeScreens.text(page, R.id.tv_cName2));
		page.findViewById(R.id.ll_order2).performClick();
		List<String> lines = TradeScreens.confirm(order.getActivity());
		// The confirmation for 2 at the opposing price of 0.0465 carries the covered flag.
		assertTrue(lines.toString(), lines.contains("备兑标识:备兑") && lines.contains("委托数量：2") && lines.contains("委托价格：0.0465"));
		// The server refuses the order for lack of locked securities, and the dialog says so.
		assertTrue(PositionsCancelTest.latestDialogText(), PositionsCancelTest.latestDialogText().contains("备兑锁定证券不足"));

		List<String> before = AppDriver.visibleTexts(page.findViewById(R.id.lv_five));
		// Three server ticks push new quotes.
		for (int i = 0; i < 3; i++) screens.server.tick();
		AppDriver.pump(500);
		// The five-level ladder's texts must differ from those read before the ticks.
		assertFalse("the ladder follows the pushed quotes", before.equals(AppDriver.visibleTexts(page.findViewById(R.id.lv_five))));
	}
}
