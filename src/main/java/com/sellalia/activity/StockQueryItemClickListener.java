package com.sellalia.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class StockQueryItemClickListener implements AdapterView.OnItemClickListener {

	final StockQueryActivity activity;

	StockQueryItemClickListener(StockQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The target class is "com.sellalia.activity." plus the menu code. menuCodes and menuNames
		// must line up with the list rows, and an unknown code fails at startActivity.
		intent.setComponent(new ComponentName(activity, "com.sellalia.activity." + activity.menuCodes.get(position)));
		// 查询类型, 区分不同界面查询信息
		intent.putExtra("query_type", "tra_股票" + activity.menuNames.get(position));
		activity.startActivity(intent);
	}
}
