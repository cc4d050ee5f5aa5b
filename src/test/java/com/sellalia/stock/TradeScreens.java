package com.sellalia.stock;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.SplashActivity;
import com.sellalia.login.QLDropDownListView;
import com.sellalia.utils.VolumeFormatter;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stock and strategy trading reached as a user does: launcher, home grid, trade login form, confirm dialogs. */
public final class TradeScreens {
	private TradeScreens() {
	}

	/** AppDriver's Server with prices moved only by tick(), so fills and amounts are known, and the hand-step tap clock reset. */
	public static final class Server extends AppDriver.Server {
		public Server() {
			super(0);
		}

		@Override
		protected void before() throws Exception {
			super.before();
			Field f = VolumeFormatter.class.getDeclaredField("lastClick");
			f.setAccessible(true);
			f.setLong(null, 0);
		}
	}

	public static QLMainActivity launch() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		QLMainActivity main = AppDriver.waitForActivity(QLMainActivity.class, 30000);
		if (main == null) throw new AssertionError("the main screen did not show");
		return main;
	}

	/** From the launcher: taps the home grid cell title, logs in on the form it opens and waits for the screen next. */
	public static <T extends Activity> T loginFrom(String title, Class<? extends Activity> form, String account, Class<T> next) throws Exception {
		tapGrid(launch(), title);
		return login(AppDriver.waitForActivity(form, 5000), account, "111111", next);
	}

	/** Taps the home grid cell with this title. */
	public static void tapGrid(Activity main, String title) {
		View cell = AppDriver.findText(main.getWindow().getDecorView(), title);
		View v = cell;
		while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		AdapterView<?> grid = (AdapterView<?>) v.getParent();
		int pos = grid.getPositionForView(v);
		grid.performItemClick(v, pos, grid.getItemIdAtPosition(pos));
	}

	/** Fills the trade login form (picture code as the server shows it) and waits for the screen it opens. */
	public static <T extends Activity> T login(Activity form, String account, String password, Class<T> next) throws Exception {
		TextView code = (TextView) form.findViewById(R.id.tv_auth_code);
		until(() -> code.getText().toString().matches("\\d+"));
		((QLDropDownListView) form.findViewById(R.id.dl_account)).setText(account);
		((EditText) form.findViewById(R.id.et_password)).setText(password);
		((EditText) form.findViewById(R.id.et_auth_code)).setText(code.getText());
		form.findViewById(R.id.btn_login).performClick();
		T screen = AppDriver.waitForActivity(next, 10000);
		if (screen == null) throw new AssertionError("login did not open " + next.getSimpleName());
		return screen;
	}

	/** Runs the main looper until cond holds (at most 10 s of clock). */
	public static void until(BooleanSupplier cond) throws Exception {
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) AppDriver.pump(100);
		if (!cond.getAsBoolean()) throw new AssertionError("timed out");
	}

	public interface Step {
		void run() throws Exception;
	}

	/** Does step and returns the text of the toast it leads to, once shown (a server reply may come first). */
	public static String toastAfter(Step step) throws Exception {
		ShadowToast.reset();
		step.run();
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Presses OK on the order confirmation shown under tag. */
	public static void confirmOrder(FragmentActivity a, String tag) throws Exception {
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		if (d == null) throw new AssertionError("no confirmation " + tag);
		d.getView().findViewById(R.id.btn_order_ok).performClick();
	}

	/** Presses 确定 on the message dialog shown last. */
	public static void confirmDialog() throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		AppDriver.findText(d.getWindow().getDecorView(), "确定").performClick();
	}
}
