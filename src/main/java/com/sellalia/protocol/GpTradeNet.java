/*
 * Stock trading connection on top of TradeNet. Each public method maps its argument to one
 * function number. Plain beans go through request, while fund, max-quantity and order requests
 * take a record from record(r), add fields, and call send with the function as both type numbers.
 * tradeResult post-processes replies: the max-quantity reply becomes an Integer, and all others
 * pass through unchanged.
 */
package com.sellalia.protocol;

import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.AccountInfo;
import com.sellalia.bean.AccountLoginRequest;
import com.sellalia.bean.BankInfo;
import com.sellalia.bean.HoldingListRequest;
import com.sellalia.bean.ModifyPwdRequest;
import com.sellalia.bean.OrderRequest;

/**
 * 股票交易连接，断线通知 205。最大可买卖数量应答（26）的结果是 Integer（字段 27）。
 */
public class GpTradeNet extends TradeNet {
	static final int FUNDS = 2, HOLDINGS = 10, MAX_AMOUNT = 26, ORDER = 27, CANCEL = 28, BANK_LIST = 40,
			TRANSFER = 41, TRANSFER_FLOW = 44, BANK_BALANCE = 254;
	static final int F_MAX_QTY = 27;

	public GpTradeNet(QlMobileApp app) {
		super(app, 205);
	}

	@Override
	Object tradeResult(int function, Object rsp) {
		// moveToFirst positions at the first record before field 27 is read.
		if (function == MAX_AMOUNT && rsp instanceof TradeResponse) {
			TradeResponse r = (TradeResponse) rsp;
			r.moveToFirst();
			return Integer.valueOf(r.getInt(F_MAX_QTY));
		}
		return rsp;
	}

	/** flag 写入字段 10 */
	public int requestFunds(AccountLoginRequest r, int flag) {
		// The record built from r is extended with the flag before sending.
		TradeResponse rec = record(r);
		rec.put(10, flag);
		return send(FUNDS, FUNDS, rec);
	}

	/**
	 * Alias of requestFunds.
	 */
	public int queryFundInfo(AccountLoginRequest r, int flag) {
		return requestFunds(r, flag);
	}

	/**
	 * Two names for the same holdings request.
	 */
	public int queryHoldings(HoldingListRequest r) { return request(HOLDINGS, r); }
	public int requestHoldings(HoldingListRequest r) { return request(HOLDINGS, r); }

	public int query(AccountInfo r, int function) { return request(function, r); }
	public int query(int function, int child, AccountInfo r) { return request(function, child, r); }

	/** flag 写入字段 10，价格类型写入字段 29 */
	public int queryMaxAmount(OrderRequest r, int flag, String priceType) {
		return order(MAX_AMOUNT, r, flag, priceType);
	}

	public int sendOrder(OrderRequest r, int flag, String priceType) {
		return order(ORDER, r, flag, priceType);
	}

	private int order(int function, OrderRequest r, int flag, String priceType) {
		// The max-quantity query and the real order share this layout and differ only in function
		// number.
		TradeResponse rec = record(r);
		rec.put(10, flag);
		rec.put(29, priceType);
		return send(function, function, rec);
	}

	public int cancelOrder(OrderRequest r) { return request(CANCEL, r); }

	public int queryBankList(BankInfo r) { return request(BANK_LIST, r); }
	public int queryBankBalance(BankInfo r) { return request(BANK_BALANCE, r); }
	public int queryTransferFlow(BankInfo r) { return request(TRANSFER_FLOW, r); }
	public int transferFunds(BankInfo r) { return request(TRANSFER, r); }

	/**
	 * MODIFY_PWD comes from TradeNet.
	 */
	public int send(ModifyPwdRequest r) { return request(MODIFY_PWD, r); }
}
