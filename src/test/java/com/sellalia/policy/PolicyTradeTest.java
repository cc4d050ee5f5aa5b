/*
 * Drives the strategy trade screens after an options login done in setUp. Helpers open a strategy
 * by tapping its row, tap strikes in the T quote's middle column, and read the shown break-even,
 * gain and loss figures. They submit through the order confirmation and wait for the result
 * dialog. positions() takes over the trade link's handler and asks the server for the options
 * positions, so each order test checks what the server holds, not only the screen. Tests cover a
 * put bought on a picked underlying, a two-leg spread, figures that follow prices and hands, and a
 * covered call that needs the stock login.
 */
package com.sellalia.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.LoginForGPActivity;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.QLPolicySelectActivity;
import com.sellalia.activity.QLPolicyTitleActivity;
import com.sellalia.activity.QLPolicyTradeActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.PositionQueryRequest;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.server.Served;
import com.sellalia.stock.TradeScreens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Strategy trading from the home grid's 策略交易 after an options login (account 10001; the stock account
 * 10001 holds 510050 at a cost of 2.400). Strikes are tapped in the T quote's middle column, as a user picks them.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyTradeTest {
	@Rule
	public final TradeScreens.Server server = new TradeScreens.Server();
	/**
	 * Set by setUp before each test; every test starts from this select screen.
	 */
	QLPolicySelectActivity select;

	@Before
	public void setUp() throws Exception {
		select = TradeScreens.loginFrom("策略交易", LoginForQQActivity.class, "10001", QLPolicySelectActivity.class);
	}

	/** Taps the strategy button with this name on the select screen and waits for the trade screen. */
	QLPolicyTradeActivity open(String name) throws Exception {
		ListView list = (ListView) select.findViewById(R.id.lv_policy);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The adapter's row is built fresh and not attached, so the click reaches the listener
			// the adapter binds; the first row showing the name wins.
			View b = AppDriver.findText(list.getAdapter().getView(i, null, list), name);
			if (b != null) {
				b.performClick();
				return AppDriver.waitForActivity(QLPolicyTradeActivity.class, 5000);
			}
		}
		throw new AssertionError("no strategy " + name);
	}

	/** Taps the strike row with this text in the T quote's middle column. */
	static void tapStrike(QLPolicyTradeActivity t, String strike) throws Exception {
		// The T quote fills in later, so the test waits for the strike before finding it again to
		// tap.
		TradeScreens.until(() -> AppDriver.findText(t.findViewById(R.id.lv_mid), strike) != null);
		AppDriver.findText(t.findViewById(R.id.lv_mid), strike).performClick();
	}

	static String text(Activity t, int id) {
		return ((TextView) t.findViewById(id)).getText().toString();
	}

	/** The options account's positions as the server holds them: "code direction quantity" per row. */
	static List<String> positions() throws Exception {
		final List<Object> got = new ArrayList<Object>();
		QlMobileApp app = QlMobileApp.getInstance();
		// Replaces the trade link's handler, so every later reply goes to this handler until
		// another is set.
		app.mTradeqqNet.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only a message with what 100 and arg1 218 counts as the positions reply; any
				// other message is dropped.
				if (msg.what == 100 && msg.arg1 == 218) got.add(msg.obj);
			}
		});
		app.mTradeqqNet.requestPositions(new PositionQueryRequest());
		TradeScreens.until(() -> !got.isEmpty());
		TradeResponse r = (TradeResponse) got.get(0);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < r.getRecordCount(); i++) {
			r.moveTo(i);
			// Columns 20, 25 and 27 give one row as "code direction quantity", for example
			// "10000009 1 1".
			out.add(r.getString(20) + " " + r.getInt(25) + " " + r.getInt(27));
		}
		return out;
	}

	/** Presses 下单; the confirmation's lines, or null when none shows. */
	static List<String> submit(QLPolicyTradeActivity t) throws Exception {
		t.findViewById(R.id.btn_order).performClick();
		AppDriver.pump(300);
		// The confirmation is found by its tag; when the screen refuses the order before showing
		// it, as with zero hands, the result is null.
		DialogFragment d = (DialogFragment) t.getSupportFragmentManager().findFragmentByTag("orderConfirmDialog");
		return d == null ? null : AppDriver.visibleTexts(d.getView());
	}

	/** Confirms and returns the result dialog's lines once every leg has been answered. */
	static List<String> confirm(QLPolicyTradeActivity t) throws Exception {
		TradeScreens.confirmOrder(t, "orderConfirmDialog");
		TradeScreens.until(() -> resultShown() != null);
		return resultShown();
	}

	static List<String> resultShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		List<String> lines = d == null || !d.isShowing() ? null : AppDriver.visibleTexts(d.getWindow().getDecorView());
		// Only a showing latest dialog whose lines hold 委托编号 or 委托失败 counts as the result; any
		// other dialog returns null so the wait goes on.
		return lines != null && lines.toString().matches(".*委托(编号|失败).*") ? lines : null;
	}

	static void type(QLPolicyTradeActivity t, int id, String value) {
		((EditText) t.findViewById(id)).setText(value);
	}

	/** Break-even 1 and 2, largest gain and largest loss as shown. */
	static String figures(QLPolicyTradeActivity t) {
		// An empty field still adds its space, so a missing second break-even gives a double
		// space, as in "2.524  262.00 238.00".
		return text(t, R.id.tv_ykph1) + " " + text(t, R.id.tv_ykph2) + " " + text(t, R.id.tv_bigGains) + " " + text(t, R.id.tv_bigLoss);
	}

	@Test
	public void buyPutOnThePickedUnderlyingFills() throws Exception {
		select.findViewById(R.id.ll_entry).performClick();
		QLPolicyTitleActivity title = AppDriver.waitForActivity(QLPolicyTitleActivity.class, 5000);
		ListView underlyings = (ListView) title.findViewById(R.id.listview);
		View row = AppDriver.findText(underlyings, "300ETF");
		int pos = underlyings.getPositionForView(row);
		// A list item click on the title screen picks the underlying and finishes it.
		underlyings.performItemClick(row, pos, pos);
		assertTrue(title.isFinishing());
		Instrumentation ins = InstrumentationRegistry.getInstrumentation();
		ins.callActivityOnPause(select);
		// The pick is handed back by hand: pause the select screen, deliver the title screen's
		// result code and intent, then resume it, as the system would.
		shadowOf(select).receiveResult(title.getIntent(), shadowOf(title).getResultCode(), shadowOf(title).getResultIntent());
		ins.callActivityOnResume(select);
		assertEquals("300ETF", text(select, R.id.tv_name));
		// The new underlying's price loads later, so the test waits for it to begin with "3.".
		TradeScreens.until(() -> text(select, R.id.tv_nowPrice).startsWith("3."));

		QLPolicyTradeActivity t = open("买入认沽");
		assertEquals("预期行情快速大跌", text(t, R.id.tv_operTime));
		tapStrike(t, "3.500");
		String price = text(t, R.id.et_price);
		// One tap on the hand plus; the confirmation then shows quantity 2.
		t.findViewById(R.id.tv_hand_add).performClick();
		List<String> lines = submit(t);
		assertTrue(lines.toString(), lines.contains("买卖类型:买入"));
		assertTrue(lines.contains("委托价格：" + price));
		assertTrue(lines.contains("委托数量：2"));
		String contract = lines.get(3);
		// The confirmation's fourth line reads 合约代码：code(name), so the code lies between the
		// prefix and '('.
		String code = contract.substring("合约代码：".length(), contract.indexOf('('));
		assertTrue(contract, contract.contains("沽"));
		List<String> result = confirm(t);
		assertTrue(result.toString(), result.get(1).endsWith("委托编号:1001"));
		// The server then holds that put with direction 0 and quantity 2.
		assertEquals(Arrays.asList(code + " 0 2"), positions());
	}

	@Test
	public void bullCallSpreadSendsBothLegsInTurn() throws Exception {
		QLPolicyTradeActivity t = open("牛市认购价差");
		tapStrike(t, "2.500");
		tapStrike(t, "2.550");
		AppDriver.pump(1000);
		assertEquals("0.0467", text(t, R.id.et_price));
		assertEquals("0.0229", text(t, R.id.et_price2));
		// Net cost 0.0467 − 0.0229 = 0.0238, so break-even 2.500 + 0.0238 = 2.5238 shows as 2.524;
		// 0.0238 × 10000 = 238.00 and (0.050 − 0.0238) × 10000 = 262.00.
		assertEquals("2.524  262.00 238.00", figures(t));
		List<String> lines = submit(t);
		assertEquals("合约代码：10000007(" + Served.name("10000007") + ")", lines.get(3));
		assertEquals("买卖类型:买入", lines.get(4));
		assertEquals("合约代码：10000009(" + Served.name("10000009") + ")", lines.get(9));
		assertEquals("买卖类型:卖出", lines.get(10));
		assertTrue(lines.toString(), lines.get(15).startsWith("保证金:") && !lines.get(15).startsWith("保证金:0.00"));
		List<String> result = confirm(t);
		assertEquals(Arrays.asList(Served.name("10000007") + "  委托编号:1001", Served.name("10000009") + "  委托编号:1002"), result.subList(1, 3));
		// The bought leg is held with direction 0 and the sold leg with direction 1, one hand
		// each.
		assertEquals(Arrays.asList("10000007 0 1", "10000009 1 1"), positions());
	}

	@Test
	public void figuresFollowPricesAndHandsAndZeroHandsAreRefused() throws Exception {
		QLPolicyTradeActivity t = open("买入跨式");
		tapStrike(t, "2.500");
		tapStrike(t, "2.500");
		// Both legs on strike 2.500; the two prices add to 0.0731, so break-evens are 2.500 ∓
		// 0.0731 shown as 2.427 and 2.573, and the loss 0.0731 × 10000 = 731.00.
		assertEquals("2.427 2.573 无限 731.00", figures(t));
		type(t, R.id.et_price, "0.0500");
		type(t, R.id.et_price2, "0.0300");
		// Typed prices 0.0500 + 0.0300 = 0.0800 give 2.420, 2.580 and 800.00.
		assertEquals("2.420 2.580 无限 800.00", figures(t));
		t.findViewById(R.id.ll_price_add2).performClick();
		assertEquals("0.0301", text(t, R.id.et_price2));
		// One price step adds 0.0001: 0.0801 gives 801.00, and the break-evens still round to
		// 2.420 and 2.580.
		assertEquals("2.420 2.580 无限 801.00", figures(t));
		t.findViewById(R.id.tv_hand_add).performClick();
		t.findViewById(R.id.tv_hand_add).performClick();
		// Two taps make three hands, so the loss is 3 × 801.00 = 2403.00.
		assertEquals("2.420 2.580 无限 2403.00", figures(t));
		type(t, R.id.et_hand, "0");
		// Zero hands is refused before any confirmation shows, with a toast instead.
		assertNull(submit(t));
		assertEquals("委托数量必须大于0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void coveredCallAsksForTheStockLoginAndTakesItsCostPrice() throws Exception {
		ListView list = (ListView) select.findViewById(R.id.lv_policy);
		// The covered call row is the adapter's second row and leads to the stock login first.
		AppDriver.findText(list.getAdapter().getView(1, null, list), "备兑卖出认购").performClick();
		LoginForGPActivity gp = AppDriver.waitForActivity(LoginForGPActivity.class, 5000);
		QLPolicyTradeActivity t = TradeScreens.login(gp, "10001", "111111", QLPolicyTradeActivity.class);
		assertEquals("预期行情盘整偏涨,收取认购权利金", text(t, R.id.tv_operTime));
		tapStrike(t, "2.550");
		TradeScreens.until(() -> !text(t, R.id.tv_bigLoss).equals("--"));
		// With the stock cost 2.400 and premium 0.0229: break-even 2.400 − 0.0229 = 2.3771 shows
		// as 2.377, loss 2.3771 × 10000 = 23771.00, gain (2.550 − 2.400 + 0.0229) × 10000 =
		// 1729.00.
		assertEquals("2.377  1729.00 23771.00", figures(t));
		List<String> lines = submit(t);
		assertTrue(lines.toString(), lines.contains("备兑标志:备兑"));
		// The server refuses the covered leg, and the result dialog's second line is that failure.
		assertEquals(Served.name("10000009") + "委托失败:备兑锁定证券不足", confirm(t).get(1));
	}
}
