/*
 * Single-method hook that a screen can register so it is told to refresh.
 */
package com.sellalia.activity;

public interface RefreshCallback {

	void onRefresh();
}
