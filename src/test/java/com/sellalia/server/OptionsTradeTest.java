/*
 * Exercises the options trading link against the test server without any screens: each test sends
 * a request through app.mTradeqqNet and then blocks in await until the reply with the matching
 * pair of codes arrives. The replies are read by field number. Buying, resting, cancelling and
 * bank transfers are each checked by their effect on the position, live-order and funds replies
 * that are queried afterwards.
 */
package com.sellalia.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellalia.bean.AccountRequest;
import com.sellalia.bean.BankInfo;
import com.sellalia.bean.CancelOrderRequest;
import com.sellalia.bean.OrderRequest;
import com.sellalia.bean.PositionQueryRequest;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.server.Market.Inst;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTradeTest extends LinkTest {

	/**
	 * Queries the funds of account 10001 and returns the reply. The tests call it after trades or
	 * transfers to read the balance fields that moved.
	 */
	TradeResponse funds() throws InterruptedException {
		AccountRequest r = new AccountRequest();
		r.account = "10001";
		app.mTradeqqNet.queryFunds(r);
		return (TradeResponse) await(100, 217);
	}

	/**
	 * Sends a buy order and returns the order number from the reply; restingOrderIsCancelled later
	 * matches that string against the live-order and cancel replies. The market, direction and
	 * open/close values stay fixed for every order in this test.
	 */
	String buy(Inst q, int price, int quantity) throws InterruptedException {
		OrderRequest o = new OrderRequest();
		o.code = q.code;
		o.market = 1;
		o.direction = 1;
		o.openClose = 1;
		// Price is an integer count of the instrument's smallest units, scaled by its decimals:
		// 1234 with dec 4 gives "0.1234". toPlainString keeps small prices out of exponent
		// notation, which BigDecimal.toString can produce.
		o.price = BigDecimal.valueOf(price, q.dec).toPlainString();
		o.quantity = quantity;
		app.mTradeqqNet.sendOrder(o);
		return (String) await(100, 213);
	}

	@Test
	public void orderFillsIntoPositionsAndFunds() throws Exception {
		loginOptions("10001", "111111");
		// The login must be confirmed before any trade request; field 21 of the login reply
		// carries the expected holder name.
		assertEquals("张三", ((TradeResponse) await(100, 6)).getString(21));
		Inst call = server.market.find("10000007");
		int ask = call.ask(1);
		// Priced at the first ask level, so the order can fill straight away, and the position
		// query that follows sees it.
		buy(call, ask, 2);

		app.mTradeqqNet.requestPositions(new PositionQueryRequest());
		TradeResponse pos = (TradeResponse) await(100, 218);
		// One position record is expected, for the bought code, with the bought quantity of 2 in
		// field 27 and 0 in field 25.
		assertEquals(1, pos.getRecordCount());
		assertEquals("10000007", pos.getString(20));
		assertEquals(2, pos.getInt(27));
		assertEquals(0, pos.getInt(25));

		// Expected cost is the ask read at four decimals times 20000. With ask 1234 that is 0.1234
		// × 20000 = 2468.0000, so field 29 must read 997532.00.
		BigDecimal paid = BigDecimal.valueOf(ask, 4).multiply(BigDecimal.valueOf(20000));
		// setScale(2) is needed because BigDecimal.equals compares scale: 1000000.00 − 2468.0000
		// has scale 4 and would not equal the parsed "997532.00".
		assertEquals(new BigDecimal("1000000.00").subtract(paid).setScale(2), new BigDecimal(funds().getString(29)));
	}

	@Test
	public void restingOrderIsCancelled() throws Exception {
		loginOptions("10001", "111111");
		await(100, 6);
		Inst call = server.market.find("10000007");
		// Placed 5 units under the best bid, so it stays live instead of filling; the live-order
		// query then expects exactly this one order.
		String no = buy(call, call.bid(1) - 5, 1);
		app.mTradeqqNet.query(new PositionQueryRequest(), 222);
		TradeResponse live = (TradeResponse) await(100, 222);
		assertEquals(1, live.getRecordCount());
		assertEquals(no, live.getString(24));
		// Field 25 of the funds reply is positive while the order rests and must be back to "0.00"
		// once it is cancelled.
		assertTrue(new BigDecimal(funds().getString(25)).signum() > 0);

		CancelOrderRequest cancel = new CancelOrderRequest();
		cancel.orderNo = no;
		// The cancel reply echoes the order number in field 20, and afterwards the live-order
		// query must return no records.
		app.mTradeqqNet.query(cancel, 214);
		assertEquals(no, ((TradeResponse) await(100, 214)).getString(20));
		app.mTradeqqNet.query(new PositionQueryRequest(), 222);
		assertEquals(0, ((TradeResponse) await(100, 222)).getRecordCount());
		assertEquals("0.00", funds().getString(25));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		loginOptions("10001", "654321");
		// A wrong password gets the 102 outcome instead of 100, and the reply object is the
		// refusal text itself, not a TradeResponse.
		assertEquals("密码错误", await(102, 6));
	}

	@Test
	public void bankTransferMovesTheBalance() throws Exception {
		loginOptions("10001", "111111");
		await(100, 6);
		app.mTradeqqNet.queryBankList(new BankInfo());
		// The first bank in the list is 0102, the code the transfer below uses.
		assertEquals("0102", ((TradeResponse) await(100, 40)).getString(20));

		BankInfo t = new BankInfo();
		t.bankCode = "0102";
		t.bankPassword = "123456";
		t.amount = "5000";
		t.direction = 1;
		app.mTradeqqNet.transferFunds(t);
		// Moving 5000 in takes the account from 1000000.00 to 1005000.00. The bank balance then
		// reads 195000.00, which fits a bank that held 200000.00 before.
		assertEquals("1005000.00", ((TradeResponse) await(100, 43)).getString(25));

		app.mTradeqqNet.queryBankBalance(t);
		assertEquals("195000.00", ((TradeResponse) await(100, 254)).getString(25));
		assertEquals("1005000.00", funds().getString(29));
	}
}
