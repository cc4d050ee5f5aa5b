package com.sellalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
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
import com.sellalia.activity.MTxbjActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PreferenceHelper;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TableDataUtils;
import com.sellalia.view.MCHScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*******
 * T型报价列表
 *******/
public class TxbjListAdapter extends BaseAdapter {
	private int itemViewType = 0;

	private MTxbjActivity activity;
	private List<Integer> columnIndexes;
	
	private List<StockQuote> quoteList;
	private Context context;
	private int totalWidth = 0;
	private int columnCount = 0;
	private List<SparseArray<ColoredText>> leftRows = new ArrayList<SparseArray<ColoredText>>();

	private List<SparseArray<ColoredText>> rightRows = new ArrayList<SparseArray<ColoredText>>();
	private List<ColoredText> leftTitles = new ArrayList<ColoredText>();

	public TxbjListAdapter(Context context, int width, int columnCount,
			List<Integer> columnIndexes) {
		this.context = context;
		totalWidth = width;
		this.columnCount = columnCount;
		this.columnIndexes = columnIndexes;
		if (this.context instanceof MTxbjActivity) {
			this.activity = (MTxbjActivity) this.context;
		}
	}

	/**
	 * Returns the number of types of Views that will be created by getView().
	 */
	@Override
	public int getViewTypeCount() {
		return 3;

	}

	/**
	 * Get the type of View that will be created by getView() for the specified
	 * item.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            view type we want.
	 * @return An integer representing the type of View. Two views should share
	 *         the same type if one can be converted to the other in
	 *         getView().
	 */
	@Override
	public int getItemViewType(int position) {
		return itemViewType;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return leftTitles == null ? 0 : leftTitles.size();
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            row id we want.
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setData(List<StockQuote> quotes) {
		if (quotes != null) {
			leftTitles.clear();
			leftRows.clear();
			rightRows.clear();
			quoteList = quotes;
			Logger.log("T型列表NUM:" + quotes.size());
			for (StockQuote quote : quotes) {
				// optionType：0 为看涨（C），其余为看跌（P）
				if (quote.optionType == 0) {
					// T型标题赋值
					leftTitles.add(StringUtils.buildStrikeTitle(context, quote.strikePrice, quote.strikeFlag,
							quote.strikeColor, quote.strikeBgColor));
					// 左侧 看涨
					leftRows.add(TableDataUtils.buildRow(context, quote, columnIndexes));
				} else {
					// 右侧 看跌
					rightRows.add(TableDataUtils
							.buildRow(context, quote, columnIndexes));
				}
			}
			notifyDataSetChanged();
		}
	}
	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (GridView,
	 * ListView...) will apply layout parameters defined in the XML file.
	 * <p>
	 * You can as well add a click listener to the row, by registering a
	 * {@link OnItemClickListener} to the List View
	 * <p>
	 * See
	 * {@link BaseAdapter#notifyDataSetChanged()},
	 * {@link BaseAdapter#notifyDataSetInvalidated()}
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 *            Heterogeneous lists can specify their number of view types, so
	 *            that this View is always of the right type (see
	 *            {@link #getViewTypeCount()} and {@link #getItemViewType(int)}
	 *            .
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TxbjRowHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.ql_item_mlistview_txbj, parent, false);
			viewHolder = new TxbjRowHolder(this);
			viewHolder.leftScroll = (MCHScrollView) convertView
					.findViewById(R.id.item_scroll_left);
			// 关闭越界滚动效果
			viewHolder.leftScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
			
			viewHolder.rightScroll = (MCHScrollView) convertView
					.findViewById(R.id.item_scroll_right);
			// 关闭越界滚动效果
			viewHolder.rightScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);

			viewHolder.leftContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_left);
			viewHolder.rightContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_right);
			
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_zxj);
			
