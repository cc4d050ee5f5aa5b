/*
 * Text plus display colors; the constructor copies one color into both color and textColor, while
 * bgColor starts at -1.
 */
package com.sellalia.bean;

public class ColoredText {
	public String text;
	public int color, textColor;
	public int bgColor = -1;
	public int trend, direction, arrow;

	public ColoredText(String text, int color) {
		this.text = text;
		this.color = color;
		this.textColor = color;
	}
}
