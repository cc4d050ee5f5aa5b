package com.sellalia.charts;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.AppDriver;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.SplashActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.HyInfo;
import com.sellalia.fragment.KLineFragment;
import com.sellalia.server.Served;
import com.sellalia.server.StandInServer;
import com.sellalia.view.KLineFrameLayout;
import com.sellalia.view.KLineView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The app started from its launcher against a stand-in server whose prices move only when a test ticks it. */
final class Screens {
	final StandInServer server;
	final QLMainActivity main;

	Screens(int ticks) throws Exception {
		AppDriver.resetStatics();
		server = AppDriver.startServer(0);
		for (int i = 0; i < ticks; i++) server.tick();
		Robolectric.buildActivity(SplashActivity.class).setup();
		main = AppDriver.waitForActivity(QLMainActivity.class, 30000);
		assertNotNull("the main screen did not show", main);
	}

	void stop() {
		AppDriver.stopLinks();
		server.stop();
	}

	/** The detail screen of the future that market.txt writes as dataCode, opened as the quote screens open it, on 分时. */
	SubMainActivity future(String dataCode) throws Exception {
		String code = Served.code(dataCode);
		choose(7, code, Served.name(code));
		return open(SubMainActivity.class, new Intent().putExtra("sub_index", 2));
	}

	/** The trade date as served, and its minute bar time at hhmm (MMddHHmm). */
	static int today() { return Served.date(20240617); }

	static int minute(int hhmm) { return today() % 10000 * 10000 + hhmm; }

	/** How many weeks (from Monday) the daily bars of code and today's bar fall in. */
	int weeks(String code) throws Exception {
		Set<LocalDate> mondays = new HashSet<LocalDate>();
		List<Long> days = new ArrayList<Long>();
		for (long[] b : rows(code, "bars")) days.add(b[0]);
		days.add((long) today());
		for (long d : days) mondays.add(LocalDate.parse(String.valueOf(d), DateTimeFormatter.BASIC_ISO_DATE).with(DayOfWeek.MONDAY));
		return mondays.size();
	}

	/** Stores the contract under "hyinfo" as the quote screens do before they open the detail screen. */
	static void choose(int market, String code, String name) {
		HyInfo info = new HyInfo();
		info.market = (byte) market;
		info.code = code;
		info.name = name;
		info.optionType = market == 18 || market == 19 ? "C" : null;
		QlMobileApp.getInstance().spUtils.putString("hyinfo", new Gson().toJson(info));
	}

	/** Starts activity cls with the intent its caller builds. */
	<T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		AppDriver.pump(500);
		return a;
	}

	/** Shows page index of the detail screen by its tab. */
	static void tab(SubMainActivity a, int index) throws InterruptedException {
		((RadioGroup) a.findViewById(R.id.rg_tab)).getChildAt(index).performClick();
		AppDriver.pump(600);
	}

	@SuppressWarnings("unchecked")
	static <F extends Fragment> F page(FragmentActivity a, Class<F> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return (F) f;
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** The chart of the K线 page. */
	static KLineView kLine(SubMainActivity a) {
		return ((KLineFrameLayout) page(a, KLineFragment.class).getView().findViewById(R.id.klineView)).getKLineView();
	}

	/** The time of the newest bar, under a finger at the right end of the chart. */
	static int newest(KLineView k) {
		tap(k, k.bounds.right - 2, k.bounds.centerY());
		return k.getCurrentKLine().time;
	}

	/** Runs the main looper until ready holds (the server's reply has been shown), at most 5 s. */
	static void until(Callable<Boolean> ready) throws Exception {
		for (int t = 0; t < 5000 && !ready.call(); t += 100) AppDriver.pump(100);
	}

	/** Picks row index of the list dialog shown last (PeriodDialog). */
	static void pickInDialog(int index) throws InterruptedException {
		Dialog d = ShadowDialog.getLatestDialog();
		Shadows.shadowOf(first(d.getWindow().getDecorView(), ListView.class)).performItemClick(index);
		AppDriver.pump(600);
	}

	/** A price in 10^-dec units as the screens print it. */
	static String price(long v, int dec) {
		return BigDecimal.valueOf(v, dec).toPlainString();
	}

	/** A field of the server's instrument code (the server keeps its state package-private). */
	Object inst(String code, String field) throws Exception {
		Field m = StandInServer.class.getDeclaredField("market");
		m.setAccessible(true);
		Object market = m.get(server);
		Method find = market.getClass().getDeclaredMethod("find", String.class);
		find.setAccessible(true);
		Object inst = find.invoke(market, code);
		Field f = inst.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(inst);
	}

	int intOf(String code, String field) throws Exception {
		return (Integer) inst(code, field);
	}

	/** The server's rows of an instrument: trend {HHMMSS, price, volume, ..}, bars {date, o, h, l, c, volume}, ticks (newest first). */
	@SuppressWarnings("unchecked")
	List<long[]> rows(String code, String field) throws Exception {
		return (List<long[]>) inst(code, field);
	}

	/** The first view of type cls under root, depth first. */
	@SuppressWarnings("unchecked")
	static <V extends View> V first(View root, Class<V> cls) {
		if (cls.isInstance(root)) return (V) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V v = first(((ViewGroup) root).getChildAt(i), cls);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** The n shown texts after label under root (e.g. a depth row's price and volume). */
	static List<String> after(View root, String label, int n) {
		List<String> all = AppDriver.visibleTexts(root);
		int i = all.indexOf(label);
		if (i < 0) throw new AssertionError("no " + label + " in " + all);
		return all.subList(i + 1, Math.min(all.size(), i + 1 + n));
	}

	/** A finger down and up at x, y of v (view coordinates). */
	static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Draws v as a frame would (animations step on) and returns the texts it drew: chart labels and legends. */
	static List<String> drawn(View v) {
		final List<String> out = new ArrayList<String>();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				out.add(text);
				super.drawText(text, x, y, paint);
			}
		});
		return out;
	}
}
