/*
 * Opens the T-quote for the option board's first underlying by tapping its row. The setup waits
 * until the puts list has one row per STRIKES entry and the content view is visible, so every test
 * starts from a loaded near-expiry chain. assertChain compares each shown strike text, and each
 * call and put 最新 cell, with the server's price for the option that optionCode finds. The tests
 * reuse it after a month switch and after a push. Other tests check the call/put tabs and the
 * intents that a tap and a long press start.
 */
package com.sellalia.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.activity.TxbjActivity;
import com.sellalia.bean.HyInfo;
import com.sellalia.server.Served;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The T-quote as the option board opens it (报价 tab, tap an underlying). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TQuoteTest {
	/**
	 * Strikes in thousandths, as optionCode matches them; 2350 shows as "2.350". Row i of each of
	 * the three lists is STRIKES[i], so row 3 is 2500.
	 */
	private static final int[] STRIKES = {2350, 2400, 2450, 2500, 2550, 2600, 2650};
	private Quotes q;
	private TxbjActivity t;
	/**
	 * The three side-by-side lists of the T-quote: call rows, strike texts and put rows.
	 */
	private ListView calls, strikes, puts;

	@Before
	public void openTQuoteOf50Etf() throws Exception {
		q = new Quotes();
		q.tab("报价");
		final ListView board = (ListView) q.main.findViewById(R.id.lv_qqbd);
		// The underlyings arrive from the server, so the looper is pumped until all three rows
		// exist.
		Quotes.await("the option board's underlyings", () -> board.getChildCount() == 3);
		assertEquals("50ETF", Quotes.text(board.getChildAt(0), R.id.tv_listtitle));
		shadowOf(board).performItemClick(0);
		// opened pumps the looper and drains started intents until one names TxbjActivity, then
		// creates and shows it.
		t = Quotes.opened(TxbjActivity.class).get();
		calls = (ListView) t.findViewById(R.id.lv_left);
		strikes = (ListView) t.findViewById(R.id.lv_mid);
		puts = (ListView) t.findViewById(R.id.lv_right);
		// Both conditions are needed: the rows can exist before ll_content is made visible.
		Quotes.await("the T-quote rows", () -> puts.getChildCount() == STRIKES.length
				&& t.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
	}

	@After
	public void tearDown() {
		if (q != null) q.stop();
	}

	/** The 最新 cell of a row: calls show the columns right to left, puts left to right. */
	private static String last(ListView list, int row, boolean call) {
		// Each row's ll_group holds the price cells of one side.
		ViewGroup cells = (ViewGroup) list.getChildAt(row).findViewById(R.id.ll_group);
		// Calls mirror the puts, so 最新 is the last child for a call and the first for a put; with
		// 5 cells a call reads child 4.
		return ((TextView) cells.getChildAt(call ? cells.getChildCount() - 1 : 0)).getText().toString();
	}

	private void assertChain(int expiry) throws Exception {
		List<String> shownStrikes = new ArrayList<String>();
		// The strike is the first visible text of each middle row.
		for (int i = 0; i < strikes.getChildCount(); i++) shownStrikes.add(Quotes.texts(strikes.getChildAt(i)).get(0));
		assertEquals(Arrays.asList("2.350", "2.400", "2.450", "2.500", "2.550", "2.600", "2.650"), shownStrikes);
		assertEquals(STRIKES.length, calls.getChildCount());
		assertEquals(STRIKES.length, puts.getChildCount());
		for (int i = 0; i < STRIKES.length; i++) {
			// cp 0 selects the call and 1 the put; optionCode converts the expiry with Served.date
			// before matching it against the server's instruments.
			assertEquals("call " + STRIKES[i], q.price(q.optionCode("510050", expiry, STRIKES[i], 0), "last"), last(calls, i, true));
			assertEquals("put " + STRIKES[i], q.price(q.optionCode("510050", expiry, STRIKES[i], 1), "last"), last(puts, i, false));
		}
	}

	@Test
	public void listsTheMonthsCallsAndPutsAndSwitchesMonth() throws Exception {
		assertEquals("50ETF", Quotes.text(t.getWindow().getDecorView(), R.id.tv_title));
		TextView month = (TextView) t.findViewById(R.id.tv_month);
		int near = Served.date(20240626), far = Served.date(20240724);
		// Reads the Served.date value as year × 10000 + month × 100 + day: /10000 gives the year,
		// /100 % 100 the month, padded to two digits.
		assertEquals(String.format("%d年%02d月", near / 10000, near / 100 % 100), month.getText().toString());
		assertEquals(q.price("510050", "last"), Quotes.text(t.getWindow().getDecorView(), R.id.tv_nowPrice));
		assertChain(20240626);

		month.performClick();
		// The month label opens a popup, found through the application shadow's latest popup
		// window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		String farMonth = String.format("%02d月", far / 100 % 100);
		// The popup must list exactly the two expiries, near first, both as zero-padded month
		// labels.
		assertEquals(Arrays.asList(String.format("%02d月", near / 100 % 100), farMonth), Quotes.texts(popup.getContentView()));
		((ViewGroup) popup.getContentView()).getChildAt(2).performClick();
		assertTrue(!popup.isShowing());
		assertEquals(farMonth, month.getText().toString());
		final String julyCall = q.price(q.optionCode("510050", 20240724, 2500, 0), "last");
		// The rows reload asynchronously after the switch, so the test waits until row 3 (strike
		// 2500) shows the far-expiry call's price before checking the whole chain.
		Quotes.await("July's rows", () -> julyCall.equals(last(calls, 3, true)));
		assertChain(20240724);
	}

	@Test
	public void pushChangesShownPrices() throws Exception {
		String code = q.optionCode("510050", 20240626, 2500, 0);
		String before = last(calls, 3, true);
		// Ticks until the server's 2500 call moves, at most 10 times, so the push has a visible
		// change to deliver.
		for (int i = 0; i < 10 && q.price(code, "last").equals(before); i++) q.server.tick();
		final String moved = q.price(code, "last");
		assertNotEquals("the server's price did not move", before, moved);
		Quotes.await("the pushed price shows", () -> moved.equals(last(calls, 3, true)));
		// After the push the whole chain must still match the server, not just the moved row.
		assertChain(20240626);
	}

	@Test
	public void callPutTabsShowOneSide() throws Exception {
		// The call and put sides are toggled by the three tabs below; the T-quote tab shows both.
		View callsSide = t.findViewById(R.id.hscl_left), putsSide = t.findViewById(R.id.hscl_right);
		AppDriver.clickText(t.getWindow().getDecorView(), "认购期权");
		assertEquals(View.VISIBLE, callsSide.getVisibility());
		assertEquals(View.GONE, putsSide.getVisibility());
		AppDriver.clickText(t.getWindow().getDecorView(), "认沽期权");
		assertEquals(View.GONE, callsSide.getVisibility());
		assertEquals(View.VISIBLE, putsSide.getVisibility());
		AppDriver.clickText(t.getWindow().getDecorView(), "T型报价");
		assertEquals(View.VISIBLE, callsSide.getVisibility());
		assertEquals(View.VISIBLE, putsSide.getVisibility());
	}

	@Test
	public void tapOpensContractDetailAndLongPressTheOrderPage() throws Exception {
		// Drains earlier intents so the next started() belongs to this tap.
		Quotes.started();
		// Row 3 is strike 2500, so the stored HyInfo must be the near 2500 call.
		shadowOf(calls).performItemClick(3);
		Intent detail = Quotes.started();
		assertEquals(SubMainActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("sub_index", -1));
		HyInfo call = Quotes.hyinfo();
		assertEquals(q.optionCode("510050", 20240626, 2500, 0), call.code);
		assertEquals(Quotes.get(q.inst(call.code), "name"), call.name);
		assertEquals(18, call.market);
		assertEquals("C", call.optionType);

		// A long press on the put side opens sub_index 4 rather than 2, with the 2500 put stored
		// in the pref.
		puts.getChildAt(3).performLongClick();
		Intent order = Quotes.started();
		assertEquals(SubMainActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(4, order.getIntExtra("sub_index", -1));
		HyInfo put = Quotes.hyinfo();
		assertEquals(q.optionCode("510050", 20240626, 2500, 1), put.code);
		assertEquals(Quotes.get(q.inst(put.code), "name"), put.name);
		assertEquals("P", put.optionType);
	}
}
