package com.sellalia.view;

import android.view.View;

/** Buttons of a KLineFrameLayout: 0 period dialog, 1 indicator dialog, 2 zoom in, 3 zoom out. */
class IndexClickListener implements View.OnClickListener {
	final KLineFrameLayout layout;
	final int code;

	IndexClickListener(KLineFrameLayout layout, int code) {
		this.layout = layout;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		KLineView chart = layout.kLineView;
		switch (code) {
			case 0:
				layout.showChoiceDialog(layout.periodNames, 0);
				break;
			case 1:
				layout.showChoiceDialog(layout.indexNames, 1);
				break;
			case 2:
				// Same steps and bounds as the pinch zoom of KLineView.
				if (chart.candleWidth <= 30) {
					chart.candleWidth += 2;
					chart.recalculate();
				}
				break;
			case 3:
				if (chart.candleWidth >= 4) {
					chart.candleWidth -= 2;
					chart.recalculate();
				}
				break;
		}
	}
}
