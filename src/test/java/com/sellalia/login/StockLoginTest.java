/*
 * Covers the stock login from two places. In the first, a strategy that needs a stock account is
 * picked after the options login. The stock login then goes on to that strategy's trade screen,
 * with the strategy's index and menu item in the intent. In the second, the home tile's stock
 * login opens the trade page at index 1 with the stock account shown. The branch spinner's pick is
 * checked to set the app's branch code.
 */
package com.sellalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.LoginForGPActivity;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.QLPolicySelectActivity;
import com.sellalia.activity.QLPolicyTradeActivity;
import com.sellalia.activity.TradeActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.MenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stock login with its branch spinner and onward routes. */
@RunWith(RobolectricTestRunner.class)
public class StockLoginTest {
	@Rule
	public final AppDriver.Server link = new AppDriver.Server();

	@Test
	public void strategyNeedingStockLoginGoesOnToThePickedStrategy() throws Exception {
		QLMainActivity main = LoginScreens.startMain();
		// The strategy tile first leads to the options login form, and only after it to the
		// strategy list.
		AppDriver.tap(main.getWindow().getDecorView(), "策略交易");
		LoginForQQActivity qq = LoginScreens.open(LoginForQQActivity.class);
		LoginScreens.login(qq.getWindow().getDecorView(), "10001", "111111");
		QLPolicySelectActivity select = LoginScreens.open(QLPolicySelectActivity.class);

		AppDriver.tap(select.getWindow().getDecorView(), "保护性买入认沽");
		LoginForGPActivity gp = LoginScreens.open(LoginForGPActivity.class);
		((Spinner) gp.findViewById(R.id.sp_yyb)).setSelection(1);
		LoginScreens.login(gp.getWindow().getDecorView(), "10001", "111111");
		QlMobileApp app = QlMobileApp.getInstance();
		assertTrue(app.isGpLogin);
		assertEquals("0101", app.yybCode);
		assertTrue(gp.isFinishing());

		// The started intent is only read, not opened. The check is on its target and what it
		// carries: visible_index 0 and the 510050 menu item under sub_index.
		Intent next = LoginScreens.nextStarted();
		assertEquals(QLPolicyTradeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("visible_index", -1));
		assertEquals("510050", ((MenuItem) next.getSerializableExtra("sub_index")).code);
	}

	@Test
	public void homeTileStockLoginOpensStockTradePage() throws Exception {
		QLMainActivity main = LoginScreens.startMain();
		AppDriver.tap(main.getWindow().getDecorView(), "股票交易");
		LoginForGPActivity gp = LoginScreens.open(LoginForGPActivity.class);
		LoginScreens.login(gp.getWindow().getDecorView(), "20001", "111111");
		TradeActivity trade = LoginScreens.open(TradeActivity.class);
		assertEquals(1, trade.getIntent().getIntExtra("trade_index", -1));
		LoginScreens.assertShows(trade, "帐号:20001", "欢迎您,张三");
		assertEquals(QlMobileApp.getInstance().gpAccountInfo.basicInfo.fundAccount, "20001");
	}
}
