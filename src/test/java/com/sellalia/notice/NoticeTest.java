/*
 * Walks a user through the app's notices: it launches to the main screen, reads the startup popup,
 * opens the notices screen from the home grid and checks the stored reminders. The 我的期权 tab is
 * then checked before an options login and again after a buy order, so the held contracts' expiry
 * reminders are built from that order. Last, it opens the reminder screen directly with a one-item
 * list and closes it with 返回. Each screen is reached by tapping visible text and pumping the
 * looper through Screens and AppDriver.
 */
package com.sellalia.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sellalia.AppDriver;
import com.sellalia.activity.ImportantNoticeActivity;
import com.sellalia.activity.ImportantRemindActivity;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.OrderItem;
import com.sellalia.bean.OrderRequest;
import com.sellalia.fragment.SyFragment;
import com.sellalia.server.Served;
import com.sellalia.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoticeTest {
	@Rule
	public final AppDriver.Server link = new AppDriver.Server();

	/** The text of the message server's file (market.txt "F name type text"). */
	static String messageText() {
		return Served.file("notice.txt");
	}

	@Test
	public void noticesListStoredRemindersAndHeldContractsNearExpiry() throws Exception {
		QLMainActivity main = Screens.launch(QLMainActivity.class);
		// Visible texts of the latest dialog are in layout order, so index 0 is the popup's title
		// and index 1 its body.
		List<String> popup = AppDriver.visibleTexts(Screens.dialogRoot());
		assertEquals("重要通告", popup.get(0));
		assertEquals(messageText(), popup.get(1));

		AppDriver.tap(Screens.fragment(main, SyFragment.class).getView(), "重要通告");
		ImportantNoticeActivity notices = Screens.next(ImportantNoticeActivity.class);
		// The message text can arrive after the screen opens, so the test polls for up to 3 s
		// before reading the whole list.
		Screens.waitForText(Screens.root(notices), messageText(), 3000);
		List<String> all = AppDriver.visibleTexts(Screens.root(notices));
		// containsAll ignores order and extra rows; the failure message prints every text shown.
		assertTrue(all.toString(), all.containsAll(java.util.Arrays.asList("停牌提醒:", "中国平安 今日停牌", "除权调整:",
				"浦发银行 今日除权除息，" + Served.date(20240620), "新挂合约:", Served.name("10000029") + " 合约新挂牌", messageText())));
		// The held contracts' row names only an expiry in this machine's month (NoticeManager.saveHeldContracts);
		// from the day after the month's fourth Wednesday the served near expiry is next month's.
		String ym = DateUtils.getCurrentDate().substring(0, 6);
		int expiry = Served.date(20240626);
		// For example, ym "202406" with expiry 20240626 gives true and both expiry texts must
		// show; ym "202407" gives false and both must be absent.
		boolean expiresThisMonth = String.valueOf(expiry).startsWith(ym);
		assertEquals(all.toString(), expiresThisMonth, all.contains("到期提醒:"));
		// ym.substring(4) keeps the two month digits, so for "202406" the row reads
		// 50ETF(510050)06月合约将于… .
		assertEquals(all.toString(), expiresThisMonth, all.contains("50ETF(510050)" + ym.substring(4) + "月合约将于" + expiry + "到期"));
		AppDriver.tap(Screens.root(notices), "我的期权");
		// Before the options login this tab shows only the not-logged-in text.
		Screens.waitForText(Screens.root(notices), "未登陆期权账号", 2000);

		AppDriver.tap(Screens.fragment(main, SyFragment.class).getView(), "期权交易");
		Screens.loginOptions(Screens.next(LoginForQQActivity.class), "10001", "111111");
		QlMobileApp app = QlMobileApp.getInstance();
		// A handler on the main looper means the trade link's replies are handled when
		// AppDriver.pump runs the looper.
		app.mTradeqqNet.setHandler(new Handler(Looper.getMainLooper()));
		OrderRequest buy = new OrderRequest();
		buy.code = "10000001";
		buy.market = 1;
		buy.direction = 1;
		buy.openClose = 1;
		buy.price = "";
		buy.quantity = 2;
		app.mTradeqqNet.sendOrder(buy);
		// Gives the order's reply time to arrive before the notices screen is opened again.
		AppDriver.pump(500);

		AppDriver.tap(Screens.fragment(main, SyFragment.class).getView(), "重要通告");
		// A new notices screen builds its list after the order, so it can show the held contract.
		notices = Screens.next(ImportantNoticeActivity.class);
		AppDriver.tap(Screens.root(notices), "我的期权");
		Screens.waitForText(Screens.root(notices), "到期提醒:", 5000);
		List<String> mine = AppDriver.visibleTexts(Screens.root(notices));
		assertTrue(mine.toString(), mine.contains("您持有的" + Served.name("10000001") + "(10000001)为实值合约，将于" + Served.date(20240626) + "到期"));
		assertTrue(mine.toString(), mine.contains("您持有的" + Served.name("10000001") + "即将进入行权日"));

		OrderItem item = new OrderItem();
		item.contractName = "50ETF购6月2350";
		item.expiryDate = "20240626";
		ArrayList<OrderItem> remind = new ArrayList<OrderItem>();
		remind.add(item);
		ImportantRemindActivity reminder = Robolectric.buildActivity(ImportantRemindActivity.class,
				new Intent(main, ImportantRemindActivity.class).putExtra("Remind_Query_List", remind)).setup().get();
		AppDriver.pump(200);
		// The expected line joins the position "1.", the item's contractName, 到期日 and its
		// expiryDate.
		Screens.waitForText(Screens.root(reminder), "1.50ETF购6月2350到期日20240626", 1000);
		AppDriver.tap(Screens.root(reminder), "返回");
		assertTrue(reminder.isFinishing());
	}
}
