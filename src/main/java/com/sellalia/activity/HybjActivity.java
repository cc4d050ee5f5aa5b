/*
 * Drives the contract-filter screen. initData loads the saved column ids, builds the title row and
 * the adapter, then load() starts HybjMenuLoadTask for the underlying. In handleMessage, the
 * underlying's quote (arg1 10) fills the header and leads to a chain subscription. Chain replies
 * (arg1 27) are then filtered to calls or puts, sorted by strike and marked at the chosen level.
 * The subscription is dropped on pause and before new filter choices are applied, and renewed on
 * resume. Every horizontal strip is kept in scrollViews so the title and all rows scroll together.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.QuoteListResult;
import com.sellalia.bean.StockInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.ColumnTitles;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatUtils;
import com.sellalia.utils.SPUtils;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.HScrollViewContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 合约筛选: for one underlying of the T menu and four choices (month 当月..下季, 认购/认沽, level
 * 平值..虚二档, price 最新价/买一价/卖一价) lists that month's calls or puts with the chosen price
 * and the columns of "hybj_fields", and marks the contract at the chosen level. The choices come
 * from HybjFilterActivity.
 */
public class HybjActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	static final String TAG = HybjActivity.class.getSimpleName();
	static final String FIELDS = "hybj_fields";
	/**
	 * These eight columns are used when nothing valid is saved.
	 */
	private static final Integer[] DEFAULT_FIELDS = {5, 17, 23, 72, 73, 6, 8, 176};
	private static final int REQUEST_FILTER = 1;

	MenuItem menuItem;
	StockInfo stockInfo = new StockInfo();
	TextView titleView;
	/** Fields of the underlying's quote: last, previous close, change, change rate, decimals, name. */
	final List<Integer> subscribeParam = Arrays.asList(0x05, 0x01, 0x11, 0x17, 0x13, 0x0C);
	private List<Integer> columnIds;
	public HScrollViewContract activeScrollView;
	/**
	 * Holds the title strip plus one strip per inflated row. Entries are only ever added.
	 */
	private final List<HScrollViewContract> scrollViews = new ArrayList<>();

	/**
	 * These indices are exchanged with HybjFilterActivity as extras and start at 0.
	 */
	int menuIndex, monthOption, typeOption, levelOption, priceOption;
	private StockQuote underlying;
	/**
	 * Tracks whether a chain subscription is active. It lets pause unsubscribe only once and lets
	 * resume re-subscribe only what pause dropped.
	 */
	private boolean subscribed;
	/**
	 * Each cell is a fifth of the screen width, shared by the title cells and the row cells.
	 */
	private int cellWidth;

	private TextView nameView, priceView, changeView, emptyView;
	private LinearLayout titleGroup;
	private ListView listView;
	private ProgressBar progressBar;
	private HybjContractAdapter adapter;

	/**
	 * A null list, an empty list or unparsable JSON yields the defaults. The defaults are copied
	 * into a new ArrayList, so callers get a growable list and never alter DEFAULT_FIELDS.
	 */
	static List<Integer> loadFields(SPUtils sp) {
		try {
			List<Integer> list = new Gson().fromJson(sp.getString(FIELDS), new TypeToken<List<Integer>>() {}.getType());
			if (list != null && !list.isEmpty()) {
				return list;
			}
		} catch (Exception e) {
			// A parse failure is only logged; the defaults are still returned.
			Logger.e(TAG, FIELDS + ": " + e);
		}
		return new ArrayList<>(Arrays.asList(DEFAULT_FIELDS));
	}

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_hybj);
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.tv_title);
		nameView = (TextView) findViewById(R.id.tv_name);
		priceView = (TextView) findViewById(R.id.tv_nowPrice);
		changeView = (TextView) findViewById(R.id.tv_zd);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		titleGroup = (LinearLayout) findViewById(R.id.ll_title);
		listView = (ListView) findViewById(R.id.lv_hybj);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		addScrollView((HScrollViewContract) findViewById(R.id.hscv_title));
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		titleView.setText("合约筛选");
		cellWidth = screenWidth / 5;
		columnIds = loadFields(app.spUtils);
		adapter = new HybjContractAdapter(this, columnIds, cellWidth);
		listView.setAdapter(adapter);
		// This must come after the adapter is created, because buildTitles passes the price option
		// to it.
		buildTitles();
		load();
	}

	private void buildTitles() {
		titleGroup.removeAllViews();
		List<String> titles = new ArrayList<>();
		// The first title is the chosen price column, then one title per column id. This matches
		// the row layout, where cell 0 is the price and the fields start at cell 1.
		titles.add(PriceFormatUtils.getFourthOptionText(priceOption));
		for (Integer id : columnIds) {
			titles.add(ColumnTitles.getTitle(id));
		}
		for (String title : titles) {
			TextView cell = new TextView(this);
			cell.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			cell.setGravity(Gravity.CENTER);
			cell.setText(title);
			cell.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_zx_list_text));
			titleGroup.addView(cell);
		}
		adapter.setPriceOption(priceOption);
	}

	/** Loads the T menu if needed, then the underlying's quote (HybjMenuLoadTask). */
	private void load() {
		List<MenuItem> items = app.mTMenu.items;
		// A menu item counts only if menuIndex is inside the menu and that item has a name.
		boolean named = menuIndex < items.size() && !TextUtils.isEmpty(items.get(menuIndex).name);
		// The empty message appears only when there is neither a named item nor a cached
		// "txbj_menu"; otherwise the task runs and can load the menu.
		if (!named && TextUtils.isEmpty(app.spUtils.getString("txbj_menu"))) {
			showEmpty("暂无标的");
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		new HybjMenuLoadTask(this, menuIndex, monthOption, typeOption, levelOption, priceOption).execute();
	}

	private void showEmpty(String text) {
		progressBar.setVisibility(View.GONE);
		emptyView.setText(text);
		emptyView.setVisibility(View.VISIBLE);
	}

	/** Subscribes to the chosen month's chain of the underlying (145/27). */
	private void requestChain(boolean register) {
		// Nothing is done without a resolved menu item. Unsubscribing is also skipped when nothing
		// is subscribed.
		if (menuItem == null || (!register && !subscribed)) {
			return;
		}
		// If the month choice is past the months available, nothing is subscribed. For example,
		// with two months and monthOption 3 the list is cleared and "no contracts" is shown.
		if (monthOption >= menuItem.months.size()) {
			adapter.setData(new ArrayList<StockQuote>(), -1);
			showEmpty("该月份无合约");
			return;
		}
		StockInfo chain = new StockInfo();
		chain.market = menuItem.market;
		chain.code = menuItem.code;
		chain.month = menuItem.months.get(monthOption);
		chain.start = 0;
		chain.count = -1;
		// The chain request uses a copy of the columns with these four ids appended where missing.
		// They are always requested even when not shown, and columnIds itself stays unchanged.
		List<Integer> ids = new ArrayList<>(columnIds);
		for (Integer id : new Integer[] {0x05, 0x48, 0x49, 0x20}) {
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		// The handler is set before subscribing so the replies reach handleMessage.
		app.mHqNet.setHandler(handler);
		QuoteSubscriber.subscribeTQuote(app.mHqNet, chain, ids, register);
		subscribed = register;
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what != 100 && msg.what != 101) {
			return;
		}
		if (msg.arg1 == 10 && msg.obj instanceof StockQuote) {
			StockQuote quote = (StockQuote) msg.obj;
			// Quotes for any code other than the current underlying are ignored.
			if (!TextUtils.equals(quote.code, stockInfo.code)) {
				return;
			}
			boolean first = underlying == null;
			underlying = quote;
			showUnderlying();
			// The chain is requested on the first underlying quote after each load and on every
			// what 100 quote. Later what 101 updates only refresh the header.
			if (first || msg.what == 100) {
				requestChain(true);
			}
		} else if (msg.arg1 == 27 && msg.obj instanceof QuoteListResult) {
			// Only what 100 replies count as full, and only those scroll the list to the marked
			// row.
			showChain(((QuoteListResult) msg.obj).items, msg.what == 100);
		}
	}

	private void showUnderlying() {
		nameView.setText(underlying.name);
		ColoredText price = StringUtils.formatPrice(this, underlying.lastPrice, underlying.preClose, underlying.decimals, underlying.decimals);
		priceView.setText(price.text);
		priceView.setTextColor(price.color);
		ColoredText change = StringUtils.formatPrice(this, underlying.change, underlying.decimals, underlying.decimals, true);
		ColoredText rate = StringUtils.formatPrice(this, underlying.changeRate, 2, 2, true);
		changeView.setText(change.text + "  " + rate.text + "%");
		// The change text takes the color of the change rate, not of the absolute change.
		changeView.setTextColor(rate.color);
	}

	private void showChain(List<StockQuote> chain, boolean full) {
		List<StockQuote> rows = new ArrayList<>();
		for (StockQuote quote : chain) {
			// Only the chosen side of the chain is kept, matching optionType against typeOption.
			if (quote.optionType == typeOption) {
				rows.add(quote);
			}
		}
		Collections.sort(rows, new Comparator<StockQuote>() {
			@Override
			public int compare(StockQuote a, StockQuote b) {
				// Sorts rows by ascending strike, which levelRow relies on to step through
				// neighbouring strikes.
				return a.strikePrice - b.strikePrice;
			}
		});
		int marked = levelRow(rows);
		adapter.setData(rows, marked);
		progressBar.setVisibility(View.GONE);
		if (rows.isEmpty()) {
			showEmpty("该月份无合约");
			return;
		}
		// If rows exist but none sits at the chosen level, the rows still show, with "no matching
		// contract" visible above them.
		emptyView.setVisibility(marked < 0 ? View.VISIBLE : View.GONE);
		emptyView.setText("无符合条件的合约");
		if (full && marked >= 0) {
			// The list scrolls so the marked row sits two rows below the top. For example, marked
			// 7 selects row 5 and marked 1 selects row 0.
			listView.setSelection(Math.max(0, marked - 2));
		}
	}

	/**
	 * The row at the chosen level: 平值 is the strike nearest the underlying's price (strikes have 3
	 * decimals); 实 moves into the money and 虚 out of it (a call's lower strikes are in the money,
	 * a put's higher ones). -1 when the chain has no such row.
	 */
	private int levelRow(List<StockQuote> rows) {
		if (rows.isEmpty() || underlying == null) {
			return -1;
		}
		// If there is no last price (0), the previous close is used instead.
		long price = underlying.lastPrice != 0 ? underlying.lastPrice : underlying.preClose;
		// Brings the price to 3 decimals to match strikes. For example, 2456 with 2 decimals
		// becomes 24560, and 24560 with 4 decimals becomes 2456.
		for (int d = underlying.decimals; d < 3; d++) price *= 10;
		for (int d = underlying.decimals; d > 3; d--) price /= 10;
		int atm = 0;
		// Strict less-than keeps the earlier, lower strike when two strikes are equally near.
		for (int i = 1; i < rows.size(); i++) {
			if (Math.abs(rows.get(i).strikePrice - price) < Math.abs(rows.get(atm).strikePrice - price)) {
				atm = i;
			}
		}
		// Steps for levelOption 0..4. The sign is flipped for puts, so 1 and 2 always move into
		// the money and 3 and 4 out of it. With 5 rows and atm at 2, levelOption 4 gives row 4 for
		// a call and row 0 for a put. An out-of-range option counts as step 0.
		int[] steps = {0, -1, -2, 1, 2};
		int step = levelOption >= 0 && levelOption < steps.length ? steps[levelOption] : 0;
		int row = atm + (typeOption == 0 ? step : -step);
		return row >= 0 && row < rows.size() ? row : -1;
	}

	/**
	 * A newly added strip is moved to the active strip's offset so freshly inflated rows line up
	 * with the rest.
	 */
	public void addScrollView(HScrollViewContract view) {
		scrollViews.add(view);
		if (activeScrollView != null && activeScrollView != view) {
			view.scrollTo(activeScrollView.getScrollX(), 0);
		}
	}

	/** The strip the user scrolls moves every other strip of the table to the same offset. */
	public void syncScroll(int l, int t, int oldl, int oldt) {
		// The active strip is skipped, and so is any strip already at the offset. Each strip keeps
		// its own vertical scroll.
		for (HScrollViewContract view : scrollViews) {
			if (view != activeScrollView && view.getScrollX() != l) {
				view.scrollTo(l, view.getScrollY());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			finish();
		} else if (v.getId() == R.id.tv_right) {
			// The current choices are sent so the filter screen opens with them already selected.
			Intent intent = new Intent(this, HybjFilterActivity.class);
			intent.putExtra("menu_index", menuIndex);
			intent.putExtra("month", monthOption);
			intent.putExtra("call_put", typeOption);
			intent.putExtra("level", levelOption);
			intent.putExtra("price_type", priceOption);
			startActivityForResult(intent, REQUEST_FILTER);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.openSubMain(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data leave the screen unchanged.
		if (requestCode != REQUEST_FILTER || resultCode != RESULT_OK || data == null) {
			return;
		}
		// This must run before the fields change, because requestChain unsubscribes using the
		// current menu item and month.
		requestChain(false);
		// A missing extra keeps the current value.
		menuIndex = data.getIntExtra("menu_index", menuIndex);
		monthOption = data.getIntExtra("month", monthOption);
		typeOption = data.getIntExtra("call_put", typeOption);
		levelOption = data.getIntExtra("level", levelOption);
		priceOption = data.getIntExtra("price_type", priceOption);
		// Clearing the underlying makes its next quote count as the first, which subscribes the
		// new chain.
		underlying = null;
		emptyView.setVisibility(View.GONE);
		adapter.setData(new ArrayList<StockQuote>(), -1);
		// The titles are rebuilt because the price title and the adapter's price option may have
		// changed.
		buildTitles();
		load();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-subscribes only when an underlying quote has already arrived and onPause dropped the
		// chain.
		if (underlying != null && !subscribed) {
			requestChain(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Safe to call even when nothing is subscribed; requestChain returns early in that case.
		requestChain(false);
	}
}
