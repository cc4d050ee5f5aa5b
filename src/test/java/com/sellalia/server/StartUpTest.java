/*
 * Walks the start-up chain over real links: a certify request returns a passport and a server
 * list; the quote address taken from it opens the quote link; a quote login with that passport
 * must succeed; then the T menu request fills app.mTMenu. The served dates are compared through
 * Served.date because the server moves its data dates to the current trading day. A final server
 * tick must push a further T-menu message.
 */
package com.sellalia.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellalia.bean.MenuItem;
import com.sellalia.bean.CertifyRequest;
import com.sellalia.bean.QueryRequest;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.protocol.RequestSender;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends LinkTest {

	@Test
	public void certifyThenQuoteLoginThenTMenu() throws Exception {
		app.mCertifyNet.setHandler(handler);
		CertifyRequest certify = new CertifyRequest();
		certify.brokerCode = 11;
		RequestSender.sendCertify(app.mCertifyNet, certify);
		TradeResponse c = (TradeResponse) await(100, 6);
		// Field 64 holds ';'-separated server blocks. Block 1 is the quote block, with
		// comma-separated key=value pairs whose type must be 1. The same text must also list the
		// options server at the test server's port.
		String quoteBlock = StringUtils.getField(c.getString(64), 1, ';');
		assertEquals(1, StringUtils.getIntValue(quoteBlock, "type", '=', ','));
		assertTrue(c.getString(64).contains("期权@127.0.0.1:" + server.optionsPort));

		// The quote link is opened on the single addr1 address, and the passport is stored on app
		// before the login request, which reads it from there.
		app.initHqNet(Collections.singletonList(StringUtils.getValue(quoteBlock, "addr1", '=', ',')));
		app.passport = c.getString(61);
		app.mHqNet.setHandler(handler);
		QueryRequest login = new QueryRequest();
		login.brokerCode = 11;
		login.passport = app.passport;
		login.version = "1.0.0";
		RequestSender.sendQuery(app.mHqNet, login);
		// Field 1 of the quote login reply must be 0 before the T menu is requested.
		assertEquals(0, ((TradeResponse) await(100, 7)).getInt(1));

		QuoteSubscriber.requestTMenu(app.mHqNet, 0, 0);
		@SuppressWarnings("unchecked")
		List<StockQuote> underlyings = (List<StockQuote>) await(100, 36);
		List<MenuItem> menu = app.mTMenu.items;
		// Three underlyings are expected, the first being 510050 with two expiry dates. The dates
		// are given in market.txt form and moved, so the test holds on any day.
		assertEquals(3, menu.size());
		assertEquals("510050", menu.get(0).code);
		assertEquals(Arrays.asList(Served.date(20240626), Served.date(20240724)), menu.get(0).dates);
		assertEquals("50ETF", underlyings.get(0).name);

		// tick makes the server publish again, and the handler must then receive the 101 form of
		// the T-menu message.
		server.tick();
		await(101, 36);
	}
}
