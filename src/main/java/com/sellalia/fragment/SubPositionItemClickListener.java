/*
 * Selects one held stock in the position list. A tap on a row that is not already selected loads
 * that stock into the static subject fragment, updates the watchlist marker on a hosting
 * SubMainActivity, moves the selected flag to the new row and pushes the list back into the
 * adapter. Tapping the row that is already selected does nothing.
 */
package com.sellalia.fragment;

import android.text.TextUtils;
import android.view.View;

import com.sellalia.activity.SubMainActivity;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.PositionInfo;
import com.sellalia.utils.Logger;

/**
 * 当点击对应的条目的时候，需要去把记录给记录起来
 * 
 */
class SubPositionItemClickListener implements View.OnClickListener {
  final SubPositionFragment fragment;
  private int position;

  public SubPositionItemClickListener(SubPositionFragment subPositionFragment, int position) {
    fragment = subPositionFragment;
      this.position = position;
  }

  @Override
  public void onClick(View v) {
      if (fragment.selectedIndex != position) {
          PositionInfo item = fragment.stockList.get(position);
          boolean isSelf = false;
          // The stock counts as in the watchlist when any entry of app.mZxStockInfos has the same
          // code; the loop stops at the first match.
          for (HyInfo zxItem : fragment.app.mZxStockInfos) {
              if (TextUtils.equals(zxItem.code, item.stockCode)) {
                  isSelf = true;
                  break;
              }
          }
          SubMainActivity activity = null;
          if (fragment.getActivity() instanceof SubMainActivity) {
              activity = (SubMainActivity) fragment.getActivity();
              if (activity != null && activity.watchlistView != null) {
                  activity.watchlistView.setInWatchlist(isSelf);
              }
          }
          Logger.info("curinfo:", (item.stockCode + "" + "," + item.market));
          SubPositionFragment.subjectFragment.needRefresh = false;
          SubPositionFragment.subjectFragment.loadStockData(item.stockCode, (byte) item.market);
          item.selected = true;
          fragment.industryName = item.industryName;

          // The old row must be unflagged before selectedIndex is overwritten, because that index
          // is the only way back to it; -1 means no row was selected yet.
          if (fragment.selectedIndex != -1) {//不是第一次选中
              PositionInfo oldItem = fragment.stockList.get(fragment.selectedIndex);
              oldItem.selected = false;
          }
          fragment.selectedIndex = position;//记录当前选中的项目
          fragment.stockAdapter.setData(fragment.stockList);
          SubPositionFragment.subjectFragment.isRefreshing = false;
      }
  }
};
