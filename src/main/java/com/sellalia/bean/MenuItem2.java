package com.sellalia.bean;

public class MenuItem2 {
	public int iconResId;
	public String title, name;

	public MenuItem2(int iconResId, String title) {
		this.iconResId = iconResId;
		this.title = title;
		this.name = title;
	}
}
