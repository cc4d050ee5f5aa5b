/*
 * Shows a list of brokers read from the bundled brokers.cfg file. Each config entry becomes a
 * BrokerBean row in BrokerListAdapter, row clicks go to BrokerItemClickListener, and the back text
 * goes to BrokerCloseListener.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.bean.BrokerBean;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

public class QLSelectBrokersActivity extends BaseActivity {

	private ListView brokerList;
	List<BrokerBean> brokers = null;

	private AdapterView.OnItemClickListener itemClickListener = new BrokerItemClickListener(this);

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_select_brokers);
	}

	@Override
	protected void initView() {
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("请选择");
		findViewById(R.id.tv_back).setOnClickListener(new BrokerCloseListener(this));
		brokerList = (ListView) findViewById(R.id.lv_brokers);
	}

	@Override
	protected void initData() {
		TradeConfig mIniFile = new TradeConfig();
		// readFile fetches the raw text and load parses it; every read below depends on load
		// having run first.
		String data = mIniFile.readFile(context, "brokers.cfg");
		mIniFile.load(data);

		BrokerBean broker = null;
		brokers = new ArrayList<BrokerBean>();
		// num gives the entry count and the keys run c1 to cN, each holding "id,name": for example
		// "12,Alpha" gives id 12 and name Alpha.
		int num = mIniFile.readInt("list_all", "num", 0);
		int index = 0;
		String itemString;
		for (int i = 0; i < num; i++) {
			broker = new BrokerBean();
			index = i + 1;
			itemString = mIniFile.readString("list_all", "c" + index, "");
			broker.id = StringUtils.getFieldInt(itemString, 1, ',');
			broker.name = StringUtils.getField(itemString, 2, ',');
			brokers.add(broker);
		}
		// The data is set after the adapter is attached, so the list shows the brokers read above.
		AbstractHolderAdapter<BrokerBean> adapter = new BrokerListAdapter(this, context, R.layout.ql_item_listview_textview);
		brokerList.setAdapter(adapter);
		adapter.setData(brokers);
		brokerList.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initExtra() {
	}

	@Override
	protected void handleMessage(Message msg) {
	}
}
