/*
 * Opens the T-quote directly with sub_index 0 and checks its title, the underlying price and the
 * seven strike rows, then long-presses a row's put side and checks the stored HyInfo. Next it
 * opens the picker directly, taps 300ETF and checks that the picker finishes with result code 103
 * and code 510300. Once the picker is destroyed, the T-quote controller is paused and resumed.
 * After that resume the T-quote must show 300ETF, its price and its four strikes.
 */
package com.sellalia.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.anxin.qqb.R;
import com.sellalia.activity.MTxbjActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.activity.TxbjTitleManageActivity;
import com.sellalia.bean.HyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The T-quote screen MTxbjActivity (opened with a T-menu index) and the underlying picker
 * TxbjTitleManageActivity, whose pick the T-quote shows when it comes back. Nothing in the code starts
 * either screen, so both open by the intents they read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TitlePickTest {
	private Quotes q;

	@After
	public void tearDown() {
		if (q != null) q.stop();
	}

	private static List<String> strikes(MTxbjActivity t) {
		// Collects the tv_zxj text of each shown row of lv_grid, which the test compares with
		// strike texts.
		ListView rows = (ListView) t.findViewById(R.id.lv_grid);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) out.add(Quotes.text(rows.getChildAt(i), R.id.tv_zxj));
		return out;
	}

	@Test
	public void showsTheMenuUnderlyingThenThePickedOne() throws Exception {
		q = new Quotes();
		ActivityController<MTxbjActivity> c = Quotes.show(MTxbjActivity.class, new Intent(q.app, MTxbjActivity.class).putExtra("sub_index", 0));
		final MTxbjActivity t = c.get();
		// Rows come from the server, so the looper is pumped until all seven have been laid out.
		Quotes.await("the T-quote rows", () -> strikes(t).size() == 7);
		assertEquals("50ETF", Quotes.text(t.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(q.price("510050", "last"), Quotes.text(t.getWindow().getDecorView(), R.id.tv_nowPrice));
		assertEquals(Arrays.asList("2.350", "2.400", "2.450", "2.500", "2.550", "2.600", "2.650"), strikes(t));

		// Row 1 is strike 2.400, so a long press on its ll_right side must store the near 2400
		// put.
		View row = ((ListView) t.findViewById(R.id.lv_grid)).getChildAt(1);
		// Drains earlier intents so the next started() is the long press's intent.
		Quotes.started();
		row.findViewById(R.id.ll_right).performLongClick();
		Intent order = Quotes.started();
		assertEquals(SubMainActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(4, order.getIntExtra("sub_index", -1));
		HyInfo put = Quotes.hyinfo();
		assertEquals(q.optionCode("510050", 20240626, 2400, 1), put.code);
		assertEquals(Quotes.get(q.inst(put.code), "name"), put.name);
		assertEquals("P", put.optionType);

		ActivityController<TxbjTitleManageActivity> p = Quotes.show(TxbjTitleManageActivity.class, new Intent(q.app, TxbjTitleManageActivity.class));
		ListView list = (ListView) p.get().findViewById(R.id.listview);
		// texts reads every visible text of the whole list, so this checks the rows and their
		// order together.
		assertEquals(Arrays.asList("50ETF", "300ETF", "300ETF深"), Quotes.texts(list));
		// tapRow matches whole texts through List.contains, so "300ETF" does not match the row
		// "300ETF深".
		Quotes.tapRow(list, "300ETF");
		assertTrue(p.get().isFinishing());
		assertEquals(103, shadowOf(p.get()).getResultCode());
		assertEquals("510300", shadowOf(p.get()).getResultIntent().getStringExtra("TXbj_title_zqdm"));
		// The picker is torn down before the T-quote resumes, as it would be when returning to it.
		p.pause().stop().destroy();

		// The pause and resume make the T-quote rebuild; its row count changes from 7 to 4 once it
		// shows the picked underlying.
		c.pause().resume();
		Quotes.await("the picked underlying's rows", () -> strikes(t).size() == 4);
		assertEquals("300ETF", Quotes.text(t.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(q.price("510300", "last"), Quotes.text(t.getWindow().getDecorView(), R.id.tv_nowPrice));
		assertEquals(Arrays.asList("3.400", "3.500", "3.600", "3.700"), strikes(t));
	}
}
