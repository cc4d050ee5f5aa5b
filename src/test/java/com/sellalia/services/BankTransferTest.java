/*
 * Drives the bank transfer screen as a user would, against the per-test server rule, for both the
 * options account and the stock account. Each transfer types an amount, presses a direction button
 * and answers the password dialog that opens. The test then waits for the account balance field
 * and the flow list to reflect it. Balances are checked by arithmetic on the served starting
 * values, and a final password-guarded query reads the bank-side balance.
 */
package com.sellalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.BankNameActivity;
import com.sellalia.activity.BankTransferActivity;
import com.sellalia.activity.LoginForGPActivity;
import com.sellalia.activity.MoneyInfoActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.app.QlMobileApp;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Bank transfers of the options account (银衍) and the stock account (银证). */
@RunWith(RobolectricTestRunner.class)
public class BankTransferTest {
	/**
	 * A fresh server runs for each test, so balances always start from the served values.
	 */
	@Rule
	public final AppDriver.Server server = new AppDriver.Server();

	private static String text(BankTransferActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the amount, presses the button and answers the password dialog it opens. */
	private static void transfer(BankTransferActivity a, String amount, int button, String password) throws Exception {
		((EditText) a.findViewById(R.id.et_beak_zzje)).setText(amount);
		// The password dialog is opened by this click, so the password can only be entered
		// afterwards.
		a.findViewById(button).performClick();
		password(password);
	}

	private static void password(String password) throws Exception {
		// The latest alert dialog may already have been dismissed, so isShowing is checked as well
		// as non-null.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("no password dialog", d != null && d.isShowing());
		((EditText) d.findViewById(R.id.tv_toast_message)).setText(password);
		d.findViewById(R.id.btn_toast_ok).performClick();
	}

	private static List<String> flow(BankTransferActivity a) {
		return Services.rows((ListView) a.findViewById(R.id.lv_query));
	}

	@Test
	public void optionsTransferBothWaysMovesAccountAndBankBalancesIntoTheFlow() throws Exception {
		QLMainActivity main = Services.startAndLogin();
		BankTransferActivity a = Services.open(main, "银衍转账", BankTransferActivity.class);
		assertEquals("银衍转账", text(a, R.id.tv_title));
		Services.expect("工商银行", () -> text(a, R.id.tv_beak_yh));
		Services.expect("1000000.00", () -> text(a, R.id.et_beak_kzczj));

		a.findViewById(R.id.btn_beak_yhtoping).performClick();
		assertEquals("请输入转账金额！", ShadowToast.getTextOfLatestToast());
		// A blank amount must stop at the toast: no password dialog may have been created at all.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

		a.findViewById(R.id.rl_beak_yh).performClick();
		// The picker is started for a result; the request is taken now so that the picker's answer
		// can be fed back to this screen below.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		BankNameActivity banks = AppDriver.waitForActivity(BankNameActivity.class, 2000);
		assertEquals("[[工商银行], [建设银行]]", Services.rows((ListView) banks.findViewById(R.id.listview)).toString());
		AppDriver.tap(banks.getWindow().getDecorView(), "建设银行");
		// The result is handed back by hand with the picker's result code and intent, which is
		// what updates the bank name on the transfer screen.
		shadowOf(a).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("建设银行", text(a, R.id.tv_beak_yh));

		transfer(a, "1000", R.id.btn_beak_yhtoping, "000000");
		// With the wrong bank password the transfer is refused in a dialog and no row enters the
		// flow.
		Services.expectDialog("银行密码错误");
		assertTrue(flow(a).isEmpty());

		transfer(a, "1000", R.id.btn_beak_yhtoping, "654321");
		// In 1000 then out 300: 1000000.00 + 1000 = 1001000.00, then − 300 = 1000700.00. Each flow
		// row ends with the amount and the balance after it.
		Services.expect("1001000.00", () -> text(a, R.id.et_beak_kzczj));
		transfer(a, "300", R.id.btn_beak_pingtoyh, "111111");
		Services.expect("1000700.00", () -> text(a, R.id.et_beak_kzczj));
		Services.expect(2, () -> flow(a).size());
		List<String> flow = flow(a);
		assertTrue(flow.get(0), flow.get(0).endsWith(", 1000.00, 1001000.00]"));
		assertTrue(flow.get(1), flow.get(1).endsWith(", 300.00, 1000700.00]"));

		// The bank query asks for the password too. 79300.00 fits a bank that held 80000.00
		// before: 80000 − 1000 + 300.
		a.findViewById(R.id.btn_beak_cx).performClick();
		password("654321");
		Services.expect("79300.00", () -> text(a, R.id.btn_beak_cx_text));

		MoneyInfoActivity money = Services.open(a, "资金信息查询", MoneyInfoActivity.class);
		// On the funds screen the label and its value are adjacent visible texts, so the joined
		// text contains them as a pair.
		Services.until("the funds", () -> Services.texts(money.getWindow().getDecorView()).contains("现金余额, 1000700.00"));
	}

	@Test
	public void stockTransferFromTheStockTabMovesBothBalances() throws Exception {
		QLMainActivity main = Services.startAndLogin();
		main.findViewById(R.id.tv_stock).performClick();
		// The stock tab starts the stock login for a result; the request is kept so that the
		// login's result can be delivered back to the main screen.
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		LoginForGPActivity login = AppDriver.waitForActivity(LoginForGPActivity.class, 2000);
		Services.fillLogin(login, "20001");
		QlMobileApp app = QlMobileApp.getInstance();
		// The result is only handed back once the app reports the stock login, and the looper is
		// then pumped so the main screen can act on it.
		Services.until("the stock login", () -> app.isGpLogin);
		shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		AppDriver.pump(300);

		BankTransferActivity a = Services.open(main, "银证转账", BankTransferActivity.class);
		assertEquals("银证转账", text(a, R.id.tv_title));
		// The stock version of the screen has no entry leading to the funds query.
		assertFalse(Services.texts(a.getWindow().getDecorView()).contains("资金信息查询"));
		Services.expect("农业银行", () -> text(a, R.id.tv_beak_yh));
		Services.expect("500000.00", () -> text(a, R.id.et_beak_kzczj));

		transfer(a, "1000", R.id.btn_beak_yhtoping, "123456");
		Services.expect("501000.00", () -> text(a, R.id.et_beak_kzczj));
		// A successful stock transfer toasts a serial number.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("流水号："));
		transfer(a, "300", R.id.btn_beak_pingtoyh, "111111");
		Services.expect("500700.00", () -> text(a, R.id.et_beak_kzczj));
		Services.expect(2, () -> flow(a).size());
		// Stock account: 500000.00 + 1000 − 300 = 500700.00. The bank query of 99300.00 fits a
		// bank that held 100000.00 before.
		assertTrue(flow(a).get(1), flow(a).get(1).endsWith(", 300.00, 500700.00]"));

		a.findViewById(R.id.btn_beak_cx).performClick();
		password("123456");
		Services.expect("99300.00", () -> text(a, R.id.btn_beak_cx_text));
	}
}
