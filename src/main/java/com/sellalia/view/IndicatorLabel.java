package com.sellalia.view;

/** One "name:value" entry of the K-line sub chart footer. */
class IndicatorLabel {
	final KLineView view;
	final int color;
	final String name;
	final String value;

	IndicatorLabel(KLineView view, int color, String name, String value) {
		this.view = view;
		this.color = color;
		this.name = name;
		this.value = value;
	}
}
