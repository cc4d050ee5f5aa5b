/*
 * Covers three options-login paths. From the home tile, the login leads on to the options trade
 * page at index 0. Its stock tab asks for a stock login, and the test hands that login's result
 * back to the page itself. From the form's pickers, the chosen account type and time-out travel
 * with the login and are stored in the app and its saved settings. With the trade server stopped,
 * the form offers a retry that logs in once a new server runs. Each test starts from the launcher
 * through LoginScreens.startMain.
 */
package com.sellalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.LoginForGPActivity;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.TradeActivity;
import com.sellalia.app.QlMobileApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The options login with its account type and time-out, and its onward routes. */
@RunWith(RobolectricTestRunner.class)
public class OptionsLoginTest {
	@Rule
	public final AppDriver.Server link = new AppDriver.Server();

	@Test
	public void homeTileLoginOpensOptionsTradeWhoseStockTabAsksForStockLogin() throws Exception {
		QLMainActivity main = LoginScreens.startMain();
		AppDriver.tap(main.getWindow().getDecorView(), "期权交易");
		LoginForQQActivity qq = LoginScreens.open(LoginForQQActivity.class);
		LoginScreens.login(qq.getWindow().getDecorView(), "10001", "111111");
		TradeActivity trade = LoginScreens.open(TradeActivity.class);
		assertEquals(0, trade.getIntent().getIntExtra("trade_index", -1));
		LoginScreens.assertShows(trade, "帐号:10001", "1000000.00");

		AppDriver.tap(trade.findViewById(R.id.tv_stock), "股票");
		// Keeps the stock login request without taking it, so its intent can be passed back with
		// the result below.
		ShadowActivity.IntentForResult asked = shadowOf(trade).peekNextStartedActivityForResult();
		LoginForGPActivity gp = LoginScreens.open(LoginForGPActivity.class);
		LoginScreens.login(gp.getWindow().getDecorView(), "20001", "111111");
		assertTrue(gp.isFinishing());
		// The stock login is expected to finish with result code 988. The test passes that code
		// and the result intent to the trade page unchanged, and the page must then show the stock
		// account.
		assertEquals(988, shadowOf(gp).getResultCode());
		shadowOf(trade).receiveResult(asked.intent, shadowOf(gp).getResultCode(), shadowOf(gp).getResultIntent());
		LoginScreens.assertShows(trade, "帐号:20001");
	}

	@Test
	public void pickedAccountTypeAndTimeOutGoWithTheLogin() throws Exception {
		LoginScreens.startMain();
		LoginForQQActivity qq = Robolectric.buildActivity(LoginForQQActivity.class).setup().get();
		AppDriver.tap(qq.findViewById(R.id.tv_account_type), "账户类型(资金帐号)");
		LoginScreens.tapInDialog("客户号");
		assertEquals("账户类型(客户号)", ((TextView) qq.findViewById(R.id.tv_account_type)).getText().toString());
		AppDriver.tap(qq.findViewById(R.id.tv_progress_time), "30分钟");
		// Here progress 4 is expected to show as 5分钟 on the form and to be stored as "5", one more
		// than the progress.
		LoginScreens.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SeekBar.class).setProgress(4);
		LoginScreens.tapInDialog("确定");
		assertEquals("5分钟", ((TextView) qq.findViewById(R.id.tv_progress_time)).getText().toString());

		LoginScreens.login(qq.getWindow().getDecorView(), "10001", "111111");
		QlMobileApp app = QlMobileApp.getInstance();
		assertTrue(app.isTradeLogin);
		assertEquals(7, app.qqAccountInfo.basicInfo.accountType);
		assertEquals("5", app.ProgressTimeQQ);
		assertEquals("5", app.spUtils.getString("ProgressTimeQQ_progress"));
	}

	@Test
	public void lostTradeServerOffersRetryThatLogsInOnceItIsBack() throws Exception {
		LoginScreens.startMain();
		LoginForQQActivity qq = Robolectric.buildActivity(LoginForQQActivity.class).setup().get();
		LoginScreens.fill(qq.getWindow().getDecorView(), "10001", "111111");
		// fill runs first because it waits for the four-digit picture code while the server still
		// answers. The server is stopped only afterwards, and the pump lets queued work run before
		// login is tapped.
		link.server.stop();
		AppDriver.pump(500);
		AppDriver.tap(qq.findViewById(R.id.btn_login), "登录");
		LoginScreens.awaitReply();
		assertTrue(LoginScreens.dialogText(), LoginScreens.dialogText().contains("连接交易服务器失败，是否重试？"));
		assertFalse(QlMobileApp.getInstance().isTradeLogin);

		// A new server replaces the stopped one on the rule's field before 确定 in the retry dialog
		// tries the login again.
		link.server = AppDriver.startServer();
		LoginScreens.tapInDialog("确定");
		LoginScreens.awaitReply();
		assertTrue(QlMobileApp.getInstance().isTradeLogin);
		assertTrue(qq.isFinishing());
	}
}
