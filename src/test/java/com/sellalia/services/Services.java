package com.sellalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.SplashActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.OrderRequest;
import com.sellalia.login.QLLoginForAllActivity;
import com.sellalia.view.internal.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The user's way to the options account services (launcher, trade tab, options login) and what a finger does on their screens. */
final class Services {
	private Services() {
	}

	/** Starts the app from its launcher and logs in to options account 10001 from the trade tab; returns the main screen on the trade page. */
	static QLMainActivity startAndLogin() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		QLMainActivity main = AppDriver.waitForActivity(QLMainActivity.class, 30000);
		assertNotNull("the main screen did not show", main);
		((RadioGroup) main.findViewById(R.id.rl_btm)).getChildAt(3).performClick();
		QLLoginForAllActivity login = AppDriver.waitForActivity(QLLoginForAllActivity.class, 3000);
		assertNotNull("the trade tab did not open the login", login);
		fillLogin(login, "10001");
		QlMobileApp app = QlMobileApp.getInstance();
		until("the options login", () -> app.isTradeLogin);
		until("the trade page", () -> texts(main.getWindow().getDecorView()).contains("帐号:10001"));
		return main;
	}

	static void fillLogin(Activity login, String account) {
		AppDriver.firstEditText(login.findViewById(R.id.dl_account)).setText(account);
		((EditText) login.findViewById(R.id.et_password)).setText("111111");
		((EditText) login.findViewById(R.id.et_auth_code)).setText(((TextView) login.findViewById(R.id.tv_auth_code)).getText());
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Places an order for contract code on the app's options link (as the order page does); returns its order number. */
	static String order(String code, String price, int quantity) throws Exception {
		return orders(code, price, quantity, 1).get(0);
	}

	/** Places n such orders at once; returns their order numbers. */
	static List<String> orders(String code, String price, int quantity, int n) throws Exception {
		final List<Message> replies = new ArrayList<Message>();
		QlMobileApp.getInstance().mTradeqqNet.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 213) replies.add(Message.obtain(msg));
			}
		});
		for (int i = 0; i < n; i++) {
			OrderRequest o = new OrderRequest();
			o.code = code;
			o.market = 1;
			o.direction = 1;
			o.openClose = 1;
			o.price = price;
			o.quantity = quantity;
			QlMobileApp.getInstance().mTradeqqNet.sendOrder(o);
		}
		until("the order replies", () -> replies.size() >= n);
		List<String> numbers = new ArrayList<String>();
		for (Message m : replies) {
			assertEquals("order refused: " + m.obj, 100, m.what);
			numbers.add((String) m.obj);
		}
		return numbers;
	}

	/** Runs the main looper until the condition holds (at most 15 s). */
	static void until(String what, Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
			if (condition.call()) return;
			AppDriver.pump(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Runs the main looper until actual gives expected (at most 15 s), else fails with what it gave last. */
	static void expect(Object expected, Callable<?> actual) throws Exception {
		Object last = null;
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; AppDriver.pump(100)) {
			last = actual.call();
			if (expected.equals(last)) return;
		}
		assertEquals(expected, last);
	}

	/** Runs the main looper until the latest dialog shows text. */
	static void expectDialog(String text) throws Exception {
		until("a dialog with " + text, () -> dialogTexts().contains(text));
	}

	/** Taps the text and returns the screen it opens. */
	static <T extends Activity> T open(Activity from, String text, Class<T> cls) throws Exception {
		AppDriver.tap(from.getWindow().getDecorView(), text);
		T next = AppDriver.waitForActivity(cls, 3000);
		assertNotNull(text + " did not open " + cls.getSimpleName(), next);
		return next;
	}

	/** The shown view with this id (pages hidden behind other tabs reuse the same ids). */
	static View shown(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v.getId() == id) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = shown(((ViewGroup) v).getChildAt(i), id);
				if (r != null) return r;
			}
		}
		return null;
	}

	static String texts(View v) {
		return AppDriver.visibleTexts(v).toString();
	}

	/** The texts of each row the list shows. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) out.add(texts(list.getChildAt(i)));
		return out;
	}

	/** Presses 确定 on the order confirmation dialog shown by the screen (or one of its pages). */
	static void confirm(FragmentManager fm) throws Exception {
		until("the confirmation dialog", () -> confirmIn(fm));
	}

	private static boolean confirmIn(FragmentManager fm) {
		for (Fragment f : fm.getFragments()) {
			if (f instanceof DialogFragment && f.isAdded() && f.getView() != null) {
				f.getView().findViewById(R.id.btn_order_ok).performClick();
				return true;
			}
			if (f.isAdded() && confirmIn(f.getChildFragmentManager())) return true;
		}
		return false;
	}

	/** The texts of the latest dialog when it is showing, else "". */
	static String dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
	}

	/** Scrolls the list to its end and pulls it up past the footer, as a finger loading the next page. */
	static void pullUp(PullToRefreshScrollView view) {
		view.getRefreshableView().scrollTo(0, Integer.MAX_VALUE / 2);
		float x = view.getWidth() / 2f, y = view.getHeight() - 20;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 300, 0));
	}
}
