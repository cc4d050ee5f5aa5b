package com.sellalia.activity;

/**
 * Passes each valid price typed for the second leg to the strategy view; partial or invalid text is
 * ignored.
 */
class RightPriceTextWatcher extends PriceTextWatcher {

	RightPriceTextWatcher(QLPolicyTradeActivity activity) {
		super(activity);
	}

	@Override
	void setPrice(String price) {
		activity.setRightPrice(price);
	}
}
