/*
 * Changes the trade password on the change-password screen and proves it by logging in again. One
 * test does this for the options account, reached from the login form. The other does it for the
 * stock account, reached from its trade page. After the change, the old password must be refused
 * with a password-error dialog and the new one must log in. The change helper waits out any
 * loading dialog, so the toast or dialog it leads to can be read right after the call.
 */
package com.sellalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.LoginForGPActivity;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.ModfiyPwdActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.TradeActivity;
import com.sellalia.app.QlMobileApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trade password change, for the options and the stock account. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {
	@Rule
	public final AppDriver.Server link = new AppDriver.Server();

	/**
	 * Fills old, new and confirm passwords and taps 确定. It then runs the looper while a loading
	 * dialog shows, for up to 10 s plus 300 ms.
	 */
	private static void change(Activity a, String oldPwd, String newPwd, String confirm) throws InterruptedException {
		((EditText) a.findViewById(R.id.et_pwd)).setText(oldPwd);
		((EditText) a.findViewById(R.id.et_newPwd)).setText(newPwd);
		((EditText) a.findViewById(R.id.et_confirmPwd)).setText(confirm);
		AppDriver.tap(a.findViewById(R.id.btn_modify_pwd), "确定");
		LoginScreens.awaitReply();
	}

	@Test
	public void optionsPasswordChangeFromLoginFormMakesOldFailAndNewWork() throws Exception {
		LoginScreens.startMain();
		LoginForQQActivity qq = Robolectric.buildActivity(LoginForQQActivity.class).setup().get();
		LoginScreens.fill(qq.getWindow().getDecorView(), "10001", "111111");
		AppDriver.tap(qq.findViewById(R.id.tv_modify_pwd), "修改密码");
		// awaitReply runs before the change screen is taken from the started activities, so a
		// reply to this choice has been shown first.
		LoginScreens.tapInDialog("修改交易密码");
		LoginScreens.awaitReply();
		ModfiyPwdActivity pwd = LoginScreens.open(ModfiyPwdActivity.class);
		assertEquals("修改交易密码", ((TextView) pwd.findViewById(R.id.tv_title)).getText().toString());

		// The three tries go in this order. A mismatched confirmation is refused with a toast. A
		// wrong old password brings an error dialog. Only the third try changes the password,
		// shows 修改成功 and empties the old-password field.
		change(pwd, "111111", "123456", "123457");
		assertEquals("新密码与确认密码不一致,请重新输入", LoginScreens.toast());
		change(pwd, "000000", "123456", "123456");
		assertTrue(LoginScreens.dialogText(), LoginScreens.dialogText().contains("原密码错误"));
		change(pwd, "111111", "123456", "123456");
		assertEquals("修改成功", LoginScreens.toast());
		assertEquals("", ((EditText) pwd.findViewById(R.id.et_pwd)).getText().toString());

		QlMobileApp app = QlMobileApp.getInstance();
		// A new login form checks that the change held: 111111 now fails and 123456 succeeds.
		LoginForQQActivity again = Robolectric.buildActivity(LoginForQQActivity.class).setup().get();
		LoginScreens.login(again.getWindow().getDecorView(), "10001", "111111");
		assertTrue(LoginScreens.dialogText(), LoginScreens.dialogText().contains("密码错误"));
		assertFalse(app.isTradeLogin);
		LoginScreens.login(again.getWindow().getDecorView(), "10001", "123456");
		assertTrue(app.isTradeLogin);
	}

	@Test
	public void stockPasswordChangeFromStockPageMakesOldFailAndNewWork() throws Exception {
		QLMainActivity main = LoginScreens.startMain();
		AppDriver.tap(main.getWindow().getDecorView(), "股票交易");
		LoginForGPActivity gp = LoginScreens.open(LoginForGPActivity.class);
		LoginScreens.login(gp.getWindow().getDecorView(), "20001", "111111");
		TradeActivity trade = LoginScreens.open(TradeActivity.class);
		AppDriver.tap(trade.getWindow().getDecorView(), "修改交易密码");
		ModfiyPwdActivity pwd = LoginScreens.open(ModfiyPwdActivity.class);
		change(pwd, "111111", "654321", "654321");
		assertEquals("修改成功", LoginScreens.toast());
		QlMobileApp app = QlMobileApp.getInstance();
		// The app's stored stock password follows the change at once, before any new login.
		assertEquals("654321", app.gpAccountInfo.basicInfo.password);

		LoginForGPActivity again = Robolectric.buildActivity(LoginForGPActivity.class).setup().get();
		LoginScreens.login(again.getWindow().getDecorView(), "20001", "111111");
		assertTrue(LoginScreens.dialogText(), LoginScreens.dialogText().contains("密码错误"));
		assertFalse(app.isGpLogin);
		LoginScreens.login(again.getWindow().getDecorView(), "20001", "654321");
		assertTrue(app.isGpLogin);
	}
}
