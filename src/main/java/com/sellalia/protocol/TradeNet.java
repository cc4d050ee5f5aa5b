/*
 * Runs the trade link on top of PacketProcessor. connect starts a send thread, onConnect reports
 * the outcome to the handler, and each request is one TradeResponse record framed as [146, child].
 * Request beans become records by reflection, which maps each public field name to a field number
 * through the FIELDS table. The function number always goes into field 1 before the record is
 * serialized into a MAX_BODY buffer, and a successful connect resets the session id stamped on
 * later headers to 0.
 */
package com.sellalia.protocol;

import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.TradeLoginRequest;
import com.sellalia.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 交易连接：请求为 [146, 功能号]，包体是一条 TradeResponse 记录；应答见 PacketProcessor.onTradeResponse。
 * 连接结果发 what 100，arg1 0 成功 / 1 失败；断线发 linkLostCode。
 * 请求字段号：bean 的公有字段按名字写入（"类名.字段" 优先，fieldNN 写入 NN，表外字段不发送），
 * 同号字段不以空值或 0 覆盖已有值。
 */
abstract class TradeNet extends PacketProcessor {
	/**
	 * Function numbers. sendVersion, requestAuthCode, requestSmsCode, the auth check and
	 * request(function, bean) also use each one as the reply sub-type.
	 */
	static final int VERSION = 0, LOGIN = 6, AUTH_CODE = 253, SMS_CODE = 121, AUTH_CHECK = 122, MODIFY_PWD = 25;
	static final int F_FUNCTION = 1, F_PHONE = 49, F_VERSION = 53, F_AUTH_CODE = 57, F_AUTH_KEY = 58;

	/**
	 * Groups are separated by ';' and read as number:name,name. Every name in a group maps to that
	 * number, and a "Class.field" entry applies only to beans whose simple class name matches.
	 * Because put replaces the stored value, a name listed under two numbers keeps the later
	 * number.
	 */
	private static final String FIELDS = "1:function;"
			+ "2:account,accountId,fundAccount,accountNo,tradeId,o,AccountInfo.i;"
			+ "3:password,accountPwd,accountPassword,tradePassword,p,AccountInfo.j;"
			+ "4:sessionId;5:shareholderAccount,stockholderAccount,holderAccount,shareholderCode,"
			+ "OptionInfoRequest.a,OrderRequest.a;6:currencyType;"
			+ "7:market,marketCode,exchangeType,OptionInfoRequest.c,OrderRequest.c,CancelOrderRequest.a;"
			+ "8:accountType;9:marketType;10:queryType,queryMode,queryFlag,AccountInfo.y;"
			+ "11:offset,start,startIndex,startPosition,AccountInfo.w;12:count,pageSize,AccountInfo.x;"
			+ "13:startDate,AccountInfo.u,HistoryQueryRequest.a;14:endDate,AccountInfo.v,HistoryQueryRequest.b;"
			+ "15:cursor;16:strategyId;17:subAccount;18:tradeType;19:operationFlag,operationType,OptionInfoRequest.e;"
			+ "20:code,contractCode,stockCode,tradeCode,OptionInfoRequest.b,OrderRequest.b,CancelOrderRequest.c;"
			+ "21:name,tradeName,stockName;22:direction,buySell,buySellFlag,side;"
			+ "23:optionType,OptionInfoRequest.g,OrderRequest.k;24:orderNo,orderNumber,CancelOrderRequest.b;"
			+ "25:agreementNumber;26:openClose,openCloseType,openCloseFlag,offsetFlag;"
			+ "27:quantity,wtNum,cancelQuantity,OrderRequest.count,OrderRequest.g;28:price,wtPrice;"
			+ "29:priceType,priceMode,orderMethod;30:coveredFlag,covered;31:priceLimit;"
			+ "32:entrustType,orderProperty,OptionInfoRequest.d,OrderRequest.d;33:orderType;"
			+ "34:bankCode;35:bankAccount;36:bankPassword;37:fundPassword;38:amount;39:oldPwd;40:newPwd;"
			+ "41:pwdType;42:strategyCode;43:strategyValue;44:contractType;45:settingWay;"
			+ "46:underlyingCode,OptionInfoRequest.h,OrderRequest.f;47:requestType;48:resultType;49:phone;"
			+ "50:ipAddress;51:macAddress;52:imei;53:version;54:yybCode;55:deviceInfo;56:protocolVersion;"
			+ "57:authCode;58:authKey;60:brokerCode;61:passport";
	private static final Map<String, Integer> NUMBERS = new HashMap<String, Integer>();

	static {
		for (String group : FIELDS.split(";")) {
			int colon = group.indexOf(':');
			Integer no = Integer.valueOf(group.substring(0, colon));
			for (String name : group.substring(colon + 1).split(",")) NUMBERS.put(name, no);
		}
	}

