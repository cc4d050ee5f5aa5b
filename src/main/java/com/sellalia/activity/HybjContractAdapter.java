package com.sellalia.activity;

import android.content.Intent;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.PreferenceHelper;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TableDataUtils;
import com.sellalia.view.HScrollViewContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract rows of HybjActivity: contract and strike, then the chosen price and the field columns
 * in a strip that scrolls with the title. The row at the chosen level is marked.
 */
class HybjContractAdapter extends BaseAdapter {
	final HybjActivity activity;
	private final List<Integer> columnIds;
	private final int cellWidth;
	private final List<StockQuote> rows = new ArrayList<>();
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
		rows.clear();
		rows.addAll(list);
		this.marked = marked;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public StockQuote getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.ql_item_listview_hybj, parent, false);
			LinearLayout cells = (LinearLayout) convertView.findViewById(R.id.ll_group);
			for (int i = 0; i <= columnIds.size(); i++) {
				TextView cell = new TextView(activity);
				cell.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				cell.setGravity(Gravity.CENTER);
				cells.addView(cell);
			}
			activity.addScrollView((HScrollViewContract) convertView.findViewById(R.id.hscv_content));
		}
		StockQuote quote = rows.get(position);
		convertView.setBackgroundColor(activity.getResources().getColor(
				position == marked ? R.color.ql_hybj_filed_selected_bg : R.color.ql_hybj_filed_bg));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(quote.contractName != null ? quote.contractName : quote.code);
		((TextView) convertView.findViewById(R.id.tv_code)).setText(StringUtils.formatValue(activity, quote.strikePrice, 3, quote.strikeFlag, 3).text);
		LinearLayout cells = (LinearLayout) convertView.findViewById(R.id.ll_group);
		cells.setOnClickListener(new RowClick(position));
		int price = priceOption == 1 ? quote.buyPrice : priceOption == 2 ? quote.sellPrice : quote.lastPrice;
		show((TextView) cells.getChildAt(0), StringUtils.formatPrice(activity, price, quote.preSettle, quote.decimals, quote.decimals));
		SparseArray<ColoredText> row = TableDataUtils.buildRow(activity, quote, columnIds);
		for (int i = 0; i < columnIds.size(); i++) {
			show((TextView) cells.getChildAt(i + 1), row.get(columnIds.get(i)));
		}
		return convertView;
	}

	private static void show(TextView cell, ColoredText ct) {
		cell.setText(ct.text);
		cell.setTextColor(ct.color);
	}

	/** Opens the contract's quote page; the contract goes as "hyinfo". */
	void openSubMain(int position) {
		StockQuote quote = rows.get(position);
		HyInfo info = new HyInfo();
		info.name = quote.name;
		info.contractName = quote.contractName;
		info.code = quote.code;
		info.market = quote.market;
		info.optionType = quote.optionType == 0 ? "C" : "P";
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
