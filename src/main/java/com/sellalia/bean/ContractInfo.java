/*
 * Contract fields: codes, name, market, contract unit and hold direction, all public.
 */
package com.sellalia.bean;

public class ContractInfo {
	public String code, name, underlyingCode;
	public int market, contractUnit, holdDirection;
}
