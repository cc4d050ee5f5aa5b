/*
 * Drives the option board tab of the app that Quotes starts against the in-process server. It
 * waits until the strip of cells and the three-row underlying list have loaded, then checks each
 * shown title and price against the server's own formatted price. It also checks the strip's left
 * and right arrows while scrolling, ticks the server until a price moves and waits for that push
 * to show. Last, it taps a cell and a list row and reads the intents they start. Quotes.started
 * pops Robolectric's queue of started activities, so the test drains it before each tap to read
 * only that tap's intent.
 */
package com.sellalia.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.anxin.qqb.R;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.activity.TxbjActivity;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.MenuItem;
import com.sellalia.server.Served;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The option board tab, its [exp] cells and T-menu underlyings, with pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OptionBoardTest {
	/**
	 * Assigned inside the test so tearDown can stop the links and server; it stays null if the
	 * Quotes constructor throws, which the null check covers.
	 */
	private Quotes q;

	@After
	public void tearDown() {
		if (q != null) q.stop();
	}

	/** Title and price of the board's n-th [exp] cell (cells and dividers alternate). */
	private static List<String> cell(View root, int n) {
		// ll_hsv interleaves cells and dividers, so cell n is child 2n: n = 2 reads child 4.
		ViewGroup cells = (ViewGroup) root.findViewById(R.id.ll_hsv);
		// Only the first two visible texts are kept: the title and the price.
		return Quotes.texts(cells.getChildAt(2 * n)).subList(0, 2);
	}

	@Test
	public void showsServerQuotesPushesMoveThemAndTapsOpenTheScreens() throws Exception {
		q = new Quotes();
		q.tab("报价");
		final View board = q.main.findViewById(R.id.ll_hsv);
		final ListView list = (ListView) q.main.findViewById(R.id.lv_qqbd);
		// Quotes arrive on the links' threads, so the looper is pumped until the strip is visible
		// and the list has all three rows.
		Quotes.await("the cells and underlyings", () -> board.getVisibility() == View.VISIBLE && list.getChildCount() == 3);
		assertEquals(Arrays.asList("上证50", q.price("000016", "last")), cell(q.main.getWindow().getDecorView(), 0));
		assertEquals(Arrays.asList("沪深300", q.price("000300", "last")), cell(q.main.getWindow().getDecorView(), 1));
		assertEquals(Arrays.asList("浦发银行", q.price("600000", "last")), cell(q.main.getWindow().getDecorView(), 2));
		// Rows 0 and 2 are checked here; row 1 is the one tapped at the end, whose intent carries
		// code 510300.
		assertEquals(Arrays.asList("50ETF", q.price("510050", "last")), Quotes.texts(list.getChildAt(0)).subList(0, 2));
		assertEquals(Arrays.asList("300ETF深", q.price("159919", "last")), Quotes.texts(list.getChildAt(2)).subList(0, 2));

		HorizontalScrollView strip = (HorizontalScrollView) q.main.findViewById(R.id.hsl_qqbd);
		View left = q.main.findViewById(R.id.iv_left), right = q.main.findViewById(R.id.iv_right);
		// The content width minus the viewport width is the largest scrollX; it must exceed 1 so
		// that end / 2 is a position distinct from both ends.
		int end = strip.getChildAt(0).getWidth() - strip.getWidth();
		assertTrue("the cells are wider than the strip", end > 1);
		assertEquals(View.GONE, left.getVisibility());
		strip.scrollTo(end / 2, 0);
		assertEquals(View.VISIBLE, left.getVisibility());
		strip.scrollTo(end, 0);
		assertEquals(View.GONE, right.getVisibility());
		strip.scrollTo(0, 0);
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());

		String before = q.price("510050", "last");
		// One tick may leave the price unchanged, so the server is ticked up to 10 times until it
		// moves; if it never moves, the next assertion fails.
		for (int i = 0; i < 10 && q.price("510050", "last").equals(before); i++) q.server.tick();
		final String moved = q.price("510050", "last");
		assertNotEquals("the server's price did not move", before, moved);
		Quotes.await("the pushed price shows", () -> moved.equals(Quotes.texts(list.getChildAt(0)).get(1)));
		// The pushed underlying must not disturb the index cell, which still matches the server's
		// price.
		assertEquals(q.price("000016", "last"), cell(q.main.getWindow().getDecorView(), 0).get(1));

		// Discards any intent queued earlier, so the next started() returns the intent of this
		// tap.
		Quotes.started();
		((ViewGroup) board).getChildAt(2).performClick();
		Intent detail = Quotes.started();
		assertEquals(SubMainActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("sub_index", -1));
		// The tapped child 2 is cell 1 (2 × 1), so the HyInfo the tap stores in the pref must
		// describe 沪深300.
		HyInfo info = Quotes.hyinfo();
		assertEquals("000300", info.code);
		assertEquals(1, info.market);
		assertEquals("沪深300", info.name);

		// Row 1 opens TxbjActivity with a serialized MenuItem under "sub_index", not the int that
		// the cell tap passes.
		shadowOf(list).performItemClick(1);
		Intent tQuote = Quotes.started();
		assertEquals(TxbjActivity.class.getName(), tQuote.getComponent().getClassName());
		MenuItem underlying = (MenuItem) tQuote.getSerializableExtra("sub_index");
		assertEquals("510300", underlying.code);
		assertTrue(underlying.months.contains(Served.date(20240724)));
	}
}
