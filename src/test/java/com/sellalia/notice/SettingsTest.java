/*
 * Checks the settings area of the main screen and the screens its rows open. One test follows the
 * disclaimer, server list and about rows. Another switches to the dark skin and checks that new
 * screens, the stored skin_style value and a simulated app restart all keep it, until the default
 * skin brings back the light colours. A third loads a config with qsdm=61 so the main screen shows
 * the More menu, then checks its education pager, share screen and stand-alone settings screen.
 * Colours are read from live views; dot images are read through Robolectric's drawable shadow.
 */
package com.sellalia.notice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.AboutUsActivity;
import com.sellalia.activity.ConnectServerActivity;
import com.sellalia.activity.EducationActivity;
import com.sellalia.activity.ImportantNoticeActivity;
import com.sellalia.activity.QLDisclaimerActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.SettingActivity;
import com.sellalia.activity.ShareActivity;
import com.sellalia.activity.SkinChangActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.fragment.MoreFragment;
import com.sellalia.fragment.SettingFragment;
import com.sellalia.fragment.SyFragment;
import com.sellalia.utils.AssetUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
	/**
	 * Public as JUnit requires; the test reads the rule's server ports on the server-list screen.
	 */
	@Rule
	public final AppDriver.Server link = new AppDriver.Server();

	@Test
	public void settingsRowsOpenTheirScreens() throws Exception {
		QLMainActivity main = Screens.launch(QLMainActivity.class);
		AppDriver.tap(Screens.root(main), "设置");
		View settings = Screens.fragment(main, SettingFragment.class).getView();
		// In the settings tab of the main screen the back button is hidden; the stand-alone
		// SettingActivity shows it (checked near the end of the More menu test).
		assertEquals(View.GONE, settings.findViewById(R.id.tv_back).getVisibility());

		AppDriver.tap(settings, "免责声明");
		QLDisclaimerActivity disclaimer = Screens.next(QLDisclaimerActivity.class);
		String text = ((TextView) disclaimer.findViewById(R.id.tv_content)).getText().toString();
		assertTrue(text.startsWith("免责条款"));
		// The shown disclaimer must match the asset named "disclaimer" exactly, not only its
		// opening words.
		assertEquals(AssetUtil.readText(disclaimer, "disclaimer"), text);

		AppDriver.tap(settings, "当前连接服务器");
		List<String> addrs = AppDriver.visibleTexts(Screens.root(Screens.next(ConnectServerActivity.class)));
		// Each port the rule's server listens on must appear; the options and info addresses carry
		// the 期权@ and 资讯@ prefixes.
		assertTrue(addrs.toString(), addrs.contains("127.0.0.1:" + link.server.quotePort));
		assertTrue(addrs.toString(), addrs.contains("期权@127.0.0.1:" + link.server.optionsPort));
		assertTrue(addrs.toString(), addrs.contains("资讯@127.0.0.1:" + link.server.messagePort));

		AppDriver.tap(settings, "关于我们");
		assertTrue(AppDriver.visibleTexts(Screens.root(Screens.next(AboutUsActivity.class))).contains("版本号：3.0.1"));
	}

	@Test
	public void darkSkinTurnsScreensDarkStaysAfterARestartAndDefaultRestoresIt() throws Exception {
		QLMainActivity main = Screens.launch(QLMainActivity.class);
		AppDriver.tap(Screens.root(main), "设置");
		AppDriver.tap(Screens.fragment(main, SettingFragment.class).getView(), "风格切换");
		SkinChangActivity skin = Screens.next(SkinChangActivity.class);
		assertEquals(View.VISIBLE, skin.findViewById(R.id.iv_selected).getVisibility());
		// The selector's default colour is what an unselected tab shows under the light skin, and
		// it is compared again after the default skin returns.
		int normal = main.getResources().getColorStateList(R.color.text_main_red_selector, null).getDefaultColor();
		assertEquals(normal, tabColour(main));
		// light comes from the app's colour resources; dark holds the two ARGB values the dark
		// skin must paint: page 0xFF161616 and text 0xFFDDDDDD.
		int[] light = {main.getColor(R.color.ql_page_bg), main.getColor(R.color.ql_text_main)}, dark = {0xFF161616, 0xFFDDDDDD};
		assertArrayEquals(light, colours(skin));

		AppDriver.tap(Screens.root(skin), "黑色风格");
		assertEquals(View.VISIBLE, skin.findViewById(R.id.iv_selected2).getVisibility());
		assertEquals(View.INVISIBLE, skin.findViewById(R.id.iv_selected).getVisibility());
		// Choosing the dark skin stores false under skin_style.
		assertTrue(!QlMobileApp.getInstance().spUtils.getBoolean("skin_style", true));
		assertArrayEquals(dark, colours(skin));
		// tabColour opens a new notices screen, so this shows the dark text colour reaches screens
		// opened after the switch.
		assertEquals(0xFFDDDDDD, tabColour(main));

		// the app started again: a new app object and skin manager
		Field manager = cn.feng.skin.manager.loader.SkinManager.class.getDeclaredField("instance");
		manager.setAccessible(true);
		manager.set(null, null);
		QlMobileApp again = new QlMobileApp();
		// attachBaseContext is protected, so reflection gives the new app object the running app's
		// base context before onCreate.
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(again, main.getApplication().getBaseContext());
		again.onCreate();
		// A screen built after the restart must already mark the dark choice and paint dark
		// colours.
		skin = Robolectric.buildActivity(SkinChangActivity.class).setup().get();
		assertEquals(View.VISIBLE, skin.findViewById(R.id.iv_selected2).getVisibility());
		assertArrayEquals(dark, colours(skin));

		AppDriver.tap(Screens.root(skin), "默认风格");
		assertEquals(View.VISIBLE, skin.findViewById(R.id.iv_selected).getVisibility());
		assertArrayEquals(light, colours(skin));
		// The main screen's newly opened notices tab returns to the light text colour.
		assertEquals(normal, tabColour(main));
	}

	/** A screen's page background and the colour of its main text (a row's title). */
	private static int[] colours(SkinChangActivity a) {
		// The content frame's first child is the screen's own layout root; its background is cast
		// to ColorDrawable, so any other background would throw here.
		View page = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return new int[] {((ColorDrawable) page.getBackground()).getColor(), AppDriver.findText(page, "默认风格").getCurrentTextColor()};
	}

	/** The colour of the unselected tab of the notices screen, opened from the home grid. */
	private static int tabColour(QLMainActivity main) throws Exception {
		// The test is on the settings tab, so 首页 is tapped first to reach the home grid with the
		// notices entry.
		AppDriver.tap(Screens.root(main), "首页");
		AppDriver.tap(Screens.fragment(main, SyFragment.class).getView(), "重要通告");
		ImportantNoticeActivity notices = Screens.next(ImportantNoticeActivity.class);
		int colour = AppDriver.findText(Screens.root(notices), "我的期权").getCurrentTextColor();
		// Finishing the notices screen keeps each call's check on a freshly opened one.
		notices.finish();
		return colour;
	}

	@Test
	public void moreMenuOfBroker61OpensEducationShareAndSettings() throws Exception {
		QlMobileApp app = QlMobileApp.getInstance();
		// The broker code is changed in the loaded config before launch, so the main screen is
		// built with broker 61 and its More menu.
		app.getMIniFile().load(AssetUtil.readText(app, "config.ini").replace("qsdm=11", "qsdm=61"));
		QLMainActivity main = Screens.launch(QLMainActivity.class);
		AppDriver.tap(Screens.root(main), "设置");
		View more = Screens.fragment(main, MoreFragment.class).getView();
		assertTrue(AppDriver.visibleTexts(more).containsAll(java.util.Arrays.asList("更多", "投资者教育", "合约筛选", "重要通告", "二维码分享", "设置")));

		AppDriver.tap(more, "投资者教育");
		EducationActivity education = Screens.next(EducationActivity.class);
		LinearLayout dots = (LinearLayout) education.findViewById(R.id.ll_dots);
		// Three dots for the pager, with the first marked selected while page 0 shows.
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.dot_select, dotImage(dots, 0));
		((ViewPager) education.findViewById(R.id.vp_education)).setCurrentItem(2);
		AppDriver.pump(100);
		// Moving the pager to page 2 moves the selected dot from index 0 to index 2.
		assertEquals(R.drawable.dot_normal, dotImage(dots, 0));
		assertEquals(R.drawable.dot_select, dotImage(dots, 2));
		assertTrue(AppDriver.visibleTexts(Screens.root(education)).contains("风险提示"));

		AppDriver.tap(more, "二维码分享");
		assertTrue(AppDriver.visibleTexts(Screens.root(Screens.next(ShareActivity.class))).contains("二维码分享"));

		AppDriver.tap(more, "设置");
		SettingActivity setting = Screens.next(SettingActivity.class);
		View back = setting.findViewById(R.id.tv_back);
		assertEquals(View.VISIBLE, back.getVisibility());
		assertTrue(AppDriver.visibleTexts(Screens.root(setting)).contains("免责声明"));
		// Tapping back on the stand-alone settings screen finishes it.
		back.performClick();
		assertTrue(setting.isFinishing());
	}

	private static int dotImage(LinearLayout dots, int i) {
		// The created-from resource id lets the dot's drawable be compared with R.drawable ids.
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}
}
