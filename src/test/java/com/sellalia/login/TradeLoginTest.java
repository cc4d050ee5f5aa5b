/*
 * Covers the trade tab's login chooser, opened from the bottom bar while nobody is logged in. A
 * right options password shows the trade tab with that account. A stock login picked from the type
 * popup logs in only the stock side and also shows the trade tab. An empty account or a wrong
 * password keeps the chooser open, and closing it goes back to the home tab. Each case is checked
 * against the bar's checked button and the visible main fragment. The last test uses the options
 * login that answers with a result: OK after logging in, canceled on back.
 */
package com.sellalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioGroup;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.fragment.SyFragment;
import com.sellalia.fragment.TradeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trade tab's login chooser, and the options login that answers with a result. */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {
	@Rule
	public final AppDriver.Server link = new AppDriver.Server();
	/**
	 * main and bar are set by openTradeTab, so only the tests that call it may read them.
	 * loginForResultAnswersOkOrCanceled leaves them null.
	 */
	private QLMainActivity main;
	private RadioGroup bar;

	/** From the launcher to the main screen, then the trade tab while nobody is logged in. */
	private QLLoginForAllActivity openTradeTab() throws Exception {
		main = LoginScreens.startMain();
		bar = (RadioGroup) main.findViewById(R.id.rl_btm);
		AppDriver.tap(bar, "交易");
		return LoginScreens.open(QLLoginForAllActivity.class);
	}

	@Test
	public void rightPasswordOnTradeTabShowsTradePage() throws Exception {
		QLLoginForAllActivity login = openTradeTab();
		LoginScreens.login(login.findViewById(R.id.fl_content), "10001", "111111");

		QlMobileApp app = QlMobileApp.getInstance();
		assertTrue(app.isTradeLogin);
		assertTrue(login.isFinishing());
		assertTrue(LoginScreens.shown(main) instanceof TradeFragment);
		// In these tests the bar reports 3 while the trade tab is checked and 0 for the home tab.
		assertEquals(3, bar.getCheckedRadioButtonId());
		LoginScreens.assertShows(main, "欢迎您,张三", "帐号:10001", "1000000.00");
	}

	@Test
	public void stockLoginPickedInChooserShowsStockTradePage() throws Exception {
		QLLoginForAllActivity login = openTradeTab();
		AppDriver.tap(login.findViewById(R.id.tv_login_type), "期权交易登录");
		// The text is searched in the popup's own content view, because a popup draws in a
		// separate window, not under the activity's decor view.
		AppDriver.tap(login.loginTypePopup.getContentView(), "股票交易登录");
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof QLLoginGpFragment);
		LoginScreens.login(login.findViewById(R.id.fl_content), "20001", "111111");

		QlMobileApp app = QlMobileApp.getInstance();
		assertTrue(app.isGpLogin);
		assertFalse(app.isTradeLogin);
		assertTrue(login.isFinishing());
		assertEquals(3, bar.getCheckedRadioButtonId());
		assertTrue(LoginScreens.shown(main) instanceof TradeFragment);
		LoginScreens.assertShows(main, "帐号:20001");
	}

	@Test
	public void emptyAccountOrWrongPasswordStaysAndCloseGoesBackToHomeTab() throws Exception {
		QLLoginForAllActivity login = openTradeTab();
		// The empty account is refused with a toast and no dialog. Since no loading dialog shows,
		// awaitReply only pumps its last 300 ms.
		LoginScreens.login(login.findViewById(R.id.fl_content), "", "111111");
		assertEquals("请输入账号", LoginScreens.toast());
		assertEquals("", LoginScreens.dialogText());

		LoginScreens.login(login.findViewById(R.id.fl_content), "10001", "654321");
		assertTrue(LoginScreens.dialogText(), LoginScreens.dialogText().contains("密码错误"));
		QlMobileApp app = QlMobileApp.getInstance();
		assertFalse(app.isTradeLogin);
		assertFalse(login.isFinishing());

		// After a failed login, closing the chooser unchecks the trade tab and shows the home
		// fragment again.
		AppDriver.tap(login.findViewById(R.id.tv_back), "关闭");
		assertTrue(login.isFinishing());
		assertEquals(0, bar.getCheckedRadioButtonId());
		assertTrue(LoginScreens.shown(main) instanceof SyFragment);
	}

	@Test
	public void loginForResultAnswersOkOrCanceled() throws Exception {
		LoginScreens.startMain();
		QLLoginActivity login = Robolectric.buildActivity(QLLoginActivity.class).setup().get();
		AppDriver.tap(login.findViewById(R.id.tv_account_type), "账户类型(资金帐号)");
		// This choice is expected to record account type 7, which is checked after the login.
		LoginScreens.tapInDialog("客户号，图片验证码");
		LoginScreens.login(login.getWindow().getDecorView(), "10002", "222222");
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
		assertEquals(7, QlMobileApp.getInstance().qqAccountInfo.basicInfo.accountType);

		QLLoginActivity again = Robolectric.buildActivity(QLLoginActivity.class).setup().get();
		AppDriver.tap(again.findViewById(R.id.tv_back), "返回");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
		assertTrue(again.isFinishing());
	}
}
