package com.sellalia.view.internal;

/** Which ends of a PullToRefreshBase may be pulled. */
public enum Mode {
	PULL_FROM_START, PULL_FROM_END, BOTH;

	boolean canPullStart() {
		return this != PULL_FROM_END;
	}

	boolean canPullEnd() {
		return this != PULL_FROM_START;
	}
}
