/*
 * Option trading connection on top of TradeNet. Most public methods are one-line wrappers that
 * route a request bean to a single function number, and many functions have several alias names.
 * The margin and stock-position queries build their TradeResponse record by hand and call send
 * with MARGIN as both type numbers. tradeResult unwraps only the order reply; every other reply is
 * returned as it came.
 */
package com.sellalia.protocol;

import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.AccountInfo;
import com.sellalia.bean.AccountRequest;
import com.sellalia.bean.AvailableQtyRequest;
import com.sellalia.bean.BankInfo;
import com.sellalia.bean.CancelOrderRequest;
import com.sellalia.bean.ExerciseQueryRequest;
import com.sellalia.bean.ExerciseSettingRequest;
import com.sellalia.bean.FundQueryRequest;
import com.sellalia.bean.HistoryQueryRequest;
import com.sellalia.bean.LockOrderRequest;
import com.sellalia.bean.LockRequest;
import com.sellalia.bean.LockableQueryRequest;
import com.sellalia.bean.LockedQueryRequest;
import com.sellalia.bean.ModifyPwdRequest;
import com.sellalia.bean.OptionInfoRequest;
import com.sellalia.bean.OrderRequest;
import com.sellalia.bean.PositionQueryRequest;

/**
 * 期权交易连接，断线通知 204。下单应答（213）的结果是委托编号（字段 24）。
 */
public class QqTradeNet extends TradeNet {
	/**
	 * Function numbers. Bank list, balance and flow share their numbers with GpTradeNet, but
	 * transfers use 43 here and 41 there.
	 */
	static final int MAX_QTY = 212, ORDER = 213, LOCK_QTY = 215, LOCK_ORDER = 216, FUNDS = 217,
			POSITIONS = 218, ORDERS = 221, HISTORY = 225, EXERCISE_POSITIONS = 226, LOCKED = 228,
			AUTO_EXERCISE_SET = 231, AUTO_EXERCISE_LIST = 232, EXERCISE_CANCELABLE = 237, EXERCISE_ASSIGNED = 238,
			EXERCISE_HISTORY = 240, LOCKABLE = 245, MARGIN = 252, BANK_BALANCE = 254, BANK_LIST = 40,
			TRANSFER = 43, TRANSFER_FLOW = 44;
	static final int F_ORDER_NO = 24;

	public QqTradeNet(QlMobileApp app) {
		super(app, 204);
	}

	@Override
	Object tradeResult(int function, Object rsp) {
		// moveToFirst is needed so that field 24 is read from the first record.
		if (function == ORDER && rsp instanceof TradeResponse) {
			TradeResponse r = (TradeResponse) rsp;
			r.moveToFirst();
			return r.getString(F_ORDER_NO);
		}
		return rsp;
	}

	/** 单个合约的保证金、持仓等（账号、市场、合约代码、股东账号） */
	public int queryMargin(String account, int market, String code, String holder) {
		// Field numbers: 2 account, 7 market, 20 contract code, 5 holder account.
		TradeResponse r = new TradeResponse().put(2, account).put(7, market).put(20, code).put(5, holder);
		return send(MARGIN, MARGIN, r);
	}

	/**
	 * Alias of queryMargin, with the same function and fields.
	 */
	public int queryPosition(String account, int market, String code, String holder) {
		return queryMargin(account, market, code, holder);
	}

	public int queryStockPosition(String account, int market, String code, String name) {
		// Same function as queryMargin, but field 21 carries the name in place of the holder
		// account in field 5.
		TradeResponse r = new TradeResponse().put(2, account).put(7, market).put(20, code).put(21, name);
		return send(MARGIN, MARGIN, r);
	}

	// 资金
	public int queryAccount(AccountRequest r) { return request(FUNDS, r); }
	/**
	 * queryAccount, queryFunds and requestFund all send FUNDS; they differ only in the bean type.
	 */
	public int queryFunds(AccountRequest r) { return request(FUNDS, r); }
	public int requestFund(FundQueryRequest r) { return request(FUNDS, r); }

