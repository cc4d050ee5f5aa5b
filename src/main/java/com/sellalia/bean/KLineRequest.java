/*
 * Bar data request for one code and market, with a byte period.
 */
package com.sellalia.bean;

public class KLineRequest {
	public String code;
	public byte market, period;
}
