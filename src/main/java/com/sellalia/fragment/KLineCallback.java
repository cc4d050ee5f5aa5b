/*
 * Period and target callbacks for the K-line fragment: choosing a period maps it to a period type,
 * stores the raw id in defaultPeriod and resubscribes quotes for the current HyInfo; choosing a
 * target only stores its id in selectedPeriod.
 */
package com.sellalia.fragment;

import com.sellalia.bean.HyInfo;
import com.sellalia.view.PeriodClickListener;

class KLineCallback
  implements PeriodClickListener
{
  final KLineFragment fragment;

  KLineCallback(KLineFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onPeriodSelected(int periodId)
  {
    this.fragment.periodType = this.fragment.mapPeriod(periodId);
    this.fragment.defaultPeriod = periodId;
    HyInfo info = this.fragment.getHyInfo();
    this.fragment.subscribeQuote(info);
  }
  
  @Override
  public void onTargetSelected(int targetId)
  {
    this.fragment.selectedPeriod = targetId;
  }
}
