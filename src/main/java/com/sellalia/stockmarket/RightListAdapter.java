package com.sellalia.stockmarket;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.bean.ColoredText;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.TableDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrolling part of a market list: one cell per field from the third on (the first two, name
 * and code, are the left column), each a fifth of the screen wide like the header cells.
 */
public class RightListAdapter extends BaseAdapter {
	private final Context context;
	private final int cellWidth;
	private final int rowHeight;
	private List<StockQuote> quotes = new ArrayList<>();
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
	public int getCount() {
		return quotes.size();
	}

	@Override
	public StockQuote getItem(int position) {
		return quotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight));
		}
		while (row.getChildCount() < columns.size()) {
			TextView cell = new TextView(context);
			cell.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			cell.setGravity(Gravity.CENTER);
			row.addView(cell);
		}
		while (row.getChildCount() > columns.size()) {
			row.removeViewAt(row.getChildCount() - 1);
		}
		SparseArray<ColoredText> cells = TableDataUtils.buildRow(context, quotes.get(position), columns);
		for (int i = 0; i < columns.size(); i++) {
			ColoredText ct = cells.get(columns.get(i));
			TextView cell = (TextView) row.getChildAt(i);
			cell.setText(ct.text);
			cell.setTextColor(ct.color);
		}
		return row;
	}
}
