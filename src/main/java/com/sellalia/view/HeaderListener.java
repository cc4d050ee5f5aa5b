package com.sellalia.view;

/**
 * 委托弹窗的操作选择（0 平仓，1 反手）
 */
public interface HeaderListener {
	void onTabSelected(int index);
}
