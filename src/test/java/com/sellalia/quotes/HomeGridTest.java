/*
 * Taps each home-grid title in turn and checks the activity it opens, along with the
 * from_which_page extra for the three login routes. For QQBDActivity it also checks that back
 * finishes the screen. Afterwards it moves the picture carousel to page 1, taps the picture on
 * screen and checks that ExplainActivity opens titled 交易规则 with the rule anchor of b_explain.html
 * loaded.
 */
package com.sellalia.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.ExplainActivity;
import com.sellalia.activity.HybjActivity;
import com.sellalia.activity.ImportantNoticeActivity;
import com.sellalia.activity.LoginForGPActivity;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.MyChooseActivity;
import com.sellalia.activity.QQBDActivity;
import com.sellalia.futures.QLFuturesMainActivity;
import com.sellalia.stockmarket.StockMarketActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home grid and picture carousel of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeGridTest {
	private Quotes q;

	@After
	public void tearDown() {
		if (q != null) q.stop();
	}

	@Test
	public void everyTitleOpensItsScreenAndTheCarouselItsPage() throws Exception {
		q = new Quotes();
		// Insertion order fixes the tap order. 期权交易 and 策略交易 both open LoginForQQActivity and
		// differ only in the extra, 13 against 19.
		Map<String, Class<? extends Activity>> routes = new LinkedHashMap<String, Class<? extends Activity>>();
		routes.put("行情报价", QQBDActivity.class);
		routes.put("合约筛选", HybjActivity.class);
		routes.put("自选商品", MyChooseActivity.class);
		routes.put("股票交易", LoginForGPActivity.class);
		routes.put("期权交易", LoginForQQActivity.class);
		routes.put("重要通告", ImportantNoticeActivity.class);
		routes.put("策略交易", LoginForQQActivity.class);
		routes.put("股票行情", StockMarketActivity.class);
		routes.put("期货行情", QLFuturesMainActivity.class);
		Map<String, Integer> fromPage = new LinkedHashMap<String, Integer>();
		fromPage.put("股票交易", 14);
		fromPage.put("期权交易", 13);
		fromPage.put("策略交易", 19);
		Quotes.started();
		for (Map.Entry<String, Class<? extends Activity>> route : routes.entrySet()) {
			q.grid(route.getKey());
			ActivityController<? extends Activity> screen = Quotes.opened(route.getValue());
			assertFalse(route.getKey(), screen.get().isFinishing());
			if (fromPage.containsKey(route.getKey())) {
				// The default of -1 makes a missing extra fail rather than pass.
				assertEquals(route.getKey(), (int) fromPage.get(route.getKey()), screen.getIntent().getIntExtra("from_which_page", -1));
			}
			if (route.getValue() == QQBDActivity.class) {
				View back = screen.get().findViewById(R.id.tv_back);
				assertEquals(View.VISIBLE, back.getVisibility());
				back.performClick();
				assertTrue(screen.get().isFinishing());
			}
			// Each screen is ended before the next title is tapped.
			screen.pause().stop().destroy();
		}

		ViewPager carousel = (ViewPager) q.main.findViewById(R.id.view_video).findViewById(R.id.viewPager);
		assertEquals(3, carousel.getAdapter().getCount());
		// Jumps without animation, so one pump settles the scroll.
		carousel.setCurrentItem(1, false);
		AppDriver.pump(200);
		View picture = null;
		for (int i = 0; i < carousel.getChildCount(); i++) {
			// The page on screen is the child whose left edge equals the pager's scroll offset,
			// for example left = page width when page 1 is shown.
			if (carousel.getChildAt(i).getLeft() == carousel.getScrollX()) picture = carousel.getChildAt(i);
		}
		assertNotNull("the shown picture", picture);
		picture.performClick();
		ExplainActivity explain = Quotes.opened(ExplainActivity.class).get();
		assertEquals("交易规则", Quotes.text(explain.getWindow().getDecorView(), R.id.tv_title));
		WebView page = (WebView) explain.findViewById(R.id.wv_content);
		assertEquals("file:///android_asset/b_explain.html#rule", shadowOf(page).getLastLoadedUrl());
		explain.findViewById(R.id.tv_back).performClick();
		assertTrue(explain.isFinishing());
	}
}
