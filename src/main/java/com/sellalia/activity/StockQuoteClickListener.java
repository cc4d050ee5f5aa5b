/*
 * Quote button on a position row. It saves the position as HyInfo JSON under hyinfo in preferences
 * and opens SubMainActivity on page 2. The app's purchase and market flags are left unchanged.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.PositionInfo;
import com.sellalia.utils.PreferenceHelper;

class StockQuoteClickListener implements View.OnClickListener {

	final StockOpenActivity activity;
	private PositionInfo positionInfo;

	public StockQuoteClickListener(StockOpenActivity activity, PositionInfo positionInfo) {
		this.activity = activity;
		this.positionInfo = positionInfo;
	}

	@Override
	public void onClick(View v) {
		HyInfo hyInfo = new HyInfo();
		hyInfo.name = positionInfo.name;
		// The byte cast keeps only the low eight bits of marketCode.
		hyInfo.market = (byte) positionInfo.marketCode;
		hyInfo.code = positionInfo.code;
		hyInfo.price = positionInfo.price;
		PreferenceHelper.getInstance(activity.context).put("hyinfo", new Gson().toJson(hyInfo));
		Intent intent = new Intent(activity, SubMainActivity.class);
		intent.putExtra("sub_index", 2);
		activity.startActivity(intent);
	}
}
