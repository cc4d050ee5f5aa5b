package com.sellalia.activity;

import com.sellalia.fragment.ToggleCallback;

/** Row 0 of the right menu: adds the contract to the watchlist or removes it. */
class SubMainWatchlistToggle implements ToggleCallback {
	final SubMainActivity activity;

	SubMainWatchlistToggle(SubMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggle(boolean favorite) {
		activity.toggleWatchlist(favorite);
	}
}
