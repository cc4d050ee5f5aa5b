package com.sellalia.trade;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.AppDriver;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.SplashActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.activity.TradeActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.HyInfo;
import com.sellalia.fragment.OrderOptionsFragment;
import com.sellalia.login.QLDropDownListView;
import com.sellalia.server.Served;
import com.sellalia.view.OrderConfirmDialog;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The options account of the stand-in server (10001, 张三, 1 000 000.00) reached through the app's own screens. */
final class TradeScreens extends AppDriver.Server {
	/** 50ETF's near-month call at 2.500: bid 0.0465, ask 0.0467 while prices stand still. */
	static final String CALL = "10000007";
	static final String CALL_NAME = Served.name("10000007");

	/** As a rule: the server with prices that move only on tick(). */
	TradeScreens() {
		super(0);
	}

	/** The launcher up to the main screen. */
	QLMainActivity start() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		QLMainActivity main = AppDriver.waitForActivity(QLMainActivity.class, 30000);
		assertNotNull("the main screen did not show", main);
		return main;
	}

	/** Fills the options login form (account, password, the picture code shown) and logs in. */
	static void fillLogin(View form) throws InterruptedException {
		TextView code = (TextView) form.findViewById(R.id.tv_auth_code);
		for (int i = 0; i < 40 && !code.getText().toString().matches("\\d{4}"); i++) AppDriver.pump(50);
		((QLDropDownListView) form.findViewById(R.id.dl_account)).setText("10001");
		((EditText) form.findViewById(R.id.et_password)).setText("111111");
		((EditText) form.findViewById(R.id.et_auth_code)).setText(code.getText());
		form.findViewById(R.id.btn_login).performClick();
	}

	/** The options login as the home grid's 期权交易 opens it; it goes on to the trade screen. */
	TradeActivity login(Activity from) throws Exception {
		Intent intent = new Intent(from, LoginForQQActivity.class).putExtra("from_which_page", 13);
		LoginForQQActivity login = Robolectric.buildActivity(LoginForQQActivity.class, intent).setup().get();
		fillLogin(login.getWindow().getDecorView());
		TradeActivity trade = AppDriver.waitForActivity(TradeActivity.class, 10000);
		assertNotNull("the login did not go on to the trade screen", trade);
		return trade;
	}

	/** The contract detail on its order page, opened as the option board opens it (pref hyinfo, sub_index 4). */
	static ActivityController<SubMainActivity> orderScreen(String code, String name) throws Exception {
		HyInfo h = new HyInfo();
		h.name = name;
		h.code = code;
		h.market = 18;
		h.optionType = "C";
		QlMobileApp.getInstance().spUtils.putString("hyinfo", new Gson().toJson(h));
		ActivityController<SubMainActivity> sub = Robolectric.buildActivity(SubMainActivity.class, new Intent().putExtra("sub_index", 4)).setup();
		AppDriver.pump(1500);
		return sub;
	}

	static OrderOptionsFragment orderPage(String code, String name) throws Exception {
		return orderOf(orderScreen(code, name).get());
	}

	static OrderOptionsFragment orderOf(SubMainActivity sub) {
		for (Fragment f : sub.getSupportFragmentManager().getFragments()) {
			if (f instanceof OrderOptionsFragment) return (OrderOptionsFragment) f;
		}
		throw new AssertionError("no order page");
	}

	static void setText(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The order confirmation of host, or null when none shows. */
	static OrderConfirmDialog confirmDialog(FragmentActivity host) {
		return find(host.getSupportFragmentManager());
	}

	private static OrderConfirmDialog find(FragmentManager fm) {
		for (Fragment f : fm.getFragments()) {
			if (f instanceof OrderConfirmDialog && f.isAdded()) return (OrderConfirmDialog) f;
			if (f.isAdded()) {
				OrderConfirmDialog d = find(f.getChildFragmentManager());
				if (d != null) return d;
			}
		}
		return null;
	}

	/** Taps 确定 on the risk reminder (提醒: expiry near, deep out of the money, adjusted contract) if one shows. */
	static void passRiskReminder() throws InterruptedException {
		AppDriver.pump(200);
		Dialog risk = ShadowDialog.getLatestDialog();
		if (risk != null && risk.isShowing() && AppDriver.visibleTexts(risk.getWindow().getDecorView()).contains("提醒")) {
			AppDriver.clickText(risk.getWindow().getDecorView(), "确定");
			AppDriver.pump(200);
		}
	}

	/** Taps 确定 on a risk reminder if one shows, then on the order confirmation; returns its lines. */
	static List<String> confirm(FragmentActivity host) throws InterruptedException {
		passRiskReminder();
		OrderConfirmDialog d = confirmDialog(host);
		assertNotNull("no order confirmation", d);
		List<String> lines = AppDriver.visibleTexts(d.getView());
		d.getView().findViewById(R.id.btn_order_ok).performClick();
		AppDriver.pump(1000);
		return lines;
	}

	static int rows(View root, int listId) {
		ListView lv = (ListView) root.findViewById(listId);
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	static View row(View root, int listId, int position) {
		ListView lv = (ListView) root.findViewById(listId);
		return lv.getAdapter().getView(position, null, lv);
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		AppDriver.pump(1000);
		return a;
	}
}
