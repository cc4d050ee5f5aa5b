/*
 * Display row with a title, a middle text and four ColoredText cells; the constructor stores each
 * argument by reference, without checks.
 */
package com.sellalia.bean;

public class DishRow {
	public String title, midText;
	public ColoredText leftCell, centerCell, rightCell, edgeCell;

	public DishRow(String title, ColoredText leftCell, ColoredText centerCell, String midText, ColoredText rightCell, ColoredText edgeCell) {
		this.title = title;
		this.leftCell = leftCell;
		this.centerCell = centerCell;
		this.midText = midText;
		this.rightCell = rightCell;
		this.edgeCell = edgeCell;
	}
}
