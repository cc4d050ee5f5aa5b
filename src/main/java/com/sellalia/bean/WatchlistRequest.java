/*
 * Carries one codeList string for a watchlist request.
 */
package com.sellalia.bean;

public class WatchlistRequest {
	public String codeList;
}
