package com.sellalia.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.SplashActivity;
import com.sellalia.utils.LoadingDialog;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps a user takes on the trade login form (ql_login_form), shared by the login tests. */
final class LoginScreens {
	private LoginScreens() {
	}

	static QLMainActivity startMain() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		QLMainActivity main = AppDriver.waitForActivity(QLMainActivity.class, 30000);
		assertNotNull("the main screen did not show", main);
		return main;
	}

	/** The next activity the app started, checked to be cls, then created and shown. */
	static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
		Intent next = nextStarted();
		assertNotNull("nothing was started, expected " + cls.getSimpleName(), next);
		assertTrue("started " + next.getComponent().getClassName(), next.getComponent().getClassName().equals(cls.getName()));
		T a = Robolectric.buildActivity(cls, next).setup().get();
		AppDriver.pump(200);
		return a;
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Types account and password and the picture code the form shows. */
	static void fill(View form, String account, String password) throws InterruptedException {
		TextView code = (TextView) form.findViewById(R.id.tv_auth_code);
		for (int t = 0; t < 200 && !code.getText().toString().matches("\\d{4}"); t++) AppDriver.pump(50);
		((EditText) form.findViewById(R.id.d_et_account)).setText(account);
		((EditText) form.findViewById(R.id.et_password)).setText(password);
		((EditText) form.findViewById(R.id.et_auth_code)).setText(code.getText());
	}

	/** Fills the form, taps 登录 and lets the link answer. */
	static void login(View form, String account, String password) throws InterruptedException {
		fill(form, account, password);
		assertTrue(form.findViewById(R.id.btn_login).performClick());
		awaitReply();
	}

	/** Runs the main looper while a loading dialog waits for the server's reply (up to 10 s), then a little more. */
	static void awaitReply() throws InterruptedException {
		for (int t = 0; t < 200 && loading(); t++) AppDriver.pump(50);
		AppDriver.pump(300);
	}

	private static boolean loading() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof LoadingDialog && d.isShowing()) return true;
		}
		return false;
	}

	/** Taps text in the dialog on top. */
	static void tapInDialog(String text) throws InterruptedException {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		AppDriver.tap(d.getWindow().getDecorView(), text);
	}

	/** The first view of type cls under v. */
	static <T extends View> T first(View v, Class<T> cls) {
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T f = first(g.getChildAt(i), cls);
				if (f != null) return f;
			}
		}
		return null;
	}

	static String screen(Activity a) {
		return AppDriver.visibleTexts(a.getWindow().getDecorView()).toString();
	}

	/** Waits up to 10 s for the screen to show every one of texts (replies may still be on their way). */
	static void assertShows(Activity a, String... texts) throws InterruptedException {
		String shown = "";
		for (int t = 0; t < 200; t++) {
			shown = screen(a);
			boolean all = true;
			for (String text : texts) all &= shown.contains(text);
			if (all) return;
			AppDriver.pump(50);
		}
		fail(Arrays.toString(texts) + " not in " + shown);
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : AppDriver.visibleTexts(d.getWindow().getDecorView()).toString();
	}

	static String toast() {
		CharSequence s = ShadowToast.getTextOfLatestToast();
		return s == null ? "" : s.toString();
	}

	static Fragment shown(QLMainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) return f;
		}
		fail("no tab shows");
		return null;
	}
}
