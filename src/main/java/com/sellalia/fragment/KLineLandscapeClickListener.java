/*
 * Opens LandscapeActivity with the current instrument and chart choices packed into a nested
 * Bundle under the "bundle" extra: market, code as zqdm, periodId from defaultPeriod and targetId
 * from selectedPeriod. The receiving screen therefore has to read that Bundle instead of top-level
 * extras.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellalia.activity.LandscapeActivity;
import com.sellalia.bean.HyInfo;

class KLineLandscapeClickListener
  implements View.OnClickListener
{
  final KLineFragment fragment;

  KLineLandscapeClickListener(KLineFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(this.fragment.context, LandscapeActivity.class);
    Bundle args = new Bundle();
    HyInfo info = this.fragment.getHyInfo();
    args.putByte("market", info.market);
    args.putString("zqdm", info.code);
    args.putInt("periodId", this.fragment.defaultPeriod);
    args.putInt("targetId", this.fragment.selectedPeriod);
    intent.putExtra("bundle", args);
    this.fragment.context.startActivity(intent);
  }
}
