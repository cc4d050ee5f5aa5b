package com.sellalia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable stock reference: code, name, a market byte, a months list, and int month, start and
 * count.
 */
public class StockInfo implements Serializable {
	public String code, name;
	public byte market;
	public final List<Integer> months = new ArrayList<Integer>();
	public int month, start, count;
}
