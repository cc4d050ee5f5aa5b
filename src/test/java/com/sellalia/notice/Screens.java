package com.sellalia.notice;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.SplashActivity;
import com.sellalia.view.OrderConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Taps through the app's screens for the notice, settings and qqtrade tests. */
public final class Screens {
	private Screens() {
	}

	/** Launches the launcher and runs the looper (and the services the app starts) until cls opens. */
	public static <T extends Activity> T launch(Class<T> cls) throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		return next(cls, 30000);
	}

	public static <T extends Activity> T next(Class<T> cls) throws Exception {
		return next(cls, 10000);
	}

	/**
	 * Runs the looper until the app starts cls, running the services it starts on the way; the screen is
	 * shown once those services have done their work (stopped themselves), as a slow screen start would.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Class<T> cls, long timeoutMs) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<Service> services = new ArrayList<Service>();
		for (long t = 0; t < timeoutMs; t += 100) {
			AppDriver.pump(50);
			Intent s;
			while ((s = shadowOf(app).getNextStartedService()) != null) {
				services.add(Robolectric.buildService((Class<? extends Service>) Class.forName(s.getComponent().getClassName()), s)
						.create().startCommand(0, 1).get());
			}
			Intent a;
			while ((a = shadowOf(app).getNextStartedActivity()) != null) {
				if (a.getComponent() != null && a.getComponent().getClassName().equals(cls.getName())) {
					for (Service service : services) {
						for (int w = 0; w < 100 && !shadowOf(service).isStoppedBySelf(); w++) AppDriver.pump(50);
					}
					T activity = Robolectric.buildActivity(cls, a).setup().get();
					AppDriver.pump(300);
					return activity;
				}
			}
		}
		throw new AssertionError(cls.getSimpleName() + " did not open");
	}

	/** The first fragment of cls in the activity, searching child fragment managers too. */
	public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
		return find(a.getSupportFragmentManager(), cls);
	}

	private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
		for (Fragment f : fm.getFragments()) {
			if (cls.isInstance(f)) return cls.cast(f);
			if (f.isAdded()) {
				T c = find(f.getChildFragmentManager(), cls);
				if (c != null) return c;
			}
		}
		return null;
	}

	/** The order confirmation showing in the activity (any fragment manager): its lines, after tapping 确定. */
	public static List<String> confirmOrder(FragmentActivity a) throws InterruptedException {
		AppDriver.pump(200);
		OrderConfirmDialog d = showing(a.getSupportFragmentManager());
		assertNotNull("no order confirmation shows", d);
		View v = d.getDialog().getWindow().getDecorView();
		List<String> lines = AppDriver.visibleTexts(v);
		v.findViewById(R.id.btn_order_ok).performClick();
		AppDriver.pump(500);
		return lines;
	}

	private static OrderConfirmDialog showing(FragmentManager fm) {
		for (Fragment f : fm.getFragments()) {
			if (f instanceof OrderConfirmDialog && f.isAdded() && ((OrderConfirmDialog) f).getDialog() != null
					&& ((OrderConfirmDialog) f).getDialog().isShowing()) return (OrderConfirmDialog) f;
			if (f.isAdded()) {
				OrderConfirmDialog c = showing(f.getChildFragmentManager());
				if (c != null) return c;
			}
		}
		return null;
	}

	/** Runs the looper until a visible view under root shows text; fails after ms. */
	public static View waitForText(View root, String text, long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 100) {
			View v = AppDriver.findText(root, text);
			if (v != null) return v;
			AppDriver.pump(100);
		}
		throw new AssertionError("nothing shows " + text + " in " + AppDriver.visibleTexts(root));
	}

	public static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	public static boolean dialogShows() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	public static View dialogRoot() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		return d.getWindow().getDecorView();
	}

	public static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Logs in on the options login screen as a user does, typing the picture code it shows. */
	public static void loginOptions(LoginForQQActivity login, String account, String password) throws Exception {
		View root = root(login);
		TextView code = (TextView) root.findViewById(R.id.tv_auth_code);
		for (int i = 0; i < 100 && !String.valueOf(code.getText()).matches("\\d+"); i++) AppDriver.pump(50);
		AppDriver.firstEditText(root.findViewById(R.id.dl_account)).setText(account);
		type(root, R.id.et_password, password);
		type(root, R.id.et_auth_code, code.getText().toString());
		root.findViewById(R.id.btn_login).performClick();
		for (int i = 0; i < 100 && !login.isFinishing(); i++) AppDriver.pump(50);
		if (!login.isFinishing()) throw new AssertionError("login did not finish: " + AppDriver.visibleTexts(dialogRoot()));
	}
}
