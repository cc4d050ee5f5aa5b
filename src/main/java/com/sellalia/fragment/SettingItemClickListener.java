/*
 * Opens a settings screen when a settings row is tapped. It reads the row at the tapped position
 * in the fragment's settingItems and tests its name against a fixed sequence of substrings, each
 * mapped to one activity started from the fragment. The checks run in order and the first
 * substring found wins, so a name containing two of them opens only the earlier screen. A name
 * that matches none starts nothing.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellalia.activity.AboutUsActivity;
import com.sellalia.activity.ConnectServerActivity;
import com.sellalia.activity.HybjFiledManageActivity;
import com.sellalia.activity.QLDisclaimerActivity;
import com.sellalia.activity.SkinChangActivity;
import com.sellalia.activity.TxbjFiledManageActivity;

/**
 * 点击“设置”对应的一些条目
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {
  final SettingFragment  fragment;
  SettingItemClickListener(SettingFragment  settingFragment){
   fragment = settingFragment;
  }
  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    // position is used directly as an index into settingItems, so that list must line up with the
    // rows the adapter shows.
    if (fragment.settingItems.get(position).name.contains("T型报价字段管理")) {
      fragment.startActivity(new Intent(fragment.getActivity(), TxbjFiledManageActivity.class));
    }else if (fragment.settingItems.get(position).name.contains("合约报价字段管理")) {
      fragment.startActivity(new Intent(fragment.getActivity(), HybjFiledManageActivity.class));
    }else if (fragment.settingItems.get(position).name.contains("关于我们")) {
      fragment.startActivity(new Intent(fragment.getActivity(), AboutUsActivity.class));
    }else if (fragment.settingItems.get(position).name.contains("免责声明")) {
      fragment.startActivity(new Intent(fragment.getActivity(), QLDisclaimerActivity.class));
    }else if (fragment.settingItems.get(position).name.contains("当前连接服务器")) {
      fragment.startActivity(new Intent(fragment.getActivity(), ConnectServerActivity.class));
    }else if (fragment.settingItems.get(position).name.contains("风格切换")) {
      fragment.startActivity(new Intent(fragment.getActivity(), SkinChangActivity.class));
    }
  }
}
