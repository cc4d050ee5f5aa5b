package com.sellalia.view;

import com.sellalia.bean.KLine;

/** The bar under the crosshair of a KLineView, and where to put its info panel. */
public interface KLineUpdateListener {
	void onKLineUpdate(boolean visible, KLine kLine, float x, float centerX, float top);
}
