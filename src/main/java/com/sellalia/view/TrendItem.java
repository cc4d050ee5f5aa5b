package com.sellalia.view;

import com.sellalia.bean.ColoredText;

/** One label/value row of the K-line info panel. */
class TrendItem {
	final CapacityKLineView owner;
	final String label;
	final ColoredText value;

	TrendItem(CapacityKLineView owner, String label, ColoredText value) {
		this.owner = owner;
		this.label = label;
		this.value = value;
	}
}
