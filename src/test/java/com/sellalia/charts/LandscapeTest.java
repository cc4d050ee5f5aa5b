package com.sellalia.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.LandscapeActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.DetailRecord;
import com.sellalia.fragment.KLineFragment;
import com.sellalia.fragment.TrendFragment;
import com.sellalia.server.Served;
import com.sellalia.view.KLineFrameLayout;
import com.sellalia.view.KLineView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The landscape chart opened from the trend and K-line pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LandscapeTest {
	Screens s;

	@After
	public void stop() {
		if (s != null) s.stop();
	}

	/**
	 * The KLineView inside the landscape klineView frame.
	 */
	static KLineView bars(LandscapeActivity l) {
		return ((KLineFrameLayout) l.findViewById(R.id.klineView)).getKLineView();
	}

	@Test
	public void opensOnThePeriodItWasGiven() throws Exception {
		s = new Screens(5);
		SubMainActivity a = s.future("IF2406");

		// from 分时: the trend with the depth, ticks one tab away
		Screens.page(a, TrendFragment.class).getView().findViewById(R.id.tv_Landscape).performClick();
		LandscapeActivity l = AppDriver.waitForActivity(LandscapeActivity.class, 3000);
		assertNotNull(l);
		// Opened from the trend page, the trend view shows and the K-line is hidden.
		assertTrue(l.findViewById(R.id.ll_trendView).isShown());
		assertFalse(l.findViewById(R.id.klineView).isShown());
		assertTrue(l.findViewById(R.id.tv_trend).isSelected());
		final TextView title = l.findViewById(R.id.tv_zqmc);
		final String name = Served.name(Served.code("IF2406"));
		// The title fills in only after data arrives, so it is polled.
		Screens.until(() -> name.equals(title.getText().toString()));
		assertEquals(name, title.getText().toString());
		l.findViewById(R.id.rb_detail).performClick();
		final ListView ticks = l.findViewById(R.id.lv_detail);
		final List<long[]> server = s.rows(Served.code("IF2406"), "ticks");
		Screens.until(() -> ticks.getAdapter() != null && ticks.getAdapter().getCount() == server.size());
		assertEquals(server.size(), ticks.getAdapter().getCount());
		// Server row 0, the newest tick, is the last row of the list.
		assertEquals(server.get(0)[0], ((DetailRecord) ticks.getAdapter().getItem(server.size() - 1)).time);
		assertEquals(server.get(0)[1], ((DetailRecord) ticks.getAdapter().getItem(server.size() - 1)).price);
		// tv_vertical finishes the landscape screen and returns to portrait.
		l.findViewById(R.id.tv_vertical).performClick();
		assertTrue(l.isFinishing());

		// from K线 on 15分钟: the 15-minute bars (09:45, 10:00, 10:15) on the minute tab
		Screens.tab(a, 3);
		KLineFrameLayout frame = Screens.page(a, KLineFragment.class).getView().findViewById(R.id.klineView);
		// The K-line page opens on 日K, and dialog position 1 picks 15分钟.
		AppDriver.findText(frame, "日K").performClick();
		Screens.pickInDialog(1);
		Screens.page(a, KLineFragment.class).getView().findViewById(R.id.tv_Landscape).performClick();
		l = AppDriver.waitForActivity(LandscapeActivity.class, 3000);
		assertTrue(l.findViewById(R.id.klineView).isShown());
		assertFalse(l.findViewById(R.id.ll_trendView).isShown());
		assertTrue(l.findViewById(R.id.tv_kline_minute).isSelected());
		final KLineView k = bars(l);
		Screens.until(() -> k.totalCount > 0);
		assertNotNull(AppDriver.findText(l.findViewById(R.id.klineView), "15分钟"));
		// Three bars with the newest at 10:15, the same as COUNT[1] and NEWEST[1] in
		// ChartRulesTest.
		assertEquals(Screens.minute(1015), Screens.newest(k));
		assertEquals(3, k.totalCount);
	}

	@Test
	public void tabsSwitchPeriodsDepthOrTicksAndWatchlist() throws Exception {
		s = new Screens(5);
		SubMainActivity a = s.future("IF2406");
		Screens.page(a, TrendFragment.class).getView().findViewById(R.id.tv_Landscape).performClick();
		final LandscapeActivity l = AppDriver.waitForActivity(LandscapeActivity.class, 3000);
		final KLineView k = bars(l);

		l.findViewById(R.id.tv_kline_day).performClick();
		// The day tab loads the same 21 bars as the portrait daily page.
		Screens.until(() -> k.totalCount == 21);
		assertTrue(l.findViewById(R.id.klineView).isShown());
		assertEquals(Screens.today(), Screens.newest(k));
		assertEquals(21, k.totalCount);

		// weeks from Monday, each bar dated by its last day
		l.findViewById(R.id.tv_kline_week).performClick();
		// The weekly count depends on the calendar, so the wait only looks for a change from 21.
		Screens.until(() -> k.totalCount != 21);
		assertTrue(l.findViewById(R.id.tv_kline_week).isSelected());
		assertEquals(Screens.today(), Screens.newest(k));
		assertEquals(s.weeks(Served.code("IF2406")), k.totalCount);

		l.findViewById(R.id.tv_kline_minute).performClick();
		// Position 3 is 60分钟; the minute tab then takes that period's name.
		Screens.pickInDialog(3);
		Screens.until(() -> k.totalCount == 1);
		assertEquals("60分钟", ((TextView) l.findViewById(R.id.tv_kline_minute)).getText().toString());
		assertEquals(Screens.minute(1030), Screens.newest(k));
		assertEquals(1, k.totalCount);

		l.findViewById(R.id.tv_trend).performClick();
		// The depth list fills in once a quote arrives; 卖1 is one step above the last price.
		Screens.until(() -> AppDriver.findText(l.findViewById(R.id.lv_bs), "卖1") != null);
		assertTrue(l.findViewById(R.id.ll_trendView).isShown());
		assertTrue(l.findViewById(R.id.lv_bs).isShown());
		assertEquals(Screens.price(s.intOf(Served.code("IF2406"), "last") + 1, 1), Screens.after(l.findViewById(R.id.lv_bs), "卖1", 1).get(0));
		// rb_detail swaps the depth list for the ticks list.
		l.findViewById(R.id.rb_detail).performClick();
		assertFalse(l.findViewById(R.id.lv_bs).isShown());
		assertTrue(l.findViewById(R.id.lv_detail).isShown());

		TextView zx = l.findViewById(R.id.tv_zx);
		zx.performClick();
		// The progress bar is gone once the watchlist request ends; the label and code list then
		// change as in the portrait drawer.
		Screens.until(() -> l.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertEquals("删除自选", zx.getText().toString());
		assertEquals("7," + Served.code("IF2406"), QlMobileApp.getInstance().getZxCodeList());
		zx.performClick();
		Screens.until(() -> l.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertEquals("加入自选", zx.getText().toString());
		assertEquals("", QlMobileApp.getInstance().getZxCodeList());
	}
}
