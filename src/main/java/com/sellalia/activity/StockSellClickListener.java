/*
 * Sell button on a position row. It saves the same hyinfo snapshot as the buy button, then sets
 * isPurchase to false and isMarket to true before opening SubMainActivity on page 4. Buy and sell
 * share that page and differ only in the isPurchase flag.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.PositionInfo;
import com.sellalia.utils.PreferenceHelper;

class StockSellClickListener implements View.OnClickListener {

	final StockOpenActivity activity;
	private PositionInfo positionInfo;

	public StockSellClickListener(StockOpenActivity activity, PositionInfo positionInfo) {
		this.activity = activity;
		this.positionInfo = positionInfo;
	}

	@Override
	public void onClick(View v) {
		HyInfo hyInfo = new HyInfo();
		hyInfo.name = positionInfo.name;
		hyInfo.market = (byte) positionInfo.marketCode;
		hyInfo.code = positionInfo.code;
		hyInfo.price = positionInfo.price;
		PreferenceHelper.getInstance(activity.context).put("hyinfo", new Gson().toJson(hyInfo));
		activity.app.isPurchase = false;
		activity.app.isMarket = true;
		Intent intent = new Intent(activity, SubMainActivity.class);
		intent.putExtra("sub_index", 4);
		activity.startActivity(intent);
	}
}