			int count = columnIndexes.size();
			for (int i = 0; i < count; i++) {
				TextView cellView = new TextView(context);
				cellView.setLayoutParams(new LinearLayout.LayoutParams(totalWidth / columnCount,
						(int) DensityUtils.dpToPx(context, 40)));
				cellView.setGravity(Gravity.CENTER);
				viewHolder.leftContainer.addView(cellView);
			}
			for (int i = 0; i < count; i++) {
				TextView cellView = new TextView(context);
				cellView.setLayoutParams(new LinearLayout.LayoutParams(totalWidth / columnCount,
						(int) DensityUtils.dpToPx(context, 40)));
				cellView.setGravity(Gravity.CENTER);
				viewHolder.rightContainer.addView(cellView);
			}
			// 向界面注册左右滚动视图和标题视图
			if (activity != null) {
				activity.registerScrollView(viewHolder.leftScroll, true);
				activity.registerScrollView(viewHolder.rightScroll, false);
				
				activity.addTitleView(viewHolder.titleView);
			}
			scrollToEnd(viewHolder.leftScroll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TxbjRowHolder) convertView.getTag();
		}
		// 设置标题
		ColoredText temp = leftTitles.get(position);
		viewHolder.titleView.setText(temp.text);
		viewHolder.titleView.setTextColor(temp.textColor);
		viewHolder.titleView.setBackgroundColor(temp.bgColor);
		
		int n = viewHolder.leftContainer.getChildCount();
		// 左侧按逆序的columnIndexes填充，填充后再恢复顺序

		// 填充左边列表
		Collections.reverse(columnIndexes);
		for (int i = 0; i < n; i++) {
			View view = viewHolder.leftContainer.getChildAt(i);
			if (view instanceof TextView) {
				TextView cellView = (TextView) view;
				int color = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
				int m = columnIndexes.get(i);

				if (leftRows.get(position)!=null) {
					// ColoredText 包含文字、字体颜色和背景色
					ColoredText ct = leftRows.get(position).get(m);

					 String msg = ct.text;
					 color = ct.textColor;

					if (TextUtils.equals(msg, "0.0000")) {
						msg = "----";
					}
					cellView.setText(msg);
					cellView.setTextColor(color);
					if (ct.bgColor != -1) {
						cellView.setBackgroundColor(leftRows.get(position).get(m).bgColor);
					} else {
						cellView.setBackgroundColor(Color.TRANSPARENT);
					}
				}
			}
		}
		Collections.reverse(columnIndexes);
		for (int i = 0; i < viewHolder.rightContainer.getChildCount(); i++) {

			View view = viewHolder.rightContainer.getChildAt(i);

			if (view instanceof TextView) {
				TextView cellView = (TextView) view;
				int color = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);

				int m = columnIndexes.get(i);
				if (rightRows.get(position)!=null) {
					ColoredText ct = rightRows.get(position).get(m);

					String msg = ct.text;

					color = ct.textColor;

					cellView.setText(msg);

					cellView.setTextColor(color);
					if (ct.bgColor != -1) {
						cellView.setBackgroundColor(rightRows.get(position)
								.get(m).bgColor);

					} else {
						cellView.setBackgroundColor(Color.TRANSPARENT);
					}

				}
			}
		}
		viewHolder.leftContainer.setOnClickListener(new RowClickListener(this, position, true));
		viewHolder.leftContainer.setOnLongClickListener(new RowLongClickListener(this, position, true));
		viewHolder.rightContainer.setOnClickListener(new RowClickListener(this, position, false));
		viewHolder.rightContainer.setOnLongClickListener(new RowLongClickListener(this, position, false));

		return convertView;
	}
	// 延迟滚动到最右侧
	private void scrollToEnd(final MCHScrollView view) {
		new Handler().postDelayed(new ScrollToEndTask(this, view), 5);
	}

	final void openSubMain(int position,boolean left,int subIndex){
		StockQuote quote = new StockQuote();
		if(left){
			quote = quoteList.get(position*2);

		}else{
			quote = quoteList.get(position*2+1);
		}

		HyInfo hyInfo = new HyInfo();
		hyInfo.name = quote.name;
		hyInfo.market = quote.market;
		hyInfo.code = quote.code;
		hyInfo.optionType = hyInfo.type = quote.optionType==0?"C":"P";
		PreferenceHelper.getInstance(context).putString("hyinfo",
				new Gson().toJson(hyInfo));

		Intent intent = new Intent(context, SubMainActivity.class);
		intent.putExtra("sub_index", subIndex);
		context.startActivity(intent);
	}
}
