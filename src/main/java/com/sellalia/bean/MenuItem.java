package com.sellalia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuItem implements Serializable {
	public byte market, marketType;
	public String code, name;
	public int date;
	public final List<Integer> dates = new ArrayList<Integer>();
	public final List<Integer> months = dates;
	public final List<Integer> menuIds = dates;
	public double yesterdayClose;
	public double price;
	public int monthCode, offset, limit;
	public String title, selectedText;
	// menu list entries: a name, b menu id, c code, i tick size
	public String a, c;
	public int b;
	public double i;
}
