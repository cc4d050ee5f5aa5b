package com.sellalia.model;

/** A strategy's figures at expiry: break-even prices and the largest gain and loss. */
public class PolicyInfo {
	public String profitLoss1, profitLoss2, bigGains, bigLoss;
}