	TradeNet(QlMobileApp app, int linkLostCode) {
		super(app);
		this.linkLostCode = linkLostCode;
		eventType = 1;
	}

	/**
	 * synchronized, so two callers cannot both see no running thread and start two. A thread that
	 * has stopped is replaced by a new one rather than restarted.
	 */
	public synchronized void connect() {
		if (sendThread == null || !sendThread.running) {
			sendThread = new NetSendThread(this);
			sendThread.running = true;
			sendThread.start();
		}
	}

	public boolean isConnected() {
		// The field is read once, so the null check and the call see the same thread.
		NetSendThread t = sendThread;
		return t != null && t.isConnected();
	}

	public void disconnect() {
		stop();
	}

	@Override
	void onConnect(boolean ok) {
		// Only a successful connect resets sessionId, so headers sent after a reconnect start from
		// session 0.
		if (ok) sessionId = 0;
		if (handler != null) handler.sendMessage(handler.obtainMessage(100, ok ? 0 : 1, 0, null));
	}

	public int sendVersion(String version) {
		return send(VERSION, VERSION, new TradeResponse().put(F_VERSION, version));
	}

	public int sendTradeLogin(TradeLoginRequest request) {
		return request(LOGIN, request);
	}

	public int send(TradeLoginRequest request) {
		return sendTradeLogin(request);
	}

	/** 取登录验证码，应答字段 21；登录时放在字段 57 */
	public int requestAuthCode() {
		return send(AUTH_CODE, AUTH_CODE, new TradeResponse());
	}

	/** 发送短信验证码到手机，应答字段 23 是校验用的 authKey */
	public int requestSmsCode(String phone) {
		return send(SMS_CODE, SMS_CODE, new TradeResponse().put(F_PHONE, phone));
	}

	/** 校验短信验证码 */
	public int send(String authCode, String authKey) {
		return send(AUTH_CHECK, AUTH_CHECK, new TradeResponse().put(F_AUTH_CODE, authCode).put(F_AUTH_KEY, authKey));
	}

	int request(int function, Object bean) {
		return request(function, function, bean);
	}

	/** 功能号写入字段 1，应答子类型为 child */
	int request(int function, int child, Object bean) {
		return send(function, child, record(bean));
	}

	int send(int function, int child, TradeResponse record) {
		record.put(F_FUNCTION, function);
		// The body sits after HEAD_LEN and may use the rest of a MAX_BODY buffer. When writeTo
		// reports that it does not fit, the error is logged and -1 is returned without sending.
		byte[] data = new byte[PacketCodec.MAX_BODY];
		int n = record.writeTo(data, PacketCodec.HEAD_LEN, data.length - PacketCodec.HEAD_LEN);
		if (n < 0) {
			Logger.error(TAG, "request too long: [146," + child + "]");
			return -1;
		}
		n = PacketCodec.encodeHeader(146, child, 0, sessionId, 0, data, 0, n + PacketCodec.HEAD_LEN, 1);
		return send(data, 0, n);
	}

	/**
	 * Each public instance field is looked up as "SimpleClass.field", then by its plain name, then
	 * as fieldNN, which yields NN (field12 gives 12). Only non-null String, Number, Boolean and
	 * Character values are sent, with booleans as "1" or "0". Fields of any other type, and fields
	 * without a number, are skipped.
	 */
	static TradeResponse record(Object bean) {
		TradeResponse r = new TradeResponse();
		// The explicit row means a null bean still yields one empty record, to which send then
		// adds the function number.
		r.addRecord();
		if (bean == null) return r;
		String cls = bean.getClass().getSimpleName();
		for (Field f : bean.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers())) continue;
			Integer no = NUMBERS.get(cls + "." + f.getName());
			if (no == null) no = NUMBERS.get(f.getName());
			Object v;
			try {
				v = f.get(bean);
			} catch (IllegalAccessException e) {
				continue;
			}
			if (v == null || !(v instanceof String || v instanceof Number || v instanceof Boolean
					|| v instanceof Character)) continue;
			if (no == null && f.getName().matches("field\\d+")) no = Integer.valueOf(f.getName().substring(5));
			if (no == null) continue;
			String s = v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : String.valueOf(v);
			// When several fields share a number, a later value replaces the stored one only if
			// the stored one is empty or "0". So account "123" then accountId "" keeps "123".
			// getFields returns fields in no fixed order, so when two values are non-empty, which
			// one is kept is not guaranteed.
			String old = r.getString(no);
			if (old.length() == 0 || "0".equals(old)) r.put(no, s);
		}
		return r;
	}
}
