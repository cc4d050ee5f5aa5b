package com.sellalia.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.bean.ColoredText;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.TableDataUtils;

import java.util.ArrayList;
import java.util.List;

/** Rows of quotes, one a quote; the subclass draws them, with field cells built by TableDataUtils. */
public abstract class QuoteListAdapter extends BaseAdapter {
	protected List<StockQuote> quotes = new ArrayList<>();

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

	/** A centred cell width wide, as tall as its row. */
	protected static TextView cell(Context context, int width) {
		TextView cell = new TextView(context);
		cell.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		cell.setGravity(Gravity.CENTER);
		return cell;
	}

	/** Shows the quote's columns in the cells of row from first on. */
	protected static void showFields(Context context, LinearLayout row, int first, StockQuote quote, List<Integer> columns) {
		SparseArray<ColoredText> fields = TableDataUtils.buildRow(context, quote, columns);
		for (int i = 0; i < columns.size(); i++) {
			show((TextView) row.getChildAt(first + i), fields.get(columns.get(i)));
		}
	}

	protected static void show(TextView cell, ColoredText ct) {
		cell.setText(ct.text);
		cell.setTextColor(ct.color);
	}
}
