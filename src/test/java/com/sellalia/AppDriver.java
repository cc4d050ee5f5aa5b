package com.sellalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sellalia.app.QlMobileApp;
import com.sellalia.protocol.PacketProcessor;
import com.sellalia.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app the way a user starts it: the stand-in server on this machine, the main looper run by time. */
public final class AppDriver {
	private AppDriver() {
	}

	public static StandInServer startServer() throws Exception {
		return startServer(1000);
	}

	/** The stand-in server on this machine, its prices moved every tickMs, or only by its tick() when 0. */
	public static StandInServer startServer(int tickMs) throws Exception {
		StandInServer server = new StandInServer(new File("stubs/server"), tickMs);
		server.start();
		return server;
	}

	/** Stops the app's links, so that no thread of this test talks to the next test's server. */
	public static void stopLinks() {
		QlMobileApp app = QlMobileApp.getInstance();
		if (app == null) return;
		for (PacketProcessor net : new PacketProcessor[] {app.mCertifyNet, app.mHqNet, app.mTradeqqNet, app.mTradegpNet, app.mMessageNet}) {
			if (net != null) net.stop();
		}
	}

	/**
	 * Per test: resetStatics() and startServer(tickMs); afterwards stopLinks() and the server stops.
	 */
	public static class Server extends ExternalResource {
		private final int tickMs;
		public StandInServer server;

		public Server() {
			this(1000);
		}

		public Server(int tickMs) {
			this.tickMs = tickMs;
		}

		@Override
		protected void before() throws Exception {
			resetStatics();
			server = startServer(tickMs);
		}

		@Override
		protected void after() {
			stopLinks();
			server.stop();
		}
	}

	/** Clears the app's static singletons left by an earlier test in the same class loader. */
	public static void resetStatics() throws Exception {
		clear(com.sellalia.app.QLDataLoad.class, "mQLDataLoad");
		Field notices = com.sellalia.constant.NoticeManager.class.getDeclaredField("instance");
		notices.setAccessible(true);
		if (notices.get(null) != null) ((com.sellalia.constant.NoticeManager) notices.get(null)).pauseSync();
		clear(com.sellalia.constant.NoticeManager.class, "instance");
		clear(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
		clear(cn.feng.skin.manager.loader.SkinManager.class, "instance");
		// the LitePal stand-in's database of an earlier test (its table cache would skip the new file's tables)
		Field helper = org.litepal.tablemanager.Connector.class.getDeclaredField("helper");
		helper.setAccessible(true);
		if (helper.get(null) != null) ((android.database.sqlite.SQLiteOpenHelper) helper.get(null)).close();
		helper.set(null, null);
		for (String cache : new String[] {"mappings", "tables"}) {
			Field f = org.litepal.tablemanager.Connector.class.getDeclaredField(cache);
			f.setAccessible(true);
			((java.util.Collection<?>) f.get(null)).clear();
		}
	}

	private static void clear(Class<?> owner, String field) throws Exception {
		Field f = owner.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the main looper for about ms milliseconds of clock time while the links' threads work. */
	public static void pump(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the app starts an activity of cls, then creates and shows it. */
	public static <T extends Activity> T waitForActivity(Class<T> cls, long timeoutMs) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		for (long t = 0; t < timeoutMs; t += 70) {
			pump(50);
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
					T a = Robolectric.buildActivity(cls, next).setup().get();
					pump(200);
					return a;
				}
			}
		}
		return null;
	}

	public static List<String> visibleTexts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence s = ((TextView) v).getText();
			if (s != null && s.toString().trim().length() > 0) out.add(s.toString().trim());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	public static android.widget.EditText firstEditText(View root) {
		if (root instanceof android.widget.EditText) return (android.widget.EditText) root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				android.widget.EditText e = firstEditText(g.getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}

	/** The first visible TextView under root showing exactly this text (trimmed); null when there is none. */
	public static TextView findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return (TextView) root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView found = findText(g.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Taps the visible text as a finger would: the list row holding it, else the nearest clickable view from it up to
	 * root; then the main looper runs a little.
	 */
	public static void tap(View root, String text) throws InterruptedException {
		View v = findText(root, text);
		if (v == null) throw new AssertionError("no " + text + " in " + visibleTexts(root));
		for (View p = v; ; p = (View) p.getParent()) {
			if (p.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				int pos = list.getPositionForView(p);
				list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
				break;
			}
			if (p.isClickable() || p == root || !(p.getParent() instanceof View)) {
				p.performClick();
				break;
			}
		}
		pump(200);
	}

	/** Clicks the first visible view under root whose text is text; false when there is none. */
	public static boolean clickText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return false;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (clickText(g.getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	public static File screenshot(Activity a, File out) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		out.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} finally {
			fos.close();
		}
		return out;
	}
}
