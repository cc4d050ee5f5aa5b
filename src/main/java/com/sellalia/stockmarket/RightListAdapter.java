package com.sellalia.stockmarket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.adapter.QuoteListAdapter;
import com.sellalia.bean.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrolling part of a market list: one cell per field from the third on (the first two, name
 * and code, are the left column), each a fifth of the screen wide like the header cells.
 */
public class RightListAdapter extends QuoteListAdapter {
	private final Context context;
	private final int cellWidth;
	private final int rowHeight;
	private List<Integer> columns = new ArrayList<>();

	public RightListAdapter(Context context, int screenWidth) {
		this.context = context;
		this.cellWidth = screenWidth / 5;
		this.rowHeight = screenWidth / 8;
	}

	public void setData(List<StockQuote> quotes, List<Integer> fields) {
		this.quotes = quotes == null ? new ArrayList<StockQuote>() : quotes;
		columns = fields == null || fields.size() <= 2 ? new ArrayList<Integer>() : new ArrayList<>(fields.subList(2, fields.size()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight));
		}
		while (row.getChildCount() < columns.size()) {
			row.addView(cell(context, cellWidth));
		}
		while (row.getChildCount() > columns.size()) {
			row.removeViewAt(row.getChildCount() - 1);
		}
		showFields(context, row, 0, quotes.get(position), columns);
		return row;
	}
}
