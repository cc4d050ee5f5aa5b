/*
 * Adapts the contract rows of HybjActivity, with the rows kept in the inherited quotes list. Each
 * newly inflated row gets one cell per column plus a price cell, and registers its strip with the
 * activity so it scrolls with the title. setData replaces the rows and the marked position. A tap,
 * whether on the row or on its cell strip, reaches openSubMain, which saves the contract and opens
 * SubMainActivity.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.adapter.QuoteListAdapter;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.PreferenceHelper;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.HScrollViewContract;

import java.util.List;

/**
 * Contract rows of HybjActivity: contract and strike, then the chosen price and the field columns
 * in a strip that scrolls with the title. The row at the chosen level is marked.
 */
class HybjContractAdapter extends QuoteListAdapter {
	final HybjActivity activity;
	private final List<Integer> columnIds;
	private final int cellWidth;
	/**
	 * -1 means no row is highlighted.
	 */
	private int marked = -1;
	private int priceOption;

	HybjContractAdapter(HybjActivity activity, List<Integer> columnIds, int cellWidth) {
		this.activity = activity;
		this.columnIds = columnIds;
		this.cellWidth = cellWidth;
	}

	void setPriceOption(int priceOption) {
		this.priceOption = priceOption;
		notifyDataSetChanged();
	}

	void setData(List<StockQuote> list, int marked) {
		quotes.clear();
		quotes.addAll(list);
		this.marked = marked;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.ql_item_listview_hybj, parent, false);
			LinearLayout cells = (LinearLayout) convertView.findViewById(R.id.ll_group);
			// The loop runs columnIds.size()+1 times: cell 0 holds the price and the columns
			// follow. For example, 8 ids give 9 cells.
			for (int i = 0; i <= columnIds.size(); i++) {
				cells.addView(cell(activity, cellWidth));
			}
			// Only newly inflated rows are registered; recycled rows are already in the activity's
			// list.
			activity.addScrollView((HScrollViewContract) convertView.findViewById(R.id.hscv_content));
		}
		StockQuote quote = quotes.get(position);
		// The background is set on every bind so a recycled row does not keep an old highlight.
		convertView.setBackgroundColor(activity.getResources().getColor(
				position == marked ? R.color.ql_hybj_filed_selected_bg : R.color.ql_hybj_filed_bg));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(quote.contractName != null ? quote.contractName : quote.code);
		((TextView) convertView.findViewById(R.id.tv_code)).setText(StringUtils.formatValue(activity, quote.strikePrice, 3, quote.strikeFlag, 3).text);
		LinearLayout cells = (LinearLayout) convertView.findViewById(R.id.ll_group);
		// A new listener is set per bind so a recycled row opens its current position, not the one
		// it was built for.
		cells.setOnClickListener(new RowClick(position));
		// Option 1 shows the bid, option 2 the ask, and anything else the last price. The price is
		// colored against the previous settlement.
		int price = priceOption == 1 ? quote.buyPrice : priceOption == 2 ? quote.sellPrice : quote.lastPrice;
		show((TextView) cells.getChildAt(0), StringUtils.formatPrice(activity, price, quote.preSettle, quote.decimals, quote.decimals));
		// Field values fill the cells from index 1, after the price cell.
		showFields(activity, cells, 1, quote, columnIds);
		return convertView;
	}

	/** Opens the contract's quote page; the contract goes as "hyinfo". */
	void openSubMain(int position) {
		StockQuote quote = quotes.get(position);
		HyInfo info = new HyInfo();
		info.name = quote.name;
		info.contractName = quote.contractName;
		info.code = quote.code;
		info.market = quote.market;
		// optionType 0 becomes "C"; any other value becomes "P".
		info.optionType = quote.optionType == 0 ? "C" : "P";
		// The contract travels through the preference rather than the intent. sub_index 2 selects
		// the page inside SubMainActivity.
		PreferenceHelper.getInstance(activity).putString("hyinfo", new Gson().toJson(info));
		Intent intent = new Intent(activity, SubMainActivity.class);
		intent.putExtra("sub_index", 2);
		activity.startActivity(intent);
	}

	private class RowClick implements View.OnClickListener {
		private final int position;

		RowClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			openSubMain(position);
		}
	}
}
