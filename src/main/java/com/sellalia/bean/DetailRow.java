/*
 * Display row for a detail table; both constructors set sellText to label, and the three-argument
 * form reuses volume as priceText and price as numberCell.
 */
package com.sellalia.bean;

public class DetailRow {
	public String label, sellText;
	public ColoredText price, numberCell;
	public String volume, priceText;

	public DetailRow(String label, ColoredText price, String volume) {
		this(label, price, volume, volume, price);
	}

	public DetailRow(String label, ColoredText price, String volume, String priceText, ColoredText numberCell) {
		this.label = label;
		this.sellText = label;
		this.price = price;
		this.volume = volume;
		this.priceText = priceText;
		this.numberCell = numberCell;
	}
}
