package com.sellalia.quotes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.AppDriver;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.SplashActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.HyInfo;
import com.sellalia.server.Served;
import com.sellalia.server.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app started from its launcher against a stand-in server whose prices move only when a test ticks it. */
final class Quotes {
	final StandInServer server;
	final QlMobileApp app;
	final QLMainActivity main;

	/** watchlist: "market,code" entries saved by an earlier run (pref zx_data, loaded as the app loads it). */
	Quotes(String... watchlist) throws Exception {
		AppDriver.resetStatics();
		app = QlMobileApp.getInstance();
		if (watchlist.length > 0) {
			List<HyInfo> saved = new ArrayList<HyInfo>();
			for (String entry : watchlist) {
				HyInfo info = new HyInfo();
				info.market = Byte.parseByte(entry.split(",")[0]);
				info.code = entry.split(",")[1];
				saved.add(info);
			}
			app.spUtils.putString("zx_data", new Gson().toJson(saved));
			Method load = QlMobileApp.class.getDeclaredMethod("loadZxStocks");
			load.setAccessible(true);
			load.invoke(app);
		}
		server = new StandInServer(new File("stubs/server"), 0);
		for (int tries = 1; ; tries++) {
			try {
				server.start();
				break;
			} catch (BindException e) {
				server.stop();
				if (tries == 20) throw e;
				Thread.sleep(250);
			}
		}
		QLMainActivity shown = null;
		try {
			Robolectric.buildActivity(SplashActivity.class).setup();
			shown = AppDriver.waitForActivity(QLMainActivity.class, 30000);
			assertNotNull("the main screen did not show", shown);
		} finally {
			if (shown == null) stop();
		}
		main = shown;
	}

	void stop() {
		try {
			AppDriver.stopLinks();
		} finally {
			server.stop();
		}
	}

	interface Check {
		boolean holds() throws Exception;
	}

	/** Runs the main looper until check holds (replies come in on the links' threads); fails after 5 s. */
	static void await(String what, Check check) throws Exception {
		for (int t = 0; t < 5000 && !check.holds(); t += 50) AppDriver.pump(50);
		if (!check.holds()) fail(what);
	}

	void tab(String title) throws Exception {
		View button = AppDriver.findText(main.findViewById(R.id.rl_btm), title);
		assertNotNull(title, button);
		button.performClick();
		AppDriver.pump(300);
	}

	/** Taps the home grid's item titled title (either page of the grid). */
	void grid(String title) {
		View label = AppDriver.findText(main.getWindow().getDecorView(), title);
		View cell = (View) label.getParent();
		GridView grid = (GridView) cell.getParent();
		grid.performItemClick(cell, grid.getPositionForView(cell), 0);
	}

	/** The screen of class cls that the last tap started, created and shown (its controller, to leave it later). */
	static <T extends Activity> ActivityController<T> opened(Class<T> cls) throws Exception {
		for (int t = 0; t < 3000; t += 100) {
			AppDriver.pump(50);
			Intent next;
			while ((next = started()) != null) {
				if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) return show(cls, next);
			}
		}
		fail(cls.getSimpleName() + " did not open");
		return null;
	}

	/** The next started activity's intent (without creating it). */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Creates and shows cls for intent, keeping the controller so a test can leave the screen. */
	static <T extends Activity> ActivityController<T> show(Class<T> cls, Intent intent) throws Exception {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		AppDriver.pump(500);
		return c;
	}

	/** The contract the last quote screen handed on (pref hyinfo). */
	static HyInfo hyinfo() {
		return new Gson().fromJson(QlMobileApp.getInstance().spUtils.getString("hyinfo"), HyInfo.class);
	}

	/** The server's current price field of an instrument, as the app should show it. */
	String price(String code, String field) throws Exception {
		Object inst = inst(code);
		long v = ((Number) get(inst, field)).longValue();
		int dec = ((Number) get(inst, "dec")).intValue();
		return String.format("%." + dec + "f", v / Math.pow(10, dec));
	}

	/** The server's best bid of an instrument, as the app should show it. */
	String bid(String code) throws Exception {
		Object inst = inst(code);
		Method bid = inst.getClass().getDeclaredMethod("bid", int.class);
		bid.setAccessible(true);
		int dec = ((Number) get(inst, "dec")).intValue();
		return String.format("%." + dec + "f", ((Number) bid.invoke(inst, 1)).longValue() / Math.pow(10, dec));
	}

	/** The server's option of an underlying: expiry (as market.txt writes it), strike (3 decimals) and 0 call / 1 put. */
	String optionCode(String underlying, int expiry, int strike, int cp) throws Exception {
		expiry = Served.date(expiry);
		for (Object inst : (List<?>) get(get(server, "market"), "all")) {
			Object und = get(inst, "und");
			if (und != null && underlying.equals(get(und, "code")) && (Integer) get(inst, "expiry") == expiry
					&& (Integer) get(inst, "strike") == strike && (Integer) get(inst, "cp") == cp) {
				return (String) get(inst, "code");
			}
		}
		return null;
	}

	Object inst(String code) throws Exception {
		Object market = get(server, "market");
		Method find = market.getClass().getDeclaredMethod("find", String.class);
		find.setAccessible(true);
		return find.invoke(market, code);
	}

	static Object get(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
				if (c == null) throw e;
			}
		}
	}

	/** Drags row from by its drag handle (iv_handle) onto row to of a drag-sort list. */
	static void drag(ListView list, int from, int to) throws Exception {
		View handle = list.getChildAt(from).findViewById(R.id.iv_handle);
		int[] at = new int[2], origin = new int[2];
		handle.getLocationInWindow(at);
		list.getLocationInWindow(origin);
		float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
		float target = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, target, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, target, 0));
		AppDriver.pump(300);
	}

	/** Taps the shown row of list that shows text. */
	static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError(text + " not shown in " + texts(list));
	}

	/** The texts of a row's visible TextViews. */
	static List<String> texts(View v) {
		return AppDriver.visibleTexts(v);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

}
