package com.sellalia.bean;

/**
 * Trade login fields: request and result types, device and version details, account credentials
 * and account type.
 */
public class TradeLoginRequest {
	public int requestType, resultType;
	public String phone, ipAddress, macAddress, imei, version, yybCode, deviceInfo, protocolVersion;
	public String account, password, authCode;
	public int accountType;
}
