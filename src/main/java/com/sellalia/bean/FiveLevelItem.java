/*
 * Row of name, colored price and volume; the constructor copies volume into num as well.
 */
package com.sellalia.bean;

public class FiveLevelItem {
	public String name;
	public ColoredText price;
	public String volume, num;

	public FiveLevelItem(String name, ColoredText price, String volume) {
		this.name = name;
		this.price = price;
		this.volume = volume;
		this.num = volume;
	}
}
