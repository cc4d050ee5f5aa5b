/*
 * Plain data row for the settings list, holding a title flag, the label shown on title rows and
 * the name shown and matched on ordinary rows.
 */
package com.sellalia.fragment;

/**
 * 设置条目，包括是否为标题、标签和名字
 */

class SettingItem {
  final SettingFragment fragment;
  public boolean isTitle;
  public String label;
  public String name;

  public SettingItem(SettingFragment settingFragment, boolean isTitle, String label, String name) {
    fragment = settingFragment;
    this.isTitle = isTitle;
    this.label = label;
    this.name = name;
  }
}
