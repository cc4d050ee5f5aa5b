/*
 * Receives the chosen expiry-month label and its position.
 */
package com.sellalia.view;

/**
 * 到期月份选择
 */
public interface OptionSelectCallback {
	void onOptionSelected(String option, int pos);
}
