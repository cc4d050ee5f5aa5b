/*
 * Runs the two checks at start with a fresh server per test and statics reset before each. The SMS
 * test turns the switch on in the loaded config, captures System.out to read the code the server
 * prints, and checks an empty code, the send countdown, a wrong code and the right one. The
 * upgrade test serves a copy of market.txt whose V line names version 9.9.9, accepts the splash's
 * update dialog, then runs the started DownloadService by hand. It marks the queued download
 * successful and broadcasts completion, and expects the package installer intent, a stopped
 * service and the main screen. The server started is stopped in tearDown, even if the test fails.
 */
package com.sellalia.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.AuthCodeActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.SplashActivity;
import com.sellalia.app.DownloadService;
import com.sellalia.app.QlMobileApp;
import com.sellalia.server.StandInServer;
import com.sellalia.utils.AssetUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The checks of the start: SMS verification (broker 11 with [SmsSwitch] on) and the version upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartCheckTest {
	/**
	 * Null until a test starts its server; tearDown checks for that so a failure before the start
	 * does not throw again.
	 */
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Statics left by an earlier test would otherwise carry over, because each test starts its
		// own app state.
		AppDriver.resetStatics();
	}

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	@Test
	public void wrongSmsCodeIsRefusedAndTheRightOneOpensTheMainScreen() throws Exception {
		server = AppDriver.startServer();
		QlMobileApp app = QlMobileApp.getInstance();
		// Turning switch=0 into switch=1 in the loaded config turns the SMS verification on before
		// launch.
		app.getMIniFile().load(AssetUtil.readText(app, "config.ini").replace("switch=0", "switch=1"));
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// The server prints the SMS code to standard output, so the test captures it in UTF-8; the
		// finally block puts the real stream back even when an assertion fails.
		System.setOut(new PrintStream(console, true, "UTF-8"));
		try {
			AuthCodeActivity auth = Screens.launch(AuthCodeActivity.class);
			View root = Screens.root(auth);
			root.findViewById(R.id.btn_confirm).performClick();
			assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
			Screens.type(root, R.id.et_phone, "13800001234");
			root.findViewById(R.id.btn_send).performClick();
			// Sending starts a countdown; seeing 58秒 within 3 s shows it runs, and the send button
			// is hidden meanwhile.
			Screens.waitForText(root, "58秒", 3000);
			assertEquals(View.GONE, root.findViewById(R.id.btn_send).getVisibility());
			Matcher sms = Pattern.compile("SMS code for 13800001234 is (\\d+)").matcher(console.toString("UTF-8"));
			assertTrue("the server sent no SMS code", sms.find());
			String code = sms.group(1);

			// Any code but the real one is wrong: for a real code "000000" the test types
			// "111111", otherwise "000000".
			Screens.type(root, R.id.et_auth_code, code.equals("000000") ? "111111" : "000000");
			root.findViewById(R.id.btn_confirm).performClick();
			// The code check answers later, so the test pumps up to 50 × 100 ms for the refusal
			// toast.
			for (int t = 0; t < 50 && !"验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()); t++) AppDriver.pump(100);
			assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
			assertFalse(auth.isFinishing());

			Screens.type(root, R.id.et_auth_code, code);
			root.findViewById(R.id.btn_confirm).performClick();
			assertNotNull(Screens.next(QLMainActivity.class));
			assertTrue(auth.isFinishing());
			// A passed check stores the phone number under "phone".
			assertEquals("13800001234", app.spUtils.getString("phone"));
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void newerServerVersionOffersTheUpgradeAndInstallsTheDownload() throws Exception {
		File dir = new File("target/upgrade-server");
		dir.mkdirs();
		String market = new String(Files.readAllBytes(new File("stubs/server/market.txt").toPath()), StandardCharsets.UTF_8);
		// (?m) makes ^ and $ match at each line, so only the first line starting "V " is replaced
		// and the rest of the file stays as served.
		Files.write(new File(dir, "market.txt").toPath(),
				market.replaceFirst("(?m)^V .*$", "V 9.9.9 http://localhost/qqb-9.9.9.apk").getBytes(StandardCharsets.UTF_8));
		Files.copy(new File("stubs/server/accounts.txt").toPath(), new File(dir, "accounts.txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
		server = new StandInServer(dir, 1000);
		server.start();

		Robolectric.buildActivity(SplashActivity.class).setup();
		// Waits up to 100 × 100 ms for the update dialog.
		for (int t = 0; t < 100 && !Screens.dialogShows(); t++) AppDriver.pump(100);
		List<String> dialog = AppDriver.visibleTexts(Screens.dialogRoot());
		assertEquals("版本更新", dialog.get(0));
		assertEquals("发现新版本9.9.9，请升级", dialog.get(1));
		AppDriver.tap(Screens.dialogRoot(), "确定");

		Application app = RuntimeEnvironment.getApplication();
		Intent started = null;
		// Robolectric records started services without running them; the loop drains them all and
		// keeps the last DownloadService intent.
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
			if (s.getComponent().getClassName().equals(DownloadService.class.getName())) started = s;
		}
		assertNotNull("the download did not start", started);
		// The service is created and started by hand with the recorded intent, which enqueues the
		// download.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor queued = downloads.query(new DownloadManager.Query());
		assertTrue(queued.moveToFirst());
		long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
		// The queued download must use the URL from the replaced V line.
		assertEquals("http://localhost/qqb-9.9.9.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
		ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(downloads).getRequest(id));
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The request is marked successful before the completion broadcast, since the broadcast
		// carries only the download id.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		AppDriver.pump(200);
		Intent install = null, main = null;
		for (Intent a; (a = shadowOf(app).getNextStartedActivity()) != null; ) {
			// The installer is the only intent with ACTION_VIEW; any other recorded start is
			// matched by its component.
			if (Intent.ACTION_VIEW.equals(a.getAction())) install = a;
			else if (a.getComponent().getClassName().equals(QLMainActivity.class.getName())) main = a;
		}
		assertNotNull("no installer was opened", install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// The main screen may already be recorded here or may start later, so either case passes.
		assertTrue(main != null || Screens.next(QLMainActivity.class) != null);
	}
}
