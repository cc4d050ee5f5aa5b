/*
 * Opens the landscape chart screen for the fragment's current contract. The contract's market byte
 * and code go into a Bundle under "market" and "zqdm", and the bundle goes into the intent as
 * "bundle".
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellalia.activity.LandscapeActivity;
import com.sellalia.bean.HyInfo;

/**
 * 横屏事件
 */
class TrendLandscapeClickListener implements View.OnClickListener {
    final TrendFragment fragment;

    TrendLandscapeClickListener(TrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, LandscapeActivity.class);
        Bundle bundle = new Bundle();

        // Both fields are read straight from the result, so getHyInfo must not return null here.
        HyInfo hyInfo = fragment.getHyInfo();
        bundle.putByte("market", hyInfo.market);
        bundle.putString("zqdm", hyInfo.code);
        intent.putExtra("bundle", bundle);
        fragment.context.startActivity(intent);
    }
}
