/*
 * Covers the broker line of the trade login chooser. The chooser first shows the default broker.
 * Picking another broker closes the list and updates both the label and the app's broker id, here
 * 34. Backing out of a second opening of the list keeps that pick. A login then succeeds with the
 * picked broker.
 */
package com.sellalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.QLSelectBrokersActivity;
import com.sellalia.app.QlMobileApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The broker list of brokers.cfg, opened from the login form. */
@RunWith(RobolectricTestRunner.class)
public class BrokerChoiceTest {
	@Rule
	public final AppDriver.Server link = new AppDriver.Server();

	@Test
	public void pickedBrokerLandsInTheLoginScreen() throws Exception {
		QLMainActivity main = LoginScreens.startMain();
		AppDriver.tap(main.getWindow().getDecorView(), "交易");
		QLLoginForAllActivity login = LoginScreens.open(QLLoginForAllActivity.class);
		TextView broker = (TextView) login.findViewById(R.id.tv_broker);
		assertEquals("演示证券", broker.getText().toString());

		// The broker row is reached by its text inside the account block. The LoginScreens.open on
		// the next line takes the list activity this tap starts.
		AppDriver.tap(login.findViewById(R.id.rl_account), "券商");
		QLSelectBrokersActivity brokers = LoginScreens.open(QLSelectBrokersActivity.class);
		String list = LoginScreens.screen(brokers);
		assertTrue(list, list.contains("演示证券, 示范证券, 样板证券"));
		AppDriver.tap(brokers.getWindow().getDecorView(), "示范证券");
		assertTrue(brokers.isFinishing());
		// The label was captured before the list opened, so this checks that the still-open login
		// screen changed it in place.
		assertEquals("示范证券", broker.getText().toString());
		assertEquals(34, QlMobileApp.getInstance().mBrokersInfo.id);

		AppDriver.tap(login.findViewById(R.id.rl_account), "券商");
		QLSelectBrokersActivity again = LoginScreens.open(QLSelectBrokersActivity.class);
		AppDriver.tap(again.findViewById(R.id.tv_back), "返回");
		assertTrue(again.isFinishing());
		assertEquals("示范证券", broker.getText().toString());

		LoginScreens.login(login.findViewById(R.id.fl_content), "10001", "111111");
		assertTrue(QlMobileApp.getInstance().isTradeLogin);
	}
}
