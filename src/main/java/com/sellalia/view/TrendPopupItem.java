package com.sellalia.view;

import com.sellalia.bean.ColoredText;

/** One label/value row of the trend chart popup. */
class TrendPopupItem {
	final TrendLayout owner;
	final String label;
	final ColoredText value;

	TrendPopupItem(TrendLayout owner, String label, ColoredText value) {
		this.owner = owner;
		this.label = label;
		this.value = value;
	}
}
