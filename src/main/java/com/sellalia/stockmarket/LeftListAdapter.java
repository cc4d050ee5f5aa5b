/*
 * Builds the fixed left column of a market list as one TextView per quote: name on the first line,
 * code on the second. setData ignores its fields argument because this column always shows the
 * same two values. Rows are an eighth of the screen width high, the same formula RightListAdapter
 * uses, so both lists line up row for row.
 */
package com.sellalia.stockmarket;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.QuoteListAdapter;
import com.sellalia.bean.StockQuote;

import java.util.ArrayList;
import java.util.List;

/** The fixed column of a market list: name over code. Rows are as tall as RightListAdapter's. */
public class LeftListAdapter extends QuoteListAdapter {
	private final Context context;
	final int rowHeight;

	public LeftListAdapter(Context context, int screenWidth) {
		this.context = context;
		// E.g. a 1080 px wide screen gives 135 px rows.
		this.rowHeight = screenWidth / 8;
	}

	public void setData(List<StockQuote> quotes, List<Integer> fields) {
		// null is stored as an empty list.
		this.quotes = quotes == null ? new ArrayList<StockQuote>() : quotes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		// Only new views are styled; recycled ones keep layout and colour and just get new text.
		if (view == null) {
			view = new TextView(context);
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setPadding(16, 0, 0, 0);
			view.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
		}
		StockQuote quote = quotes.get(position);
		// An empty or null name falls back to contractName; any null part prints as empty.
		String name = quote.name == null || quote.name.length() == 0 ? quote.contractName : quote.name;
		view.setText((name == null ? "" : name) + "\n" + (quote.code == null ? "" : quote.code));
		return view;
	}
}
