/*
 * Walks from the launcher through the trade tab's login to the account summary, places a 2-hand
 * buy, then checks funds and holdings. Finally it taps each menu entry of the tab and checks the
 * screen that entry starts. Unlike the other trade tests, the login here starts from the main
 * screen's bottom bar rather than from TradeScreens.login, and the account summary is read off the
 * main screen itself.
 */
package com.sellalia.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.BankTransferActivity;
import com.sellalia.activity.EntrustBtnStyleActivity;
import com.sellalia.activity.EntrustSetActivity;
import com.sellalia.activity.ExerciseActivity;
import com.sellalia.activity.LoginForGPActivity;
import com.sellalia.activity.ModfiyPwdActivity;
import com.sellalia.activity.OptionsCancelActivity;
import com.sellalia.activity.OptionsQueryActivity;
import com.sellalia.activity.OptionsOpenActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.fragment.OrderOptionsFragment;
import com.sellalia.login.QLLoginForAllActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradeTabTest {
	@Rule
	public final TradeScreens screens = new TradeScreens();

	/** Launcher -> 交易 tab -> options login -> account and funds; an order fills, refresh and 持仓 show it; the menu routes. */
	@Test
	public void orderShowsInTradeTabAndHoldingsAndMenuRoutes() throws Exception {
		QLMainActivity main = screens.start();
		((RadioGroup) main.findViewById(R.id.rl_btm)).getChildAt(3).performClick();
		// Child 3 of rl_btm, clicked above, starts QLLoginForAllActivity while no one is logged
		// in; fillLogin fills its form just as it fills the options one.
		AppDriver.pump(300);
		Intent login = TradeScreens.nextStarted();
		assertEquals(QLLoginForAllActivity.class.getName(), login.getComponent().getClassName());
		QLLoginForAllActivity form = Robolectric.buildActivity(QLLoginForAllActivity.class, login).setup().get();
		TradeScreens.fillLogin(form.getWindow().getDecorView());
		// The pump lets the login finish before the tab is checked for the 欢迎 line and the
		// starting funds of 1000000.00.
		AppDriver.pump(1500);
		View tab = main.getWindow().getDecorView();
		List<String> shown = AppDriver.visibleTexts(tab);
		assertTrue(shown.toString(), shown.contains("欢迎您,张三"));
		assertEquals("1000000.00", TradeScreens.text(tab, R.id.tv_kyzj));

		OrderOptionsFragment order = TradeScreens.orderPage(TradeScreens.CALL, TradeScreens.CALL_NAME);
		View page = order.getView();
		assertEquals(TradeScreens.CALL_NAME, TradeScreens.text(page, R.id.tv_contract));
		// Without a default price setting, the buy key shows the ask 0.0467.
		assertEquals("0.0467", TradeScreens.text(page, R.id.tv_bPrice));
		TradeScreens.setText(page, R.id.et_hand, "2");
		page.findViewById(R.id.ll_order1).performClick();
		List<String> lines = TradeScreens.confirm(order.getActivity());
		assertTrue(lines.toString(), lines.contains("委托数量：2"));

		tab.findViewById(R.id.iv_refresh).performClick();
		AppDriver.pump(800);
		// After the refresh the funds read 999066.00, which is 934.00 less than before, for the 2
		// hands bought at 0.0467.
		assertEquals("999066.00", TradeScreens.text(tab, R.id.tv_kyzj));
		AppDriver.tap(tab, "持仓");
		OptionsOpenActivity open = TradeScreens.open(OptionsOpenActivity.class, TradeScreens.nextStarted());
		View holdings = open.getWindow().getDecorView();
		assertEquals(1, TradeScreens.rows(holdings, R.id.listview));
		List<String> row = AppDriver.visibleTexts(TradeScreens.row(holdings, R.id.listview, 0));
		assertTrue(row.toString(), row.contains(TradeScreens.CALL_NAME) && row.contains("权利") && row.contains("2"));
		// The holdings screen shows the same funds.
		assertTrue(AppDriver.visibleTexts(holdings).contains("999066.00"));

		// A one-character target is a pwd_type for ModfiyPwdActivity and the others are class
		// names; for example, 修改资金密码 must start ModfiyPwdActivity with pwd_type 2.
		String[][] routes = {{"撤单", OptionsCancelActivity.class.getName()}, {"查询", OptionsQueryActivity.class.getName()},
				{"行权", ExerciseActivity.class.getName()}, {"银衍转账", BankTransferActivity.class.getName()},
				{"委托设置", EntrustSetActivity.class.getName()}, {"委托风格", EntrustBtnStyleActivity.class.getName()},
				{"修改交易密码", "1"}, {"修改资金密码", "2"}, {"修改口令密码", "4"}, {"股票", LoginForGPActivity.class.getName()}};
		for (String[] r : routes) {
			AppDriver.tap(tab, r[0]);
			// Each tap is expected to start one activity, and its intent is taken off
			// Robolectric's record so that the next tap's check reads its own.
			Intent next = TradeScreens.nextStarted();
			if (r[1].length() == 1) {
				assertEquals(ModfiyPwdActivity.class.getName(), next.getComponent().getClassName());
				// The entry's label is the assertion message, so a failure names the menu entry.
				assertEquals(r[0], Integer.parseInt(r[1]), next.getIntExtra("pwd_type", 0));
			} else {
				assertEquals(r[0], r[1], next.getComponent().getClassName());
			}
		}
	}
}
