/*
 * Builds the single-record bodies for login, authentication and news requests. Each method starts
 * from a fresh TradeResponse, and its first put creates the record. Fields appear in the body in
 * the order they are put.
 */
package com.sellalia.protocol;

import com.sellalia.bean.CertifyRequest;
import com.sellalia.bean.QueryRequest;

/**
 * 认证、行情登录和资讯请求的包体（一条 TradeResponse 记录）。字段号同 TradeNet：
 * 20 文件名，53 版本，60 券商代码，61 通行证。
 */
public class RequestBuilder {
	static final int F_FILE_NAME = 20, F_VERSION = 53, F_BROKER = 60, F_PASSPORT = 61;

	/** 行情登录 [144,7] */
	public static TradeResponse buildQuery(QueryRequest q) {
		return new TradeResponse().put(F_BROKER, q.brokerCode).put(F_PASSPORT, q.passport).put(F_VERSION, q.version);
	}

	/** 认证登录 [144,6] */
	public static TradeResponse buildCertify(CertifyRequest o) {
		return new TradeResponse().put(F_BROKER, o.brokerCode).put(F_VERSION, o.version);
	}

	/** 取资讯文本 [145,111] */
	public static TradeResponse buildSubscribe(String fileName, int brokerCode) {
		// The int broker code is stored as its decimal string, as put(int, int) does for every int
		// value.
		return new TradeResponse().put(F_FILE_NAME, fileName).put(F_BROKER, brokerCode);
	}

	/** 取资讯文件信息 [145,110] */
	public static TradeResponse buildCodeRequest(int brokerCode) {
		return new TradeResponse().put(F_BROKER, brokerCode);
	}
}
