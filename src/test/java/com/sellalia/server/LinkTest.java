package com.sellalia.server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sellalia.AppDriver;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.TradeLoginRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;

/** The stand-in server started in-process, the app's links on QlMobileApp, and waiting for their handler messages. */
abstract class LinkTest {
	StandInServer server;
	QlMobileApp app;
	final List<Message> received = new ArrayList<Message>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			received.add(Message.obtain(msg));
		}
	};

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer(0);
		app = QlMobileApp.getInstance();
	}

	@After
	public void stopServer() {
		AppDriver.stopLinks();
		server.stop();
	}

	/** The object of the first handler message what/arg1, running the main looper for up to 10 s. */
	Object await(int what, int arg1) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Iterator<Message> it = received.iterator(); it.hasNext(); ) {
				Message m = it.next();
				if (m.what == what && m.arg1 == arg1) {
					it.remove();
					return m.obj;
				}
			}
			Thread.sleep(10);
		}
		fail("no message " + what + "/" + arg1);
		return null;
	}

	/** Connects the options trade link, shakes hands and sends the login. */
	void loginOptions(String account, String password) throws InterruptedException {
		app.initQqTradeNet(Collections.singletonList("期权@127.0.0.1:" + server.optionsPort));
		app.mTradeqqNet.setHandler(handler);
		app.mTradeqqNet.connect();
		await(100, 0);
		app.mTradeqqNet.sendVersion("20090514.01");
		await(100, 0);
		TradeLoginRequest r = new TradeLoginRequest();
		r.requestType = 6;
		r.account = account;
		r.password = password;
		r.protocolVersion = "20150215.01";
		app.mTradeqqNet.sendTradeLogin(r);
	}
}
