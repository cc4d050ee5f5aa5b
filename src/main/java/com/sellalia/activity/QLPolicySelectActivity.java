/*
 * Shows a strategy-selection screen: a header with the live quote of one underlying from the
 * shared T menu, and a list of strategy groups built from the trading config. The list is fixed:
 * three header rows, each followed by rows of policy code pairs read in order from the "policy"
 * section. Each resume subscribes the quote for the item at selectedIndex on the shared quote
 * connection, and points replies at this screen's handler, which repaints price, change and rate.
 * A result carrying "position" changes selectedIndex before the next resume subscribes.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

public class QLPolicySelectActivity extends BaseActivity {

	private static final String TAG = QLPolicySelectActivity.class.getSimpleName();
	private TextView nameView, nowPriceView, changeView, rangeView;
	private LinearLayout entryLayout;
	private ListView policyList;

	private View.OnClickListener entryClickListener = new OpenPolicyTitleListener(this);

	/**
	 * Index into appState.mTMenu.menuList; it is 0 until an activity result sets it.
	 */
	private int selectedIndex = 0;
	/**
	 * Holds header rows (flag true with a title) and code-pair rows (flag false with two codes).
	 */
	private ArrayList<PolicyItem> items = new ArrayList<PolicyItem>();
	MenuItem selectedPolicy = null;;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_policy_select);
	}

	@Override
	protected void initView() {
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("策略选择");
		entryLayout = (LinearLayout) findViewById(R.id.ll_entry);
		nameView = (TextView) findViewById(R.id.tv_name);
		nowPriceView = (TextView) findViewById(R.id.tv_nowPrice);
		changeView = (TextView) findViewById(R.id.tv_zd);
		rangeView = (TextView) findViewById(R.id.tv_fd);
		findViewById(R.id.tv_back).setOnClickListener(new PolicySelectCloseListener(this));
		policyList = (ListView) findViewById(R.id.lv_policy);
	}

	@Override
	protected void initData() {
		TradeConfig tradeConfig = appState.getTradMIniFile();
		int num = tradeConfig.readInt("policy", "num", 0);
		List<String> codes = new ArrayList<String>();
		// Keys are one-based, filed1 upward, and only the first comma field of each entry is kept
		// as the code.
		for (int i = 0; i < num; i++) {
			codes.add(StringUtils.getField(tradeConfig.readString("policy", "filed" + (i + 1), ""), 1, ','));
		}
		// Needs at least fourteen codes, because codes.get(0) through get(13) are read and fewer
		// make get throw. The rows come to one pair under 期现策略, two under 投机策略 and four under
		// 套利策略.
		items.add(new PolicyItem(this, true, "期现策略", "", ""));
		items.add(new PolicyItem(this, false, "", codes.get(0), codes.get(1)));
		items.add(new PolicyItem(this, true, "投机策略", "", ""));
		items.add(new PolicyItem(this, false, "", codes.get(2), codes.get(3)));
		items.add(new PolicyItem(this, false, "", codes.get(4), codes.get(5)));
		items.add(new PolicyItem(this, true, "套利策略", "", ""));
		items.add(new PolicyItem(this, false, "", codes.get(6), codes.get(7)));
		items.add(new PolicyItem(this, false, "", codes.get(8), codes.get(9)));
		items.add(new PolicyItem(this, false, "", codes.get(10), codes.get(11)));
		items.add(new PolicyItem(this, false, "", codes.get(12), codes.get(13)));
		setupAdapter();
	}

	@Override
	protected void initListener() {
		entryLayout.setOnClickListener(entryClickListener);
	}

	@Override
	protected void initExtra() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subscribing on every resume means a selection returned from another screen takes effect
		// as soon as this one is back.
		requestQuote();
	}

	@Override
	protected void handleMessage(Message msg) {
		Logger.d(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
		switch (msg.what) {
		case 100:
			// Cases 100 and 101 are handled the same way; only arg1 10 with a StockQuote payload
			// repaints, and everything else is ignored.
			if (msg.arg1 == 10 && msg.obj instanceof StockQuote) {
				StockQuote data = (StockQuote) msg.obj;
				updateQuote(data);
			}
			break;
		case 101:
			if (msg.arg1 == 10 && msg.obj instanceof StockQuote) {
				StockQuote data = (StockQuote) msg.obj;
				updateQuote(data);
			}
			break;
		default:
			break;
		}
	}

	private void setupAdapter() {
		PolicyViewTypeProvider provider = new PolicyViewTypeProvider(this);
		PolicyContentAdapter adapter = new PolicyContentAdapter(this, this, items, provider);
		policyList.setAdapter(adapter);
	}

	private void requestQuote() {
		// With an empty menu nothing is subscribed and the header keeps its previous text.
		if (appState != null &&  appState.mTMenu.menuList.size() != 0) {
			try {
				selectedPolicy = appState.mTMenu.menuList.get(selectedIndex);
				nameView.setText(selectedPolicy.name);
				byte market = selectedPolicy.market;
				String code = selectedPolicy.code;

				// Pointing the connection's handler here sends replies to handleMessage; any
				// exception, such as an index past the list or a missing connection, is only
				// logged.
				appState.mHqNet.setHandler(handler);
				QuoteSubscriber.subscribe(appState.mHqNet, market, code);
			} catch (Exception e) {
				Logger.e(TAG, e.toString());
			}
		}
	}

	private void updateQuote(StockQuote data) {
		// The price is colored against the previous close; the change uses the quote's own
		// decimals, and the rate uses two decimals with "%" appended.
		ColoredText formatValue = StringUtils.formatPrice(context, data.lastPrice, data.preClose, data.decimals, data.decimals);
		nowPriceView.setText(formatValue.text);
		nowPriceView.setTextColor(formatValue.color);
		formatValue = StringUtils.formatValue(context, data.change, data.decimals, data.decimals, true);
		changeView.setText(formatValue.text);
		changeView.setTextColor(formatValue.color);
		formatValue = StringUtils.formatValue(context, data.changeRate, 2, 2, true);
		rangeView.setText(formatValue.text + "%");
		rangeView.setTextColor(formatValue.color);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results with data change the selection, and a missing extra gives 0; Android
		// runs onActivityResult before onResume, so the new index is used right away.
		if (resultCode == RESULT_OK && data != null) {
			selectedIndex = data.getIntExtra("position", 0);
		}
	}
}
