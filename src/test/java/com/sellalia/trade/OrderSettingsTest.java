/*
 * Checks that choices made on the settings screens show up on a freshly opened order page. The
 * choices are the default price type and quantity from the order settings, a put picked through
 * the contract chooser, and the traditional key style. Results between separately built activities
 * are handed over by hand through Robolectric's receiveResult.
 */
package com.sellalia.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.ChooseContractActivity;
import com.sellalia.activity.DefalutPriceActivity;
import com.sellalia.activity.EntrustBtnStyleActivity;
import com.sellalia.activity.EntrustSetActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.activity.TradeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderSettingsTest {
	@Rule
	public final TradeScreens screens = new TradeScreens();

	@Test
	public void defaultPriceAndOrderSettingsChangeWhatTheOrderPageFillsIn() throws Exception {
		TradeActivity trade = screens.login(screens.start());
		EntrustSetActivity settings = OrderEntryTest.entrustSettings(trade);
		settings.findViewById(R.id.rl_default_price).performClick();
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		DefalutPriceActivity prices = TradeScreens.open(DefalutPriceActivity.class, pick);
		ListView list = (ListView) prices.findViewById(R.id.listview);
		list.performItemClick(null, 1, 1);
		assertTrue(prices.isFinishing());
		// Robolectric does not deliver a result from one built activity to another, so the list's
		// code and data are given to settings by hand; item 1 is the one that then reads 挂单价.
		shadowOf(settings).receiveResult(pick, shadowOf(prices).getResultCode(), shadowOf(prices).getResultIntent());
		assertEquals("挂单价", TradeScreens.text(settings.getWindow().getDecorView(), R.id.tv_dp_name));
		settings.findViewById(R.id.rl_num).performClick();
		ListView numbers = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// In the quantity dialog, position 4 sets the quantity to 5.
		numbers.performItemClick(null, 4, 4);
		assertEquals("5", TradeScreens.text(settings.getWindow().getDecorView(), R.id.tv_num));

		ActivityController<SubMainActivity> sub = TradeScreens.orderScreen(TradeScreens.CALL, TradeScreens.CALL_NAME);
		View page = TradeScreens.orderOf(sub.get()).getView();
		assertEquals("挂单价", TradeScreens.text(page, R.id.tv_price));
		// With 挂单价 the buy key takes the bid 0.0465 and the sell key the ask 0.0467; TradeTabTest,
		// without this setting, sees the ask 0.0467 on the buy key.
		assertEquals("0.0465", TradeScreens.text(page, R.id.tv_bPrice));
		assertEquals("0.0467", TradeScreens.text(page, R.id.tv_sPrice));
		assertEquals("5", TradeScreens.text(page, R.id.et_hand));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_main_threekey).getVisibility());

		page.findViewById(R.id.ll_contract).performClick();
		ShadowActivity.IntentForResult pickContract = shadowOf(sub.get()).getNextStartedActivityForResult();
		ChooseContractActivity choose = TradeScreens.open(ChooseContractActivity.class, pickContract.intent);
		// A rotation keeps the one restored all-contracts page.
		ActivityController<ChooseContractActivity> turned = Robolectric.buildActivity(ChooseContractActivity.class, pickContract.intent).setup().recreate();
		// If the page were added again on top of the one the fragment manager restores, the
		// recreated activity would hold 2 fragments.
		assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
		choose.findViewById(R.id.tv_put).performClick();
		AppDriver.pump(1000);
		String put = AppDriver.visibleTexts(TradeScreens.row(choose.getWindow().getDecorView(), R.id.listview, 0)).get(0);
		assertTrue(put, put.contains("沽"));
		((ListView) choose.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		assertTrue(choose.isFinishing());
		sub.pause();
		// The order screen is paused around the hand-over, as it would be behind the picker. No
		// data intent is passed, so the put name checked below must reach the page by another
		// route.
		shadowOf(sub.get()).receiveResult(pickContract.intent, shadowOf(choose).getResultCode(), null);
		sub.resume();
		AppDriver.pump(1000);
		assertEquals(put, TradeScreens.text(page, R.id.tv_contract));
		assertEquals("挂单价", TradeScreens.text(page, R.id.tv_price));

		AppDriver.tap(trade.getWindow().getDecorView(), "委托风格");
		Activity style = TradeScreens.open(EntrustBtnStyleActivity.class, TradeScreens.nextStarted());
		((RadioGroup) style.findViewById(R.id.rg_style)).check(R.id.rb_traditional);
		// Checking the radio is all it takes: no save key is pressed before a new order screen
		// shows the traditional layout.
		page = TradeScreens.orderPage(TradeScreens.CALL, TradeScreens.CALL_NAME).getView();
		assertEquals(View.GONE, page.findViewById(R.id.ll_main_threekey).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_main_traditional).getVisibility());
		// btn_pc switches both traditional keys to closing.
		page.findViewById(R.id.btn_pc).performClick();
		assertEquals("买入平仓", TradeScreens.text(page, R.id.btn_traditional_buy));
		assertEquals("卖出平仓", TradeScreens.text(page, R.id.btn_traditional_sell));
	}
}
