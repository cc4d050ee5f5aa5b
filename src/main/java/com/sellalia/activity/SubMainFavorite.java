package com.sellalia.activity;

/**
 * Whether the shown contract is in the watchlist. The order pages report it under several names
 * (favoriteView, titleBar, watchlistView, zxCallback of SubMainActivity are this one object).
 */
public class SubMainFavorite {
	final SubMainActivity activity;

	SubMainFavorite(SubMainActivity activity) {
		this.activity = activity;
	}

	public void setFavorite(boolean favorite) {
		activity.favorite = favorite;
		if (activity.menuFragment != null) {
			activity.menuFragment.setFavoriteState(favorite);
		}
	}

	public void setFavoriteChecked(boolean favorite) {
		setFavorite(favorite);
	}

	public void setSelfSelected(boolean favorite) {
		setFavorite(favorite);
	}

	public void setInWatchlist(boolean favorite) {
		setFavorite(favorite);
	}

	public void onZxChanged(boolean favorite) {
		setFavorite(favorite);
	}
}
