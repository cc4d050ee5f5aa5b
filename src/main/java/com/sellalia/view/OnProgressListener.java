package com.sellalia.view;

/** A value picked on a progress (seek bar) dialog, as text. */
public interface OnProgressListener {
	void onProgressChanged(String progress);
}
