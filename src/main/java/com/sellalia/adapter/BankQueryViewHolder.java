package com.sellalia.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.view.LinkageHScrollView;

/** One transfer-flow row: the fixed name cell and the scrolling strip of cells. */
final class BankQueryViewHolder {
	View bankItemView;
	LinkageHScrollView scrollView;
	LinearLayout cellContainer;
	TextView nameView;
	final BankQueryAdapter adapter;

	BankQueryViewHolder(BankQueryAdapter adapter) {
		this.adapter = adapter;
	}
}
