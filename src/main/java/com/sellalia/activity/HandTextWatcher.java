package com.sellalia.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the hand count in step with the quantity field; blank or non-numeric text counts as 0.
 */
class HandTextWatcher implements TextWatcher {
	final QLPolicyTradeActivity activity;

	HandTextWatcher(QLPolicyTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int hand;
		try {
			hand = Integer.parseInt(s.toString().trim());
		} catch (NumberFormatException e) {
			hand = 0;
		}
		activity.handNum = hand;
		activity.setHandNum(hand);
	}
}
