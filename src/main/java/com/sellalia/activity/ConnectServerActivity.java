/*
 * Lists the saved server addresses group by group. For each preference key in KEYS it adds the
 * title at the same index in TITLES, then one row per address read through spUtils.getStringList.
 * The views are built once in initData and appended to the content layout. The back view finishes
 * the screen.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;

import java.util.List;

/**
 * 当前连接服务器：启动时认证服务器推送并保存的各类地址。
 */
public class ConnectServerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * TITLES and KEYS are paired by index and must keep the same length and order.
	 */
	private static final String[] TITLES = {"行情服务器", "期权交易服务器", "股票交易服务器", "资讯服务器", "认证服务器"};
	private static final String[] KEYS = {"addr_hq", "addr_trade_qq", "addr_trade_gp", "addr_message", "addr_attestation"};

	private LinearLayout contentLayout;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_connect_server);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("当前连接服务器");
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < KEYS.length; i++) {
			TextView label = (TextView) inflater.inflate(R.layout.ql_item_setting_title, contentLayout, false);
			label.setText(TITLES[i]);
			contentLayout.addView(label);
			List<String> addrs = spUtils.getStringList(KEYS[i]);
			// An empty list still gets one row reading 无, so every group shows at least one line.
			if (addrs.isEmpty()) {
				addrs.add("无");
			}
			for (int j = 0; j < addrs.size(); j++) {
				View item = inflater.inflate(R.layout.ql_item_setting, contentLayout, false);
				((TextView) item.findViewById(R.id.tv_name)).setText(addrs.get(j));
				// The last row of each group hides its divider; with two addresses, only the first
				// shows one.
				if (j == addrs.size() - 1) {
					item.findViewById(R.id.divide).setVisibility(View.GONE);
				}
				contentLayout.addView(item);
			}
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void handleMessage(Message msg) {
	}
}
