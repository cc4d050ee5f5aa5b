package com.sellalia.app;

/** Told once the start-up load has opened the first screen. */
public interface OnDataLoadFinishListener {
    void onDataLoadFinish();
}
