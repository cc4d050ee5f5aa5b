/*
 * Buy button on a position row. It saves the position's name, market, code and price as HyInfo
 * JSON under hyinfo in preferences. It then sets isPurchase and isMarket to true and opens
 * SubMainActivity on page 4.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.PositionInfo;
import com.sellalia.utils.PreferenceHelper;

class StockBuyClickListener implements View.OnClickListener {

	final StockOpenActivity activity;
	private PositionInfo positionInfo;

	public StockBuyClickListener(StockOpenActivity activity, PositionInfo positionInfo) {
		this.activity = activity;
		this.positionInfo = positionInfo;
	}

	@Override
	public void onClick(View v) {
		HyInfo hyInfo = new HyInfo();
		hyInfo.name = positionInfo.name;
		// The cast keeps only the low eight bits of marketCode, so values outside -128..127 wrap.
		hyInfo.market = (byte) positionInfo.marketCode;
		hyInfo.code = positionInfo.code;
		hyInfo.price = positionInfo.price;
		PreferenceHelper.getInstance(activity.context).put("hyinfo", new Gson().toJson(hyInfo));
		activity.app.isPurchase = true;
		activity.app.isMarket = true;
		Intent intent = new Intent(activity, SubMainActivity.class);
		intent.putExtra("sub_index", 4);
		activity.startActivity(intent);
	}
}
