/*
 * Row model for the stock query label list: a display label and a mutable selected flag.
 */
package com.sellalia.activity;

class StockQueryLabelItem {

	final StockQueryActivity activity;

	public boolean selected;
	public String label;

	public StockQueryLabelItem(StockQueryActivity activity, boolean selected, String label) {
		this.activity = activity;
		this.selected = selected;
		this.label = label;
	}
}
