/*
 * Covers the options trade page's account switch. Two options accounts log in one after another so
 * the app keeps both. On the switch list, the current account is marked, and tapping it only
 * raises a toast. Tapping the other account ends the trade login and closes the list. The login
 * form that follows must show the picked account already filled in. After that login, the trade
 * page shows that account's name, number and funds. Each tap that starts a screen is followed by a
 * LoginScreens.open, which takes the next started activity in order.
 */
package com.sellalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.AccountManageActivity;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.TradeActivity;
import com.sellalia.app.QlMobileApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Switching between the options accounts used before. */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {
	@Rule
	public final AppDriver.Server link = new AppDriver.Server();

	@Test
	public void switchedAccountIsTheOneTheTradePageUses() throws Exception {
		QLMainActivity main = LoginScreens.startMain();
		// Order matters here. 10001 logs in last, so it is the current account asserted below, and
		// 10002 is the other entry in the list.
		for (String[] user : new String[][] {{"10002", "222222"}, {"10001", "111111"}}) {
			LoginForQQActivity qq = Robolectric.buildActivity(LoginForQQActivity.class).setup().get();
			LoginScreens.login(qq.getWindow().getDecorView(), user[0], user[1]);
		}
		QlMobileApp app = QlMobileApp.getInstance();
		assertEquals("10001", app.qqAccountInfo.basicInfo.fundAccount);

		// the options trade page's 切换账户 opens the options account list
		AppDriver.tap(main.getWindow().getDecorView(), "期权交易");
		AppDriver.tap(LoginScreens.open(TradeActivity.class).getWindow().getDecorView(), "切换账户");
		AccountManageActivity accounts = LoginScreens.open(AccountManageActivity.class);
		LoginScreens.assertShows(accounts, "10001（当前登录）, 10002");
		AppDriver.tap(accounts.getWindow().getDecorView(), "10001（当前登录）");
		assertEquals("该账号已登陆", LoginScreens.toast());
		AppDriver.tap(accounts.getWindow().getDecorView(), "10002");
		// Picking another account ends the current trade login and closes the list before the form
		// for that account opens.
		assertFalse(app.isTradeLogin);
		assertTrue(accounts.isFinishing());

		LoginForQQActivity qq = LoginScreens.open(LoginForQQActivity.class);
		assertEquals("10002", ((EditText) qq.findViewById(R.id.d_et_account)).getText().toString());
		LoginScreens.login(qq.getWindow().getDecorView(), "10002", "222222");
		assertTrue(qq.isFinishing());

		AppDriver.tap(main.getWindow().getDecorView(), "期权交易");
		TradeActivity trade = LoginScreens.open(TradeActivity.class);
		LoginScreens.assertShows(trade, "欢迎您,李四", "帐号:10002", "50000.00");
	}
}
