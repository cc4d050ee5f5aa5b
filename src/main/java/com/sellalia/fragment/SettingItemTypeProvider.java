/*
 * Supplies per-item layout details to the settings list through the ListIndexer methods. size
 * returns 2, matching the two row layouts. indexOfItem yields 1 for a title item and 2 otherwise,
 * and lastIndexOfItem yields the title or ordinary layout id.
 */
package com.sellalia.fragment;

import com.anxin.qqb.R;
import com.sellalia.adapter.ListIndexer;

/**
 * 设置中不同的布局对应的样式
 */
class SettingItemTypeProvider implements ListIndexer {
   final SettingFragment  fragment;
   SettingItemTypeProvider(SettingFragment settingFragment)
   {
      fragment = settingFragment;
   }

  @Override
  public int size() {
    return 2;
  }

  public int getSpanSize(int position, SettingItem item) {
    return item.isTitle ? 1 : 2;
  }

  public int getLayoutResId(int viewType, SettingItem item) {
    return item.isTitle ? R.layout.ql_item_setting_title : R.layout.ql_item_setting;
  }

  @Override
  public int indexOfItem(int viewType, Object item) {
    // Casts to SettingItem, so any other item type throws ClassCastException.
    return getSpanSize(viewType, (SettingItem) item);
  }

  @Override
  public int lastIndexOfItem(int viewType, Object item) {
    return getLayoutResId(viewType, (SettingItem) item);
  }
}
