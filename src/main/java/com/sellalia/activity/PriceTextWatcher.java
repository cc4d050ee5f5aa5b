package com.sellalia.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes each valid price typed for the first leg to the strategy view; partial or invalid text is
 * ignored.
 */
class PriceTextWatcher implements TextWatcher {
	final QLPolicyTradeActivity activity;

	PriceTextWatcher(QLPolicyTradeActivity activity) {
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
		String text = s.toString().trim();
		if (text.matches("\\d+(\\.\\d*)?")) {
			setPrice(text);
		}
	}

	void setPrice(String price) {
		activity.setLeftPrice(price);
	}
}
