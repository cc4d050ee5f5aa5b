package com.sellalia;

import static org.junit.Assert.assertNotNull;

import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.SplashActivity;
import com.sellalia.server.StandInServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (the host's part): starts the stand-in server, launches the launcher under
 * Robolectric, runs the main looper until the main screen shows, prints its visible texts and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		StandInServer server = AppDriver.startServer();
		try {
			Robolectric.buildActivity(SplashActivity.class).setup();
			QLMainActivity main = AppDriver.waitForActivity(QLMainActivity.class, 30000);
			assertNotNull("the main screen did not show", main);
			System.out.println("== QLMainActivity shows:");
			for (String s : AppDriver.visibleTexts(main.getWindow().getDecorView())) System.out.println("  " + s);
			File png = AppDriver.screenshot(main, new File("target/screens/main.png"));
			System.out.println("== screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
