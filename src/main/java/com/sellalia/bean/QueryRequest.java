/*
 * Broker code, passport and version strings for a query request.
 */
package com.sellalia.bean;

public class QueryRequest {
	public int brokerCode;
	public String passport, version;
}
