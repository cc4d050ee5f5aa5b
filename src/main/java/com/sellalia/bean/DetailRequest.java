/*
 * Asks for detail records for one code and market, limited by count.
 */
package com.sellalia.bean;

public class DetailRequest {
	public String code;
	public byte market;
	public int count;
}
