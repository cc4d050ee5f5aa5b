/*
 * Drives the app from the splash screen against a local test server and checks what the main
 * screen shows: the bottom tab titles, the menu loaded at start, the page each tab brings up, the
 * error when no server answers, and the relogin prompt when the options link drops. Each test
 * starts from statics reset by AppDriver. start() brings the server up before it builds the splash
 * and keeps it in server, and tearDown stops it from there. Every wait goes through AppDriver.pump
 * or waitForActivity with an explicit millisecond bound.
 */
package com.sellalia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.SplashActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.fragment.QQBDFragment;
import com.sellalia.fragment.SettingFragment;
import com.sellalia.fragment.SyFragment;
import com.sellalia.fragment.TradeFragment;
import com.sellalia.fragment.ZxFragment;
import com.sellalia.login.QLLoginForAllActivity;
import com.sellalia.server.StandInServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Null until start() runs, and null again after lostOptionsLinkAsksForRelogin stops it itself,
	 * so tearDown never stops a server twice.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Clears app-wide state left by an earlier test, so each test begins from a fresh launch.
		AppDriver.resetStatics();
	}

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	private QLMainActivity start() throws Exception {
		// The server is started before the splash is built; startWithServerDownShowsError skips
		// this step to reach the failure path.
		server = AppDriver.startServer();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Allows up to 30000 ms for the splash to hand over to the main screen; null here means it
		// never did.
		QLMainActivity main = AppDriver.waitForActivity(QLMainActivity.class, 30000);
		assertNotNull("the main screen did not show", main);
		return main;
	}

	/**
	 * Returns the first visible fragment in the manager's list, or null when none is visible;
	 * tests use it to tell which tab's page is on screen.
	 */
	private static Fragment shown(QLMainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) return f;
		}
		return null;
	}

	@Test
	public void startReachesMainScreenWithConfiguredTabsAndTMenu() throws Exception {
		QLMainActivity main = start();
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.rl_btm);
		String[] titles = new String[bar.getChildCount()];
		for (int i = 0; i < titles.length; i++) titles[i] = ((RadioButton) bar.getChildAt(i)).getText().toString();
		// The five tab titles, in the order of the RadioGroup's children.
		assertEquals(Arrays.asList("首页", "自选", "报价", "交易", "设置"), Arrays.asList(titles));
		QlMobileApp app = QlMobileApp.getInstance();
		assertFalse(app.mTMenu.items.isEmpty());
		assertNotNull(app.mTMenu.items.get(0).name);
		// The first menu item's code must appear in the saved txbj_menu string, so the menu
		// fetched at start was also stored.
		assertTrue(app.spUtils.getString("txbj_menu").contains(app.mTMenu.items.get(0).code));
		// The first tab's page shows without any click.
		assertTrue(shown(main) instanceof SyFragment);
	}

	@Test
	public void eachTabShowsItsFragmentAndTradeAsksForLogin() throws Exception {
		QLMainActivity main = start();
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.rl_btm);
		// Index 3 is null because the trade tab shows no page before login, so the loop skips it
		// and it is checked separately below.
		List<Class<?>> expected = Arrays.<Class<?>>asList(SyFragment.class, ZxFragment.class, QQBDFragment.class, null,
				SettingFragment.class);
		for (int i = 0; i < expected.size(); i++) {
			if (expected.get(i) == null) continue;
			bar.getChildAt(i).performClick();
			// 300 ms lets the fragment switch run before the visible fragment is read.
			AppDriver.pump(300);
			assertTrue("tab " + i, expected.get(i).isInstance(shown(main)));
		}
		// Drops the activities started so far, so the next started intent can only come from the
		// trade tab click.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		bar.getChildAt(3).performClick();
		AppDriver.pump(300);
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("the trade tab did not ask for a login", login);
		assertEquals(QLLoginForAllActivity.class.getName(), login.getComponent().getClassName());
		// The trade page must not appear while no one is logged in.
		assertFalse(shown(main) instanceof TradeFragment);
	}

	@Test
	public void startWithServerDownShowsError() throws Exception {
		// No server is started, so the splash has nothing to connect to.
		Robolectric.buildActivity(SplashActivity.class).setup();
		// 8000 ms of looper time lets the connection attempt fail and its dialog appear.
		AppDriver.pump(8000);
		assertTrue(AppDriver.waitForActivity(QLMainActivity.class, 500) == null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no error shown", d);
		// The dialog's visible texts must include 连接服务器失败.
		assertTrue(AppDriver.visibleTexts(d.getWindow().getDecorView()).toString().contains("连接服务器失败"));
	}

	@Test
	public void lostOptionsLinkAsksForRelogin() throws Exception {
		QLMainActivity main = start();
		QlMobileApp app = QlMobileApp.getInstance();
		((RadioGroup) main.findViewById(R.id.rl_btm)).getChildAt(3).performClick();
		AppDriver.pump(300);
		QLLoginForAllActivity login = AppDriver.waitForActivity(QLLoginForAllActivity.class, 2000);
		// The account field is a compound view, so firstEditText finds the text box inside it; the
		// picture code is then copied from what the form shows into its input.
		AppDriver.firstEditText(login.findViewById(R.id.dl_account)).setText("10001");
		((EditText) login.findViewById(R.id.et_password)).setText("111111");
		((EditText) login.findViewById(R.id.et_auth_code)).setText(((TextView) login.findViewById(R.id.tv_auth_code)).getText());
		// The login reply comes later; the loop below polls isTradeLogin every 100 ms for at most
		// 100 rounds, 10 s in all.
		login.findViewById(R.id.btn_login).performClick();
		for (int i = 0; i < 100 && !app.isTradeLogin; i++) AppDriver.pump(100);
		assertTrue("the options login failed", app.isTradeLogin);
		// Extra time lets the work that follows login settle before the link is cut.
		AppDriver.pump(1000);

		// Stopping the server cuts the options link; server is then set to null so tearDown does
		// not stop it again.
		server.stop();
		server = null;
		// 2000 ms for the app to notice the lost link, clear isTradeLogin and raise its notice.
		AppDriver.pump(2000);
		assertFalse(app.isTradeLogin);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(AppDriver.visibleTexts(tip.getWindow().getDecorView()).toString().contains("期权交易连接已断开"));
		// Cleared so that the intent read after 确定 is the one that press started.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		assertTrue(AppDriver.clickText(tip.getWindow().getDecorView(), "确定"));
		AppDriver.pump(300);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(next);
		// 确定 on the notice leads to LoginForQQActivity.
		assertEquals(LoginForQQActivity.class.getName(), next.getComponent().getClassName());
	}
}
