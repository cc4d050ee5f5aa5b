/*
 * Shows the option account's fund items. initData reads the item names and response field keys
 * from the opt_银衍资金表 config table. If logged in, it then asks for the funds. When reply 217
 * arrives, handleMessage pairs each configured name with that field's value from the reply's first
 * row and hands the list to the adapter.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.AccountRequest;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金信息：期权资金账户的各项资金（应答 217），项目名称与字段取自 opt_银衍资金表
 */
public class MoneyInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The text color comes from the current skin and is package-visible for the row items.
	 */
	int textColor;
	private MoneyInfoAdapter adapter;
	private final List<String> names = new ArrayList<String>();
	private final List<Integer> fieldKeys = new ArrayList<Integer>();

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_money_info);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("资金信息");
		textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
		adapter = new MoneyInfoAdapter(this, this, R.layout.ql_item_money_info);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// cn gives the number of configured rows; 0 leaves the list empty.
		int count = tradeCfg.getInt("opt_银衍资金表", "cn", 0);
		for (int i = 0; i < count; i++) {
			// Each cN value is comma-separated. The name is field 1, and the key is sub-field 1 of
			// field 3 split on ':'.
			String value = tradeCfg.getString("opt_银衍资金表", "c" + (i + 1), "");
			names.add(StringUtils.getField(value, 1, ','));
			fieldKeys.add(StringUtils.getIntField(StringUtils.getField(value, 3, ','), 1, ':'));
		}
		// Without a trade login no request is sent and the list stays empty.
		if (app.isTradeLogin) {
			showLoading("请求数据,请稍后...");
			app.mTradeqqNet.setHandler(handler);
			AccountRequest request = new AccountRequest();
			request.fundAccount = app.qqAccountInfo.loginInfo.fundAccount;
			request.password = app.qqAccountInfo.loginInfo.password;
			app.mTradeqqNet.queryFunds(request);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Loading is dismissed on any message, including ones that are not the funds reply.
		dismissLoading();
		if (msg.what == 100 && msg.arg1 == 217 && msg.obj instanceof TradeResponse) {
			TradeResponse result = (TradeResponse) msg.obj;
			// Only the first row of the reply is read, giving one value per configured key.
			result.moveToFirst();
			List<MoneyInfoItem> items = new ArrayList<MoneyInfoItem>();
			// names and fieldKeys are filled together, so index i pairs a name with its key.
			for (int i = 0; i < fieldKeys.size(); i++) {
				MoneyInfoItem item = new MoneyInfoItem(this);
				item.desc = names.get(i);
				item.value = result.getString(fieldKeys.get(i));
				items.add(item);
			}
			adapter.setData(items);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
