/*
 * Tests 合约筛选 from the home grid: the default listing, opening a contract's detail, and two filter
 * passes through HybjFilterActivity. filter starts the filter screen from hybj, drives it with its
 * own controller and then hands its result intent back with receiveResult. After that it waits for
 * the progress bar to go. The row helpers read strikes, first-cell prices and the highlighted row
 * from hybj's list. The test compares them with prices and codes from q's server, so the expected
 * values follow the server rather than fixed numbers.
 */
package com.sellalia.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.HybjActivity;
import com.sellalia.activity.HybjFilterActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.bean.HyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** 合约筛选 from the home grid and its filter screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContractFilterTest {
	private Quotes q;
	/**
	 * Must be assigned before any row helper runs.
	 */
	private HybjActivity hybj;

	@After
	public void tearDown() {
		if (q != null) q.stop();
	}

	private ListView rows() {
		return (ListView) hybj.findViewById(R.id.lv_hybj);
	}

	private List<String> strikes() {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows().getChildCount(); i++) out.add(Quotes.text(rows().getChildAt(i), R.id.tv_code));
		return out;
	}

	/** The first cell of a row: the price the filter chose. */
	private String price(int row) {
		return Quotes.texts(rows().getChildAt(row).findViewById(R.id.ll_group)).get(0);
	}

	private int marked() {
		// Casts each row background to ColorDrawable, and returns the last row with the selected
		// colour, or -1 if none has it.
		int selected = hybj.getResources().getColor(R.color.ql_hybj_filed_selected_bg), found = -1;
		for (int i = 0; i < rows().getChildCount(); i++) {
			if (((ColorDrawable) rows().getChildAt(i).getBackground()).getColor() == selected) found = i;
		}
		return found;
	}

	/** Index of the strike (3 decimals) nearest the underlying's price on the server. */
	private int nearest(String underlying, int... strikes) throws Exception {
		// Scales the price to thousandths to match the strike ints: a last of 2.512 becomes 2512,
		// nearest to 2500 at index 3. The strict < keeps the earlier strike on a tie.
		double price = Double.parseDouble(q.price(underlying, "last")) * 1000;
		int best = 0;
		for (int i = 1; i < strikes.length; i++) if (Math.abs(strikes[i] - price) < Math.abs(strikes[best] - price)) best = i;
		return best;
	}

	private static void pickInPopup(String name) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView();
		for (int i = 0; i < list.getCount(); i++) {
			// Items are compared as the popup's list objects, so only an item equal to the name
			// string matches.
			if (name.equals(list.getItemAtPosition(i))) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		// Lists the popup's texts so a missing name shows what was offered.
		throw new AssertionError(name + " not in " + Quotes.texts(list));
	}

	/** Opens 筛选, makes the choices (market and underlying by name, radio texts) and confirms. */
	private void filter(String market, String underlying, String... choices) throws Exception {
		hybj.findViewById(R.id.tv_right).performClick();
		ShadowActivity.IntentForResult request = shadowOf(hybj).getNextStartedActivityForResult();
		assertEquals(HybjFilterActivity.class.getName(), request.intent.getComponent().getClassName());
		ActivityController<HybjFilterActivity> c = Quotes.show(HybjFilterActivity.class, request.intent);
		HybjFilterActivity f = c.get();
		if (market != null) {
			f.findViewById(R.id.rl_market).performClick();
			pickInPopup(market);
			assertEquals(market, Quotes.text(f.getWindow().getDecorView(), R.id.tv_market));
		}
		if (underlying != null) {
			f.findViewById(R.id.rl_stock).performClick();
			pickInPopup(underlying);
		}
		// Each choice is found by its text anywhere in the filter window and clicked in the given
		// order.
		for (String choice : choices) AppDriver.findText(f.getWindow().getDecorView(), choice).performClick();
		f.findViewById(R.id.btn_ok).performClick();
		assertTrue(f.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
		Intent result = shadowOf(f).getResultIntent();
		// The filter activity is ended before its result reaches hybj.
		c.pause().stop().destroy();
		shadowOf(hybj).receiveResult(request.intent, Activity.RESULT_OK, result);
		Quotes.await("the filtered contracts", () -> hybj.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
	}

	@Test
	public void listsTheChosenContractsAndMarksTheLevel() throws Exception {
		q = new Quotes();
		q.grid("合约筛选");
		hybj = Quotes.opened(HybjActivity.class).get();
		// The default pick is listed as seven strikes, 2.350 to 2.650.
		Quotes.await("the contracts", () -> rows().getChildCount() == 7);
		assertEquals("50ETF+当月+认购+平值+最新价", Quotes.text(hybj.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(q.price("510050", "last"), Quotes.text(hybj.getWindow().getDecorView(), R.id.tv_nowPrice));
		assertEquals(Arrays.asList("2.350", "2.400", "2.450", "2.500", "2.550", "2.600", "2.650"), strikes());
		assertEquals(q.price(q.optionCode("510050", 20240626, 2500, 0), "last"), price(3));
		// The 平值 mark must sit on the strike nearest the underlying's last price.
		assertEquals("平值", nearest("510050", 2350, 2400, 2450, 2500, 2550, 2600, 2650), marked());

		Quotes.started();
		rows().getChildAt(3).findViewById(R.id.ll_group).performClick();
		Intent detail = Quotes.started();
		assertEquals(SubMainActivity.class.getName(), detail.getComponent().getClassName());
		HyInfo info = Quotes.hyinfo();
		assertEquals(q.optionCode("510050", 20240626, 2500, 0), info.code);
		assertEquals(Quotes.get(q.inst(info.code), "name"), info.name);
		assertEquals("C", info.optionType);

		// Market is left unchanged; the underlying and four options are changed.
		filter(null, "300ETF", "下月", "认沽", "虚一档", "买一价");
		assertEquals("300ETF+下月+认沽+虚一档+买一价", Quotes.text(hybj.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(Arrays.asList("3.400", "3.500", "3.600", "3.700"), strikes());
		String put = q.optionCode("510300", 20240724, 3400, 1);
		assertEquals(q.bid(put), price(0));
		// For this put the marked row is one index before the nearest strike.
		assertEquals("虚一档 of a put is one strike below 平值", nearest("510300", 3400, 3500, 3600, 3700) - 1, marked());

		// Switching only the market yields the 深 underlying title, no rows and the 该月份无合约 notice.
		filter("深圳", null);
		assertEquals("300ETF深+下月+认沽+虚一档+买一价", Quotes.text(hybj.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(0, rows().getChildCount());
		assertEquals(View.VISIBLE, hybj.findViewById(R.id.tv_empty).getVisibility());
		assertEquals("该月份无合约", Quotes.text(hybj.getWindow().getDecorView(), R.id.tv_empty));
	}
}
