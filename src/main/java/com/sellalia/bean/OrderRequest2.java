package com.sellalia.bean;

public class OrderRequest2 {
	public int brokerCode;
	public String version;
}