	// 持仓
	public int queryPositions(AccountInfo r) { return request(POSITIONS, r); }
	/**
	 * All five position methods send POSITIONS.
	 */
	public int queryPosition(PositionQueryRequest r) { return request(POSITIONS, r); }
	public int requestPosition(PositionQueryRequest r) { return request(POSITIONS, r); }
	public int requestPositions(PositionQueryRequest r) { return request(POSITIONS, r); }
	public int sendPositionQuery(PositionQueryRequest r) { return request(POSITIONS, r); }

	// 委托
	public int sendOrder(OrderRequest r) { return request(ORDER, r); }
	/**
	 * All three order methods send ORDER, and tradeResult turns the reply into the entry number.
	 */
	public int placeOrder(OrderRequest r) { return request(ORDER, r); }
	public int requestOrder(OrderRequest r) { return request(ORDER, r); }
	/**
	 * MAX_QTY takes an OptionInfoRequest, unlike the order methods.
	 */
	public int queryMaxVolume(OptionInfoRequest r) { return request(MAX_QTY, r); }

	// 查询：功能号即应答子类型
	public int queryOrders(PositionQueryRequest r, int function) { return request(function, r); }
	/**
	 * The caller picks the function; for example, passing ORDERS here matches queryEntrusted.
	 */
	public int query(PositionQueryRequest r, int function) { return request(function, r); }
	public int query(CancelOrderRequest r, int function) { return request(function, r); }
	/**
	 * Main and child types are given separately, unlike the one-number forms.
	 */
	public int query(int function, int child, AccountRequest r) { return request(function, child, r); }
	public int queryHistory(HistoryQueryRequest r) { return request(HISTORY, r); }
	public int queryEntrusted(AccountRequest r) { return request(ORDERS, r); }

	// 锁定/解锁
	public int sendLockableQuery(LockableQueryRequest r) { return request(LOCKABLE, r); }
	/**
	 * sendRequest is overloaded on bean type, so the argument's static type picks the function:
	 * LOCKED, LOCK_QTY or LOCK_ORDER.
	 */
	public int sendRequest(LockedQueryRequest r) { return request(LOCKED, r); }
	/**
	 * Same function as sendRequest with a LockedQueryRequest.
	 */
	public int queryLock(LockRequest r) { return request(LOCKED, r); }
	public int sendRequest(AvailableQtyRequest r) { return request(LOCK_QTY, r); }
	public int sendRequest(LockOrderRequest r) { return request(LOCK_ORDER, r); }

	// 行权
	public int queryExercisePositions(AccountRequest r) { return request(EXERCISE_POSITIONS, r); }
	/**
	 * Each exercise method maps to exactly one function constant.
	 */
	public int queryExerciseCancelable(AccountRequest r) { return request(EXERCISE_CANCELABLE, r); }
	public int queryExerciseAssigned(AccountRequest r) { return request(EXERCISE_ASSIGNED, r); }
	public int queryExerciseHistory(HistoryQueryRequest r) { return request(EXERCISE_HISTORY, r); }
	public int sendExerciseQuery(ExerciseQueryRequest r) { return request(AUTO_EXERCISE_LIST, r); }
	/**
	 * Writes through AUTO_EXERCISE_SET, while sendExerciseQuery reads through AUTO_EXERCISE_LIST.
	 */
	public int sendExerciseSetting(ExerciseSettingRequest r) { return request(AUTO_EXERCISE_SET, r); }

	// 银衍转账
	public int queryBankList(BankInfo r) { return request(BANK_LIST, r); }
	public int queryBankBalance(BankInfo r) { return request(BANK_BALANCE, r); }
	public int queryTransferFlow(BankInfo r) { return request(TRANSFER_FLOW, r); }
	/**
	 * TRANSFER is 43 here, unlike GpTradeNet's 41.
	 */
	public int transferFunds(BankInfo r) { return request(TRANSFER, r); }

	/**
	 * MODIFY_PWD comes from TradeNet.
	 */
	public int send(ModifyPwdRequest r) { return request(MODIFY_PWD, r); }
}
