/*
 * Home menu entry with an icon resource id and a title; the constructor also copies the title into
 * name.
 */
package com.sellalia.bean;

public class HomeMenuItem {
	public int iconResId;
	public String title, name;

	public HomeMenuItem(int iconResId, String title) {
		this.iconResId = iconResId;
		this.title = title;
		this.name = title;
	}
}
