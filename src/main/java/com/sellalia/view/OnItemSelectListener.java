package com.sellalia.view;

/** A pick from a list dialog: the item's text and its index. */
public interface OnItemSelectListener {
	void onItemSelected(String content, int position);
}
