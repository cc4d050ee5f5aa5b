/*
 * List entry holding text, plus flags marking it as a title or as a call item.
 */
package com.sellalia.bean;

public class DisplayItem {
	public boolean isTitle;
	public String text;
	public boolean isCall;

	public DisplayItem(boolean isTitle, String text, boolean isCall) {
		this.isTitle = isTitle;
		this.text = text;
		this.isCall = isCall;
	}
}
