package com.sellalia.view;

/**
 * 数字键盘按键（"##" 删除，"**" 清空）
 */
public interface NumberKeyListener {
	void onKey(String key);
}
