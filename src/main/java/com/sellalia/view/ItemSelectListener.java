package com.sellalia.view;

/** A pick in the period (type 0) or indicator (type 1) dialog of a KLineFrameLayout. */
class ItemSelectListener implements OnItemSelectListener {
	final KLineFrameLayout layout;
	final int type;

	ItemSelectListener(KLineFrameLayout layout, int type) {
		this.layout = layout;
		this.type = type;
	}

	@Override
	public void onItemSelected(String name, int index) {
		if (type == 0) {
			layout.setPeriodId(index);
			if (layout.periodListener != null) {
				layout.periodListener.onPeriodSelected(index);
			}
		} else {
			layout.setTargetId(index);
			layout.kLineView.recalculate();
			if (layout.periodListener != null) {
				layout.periodListener.onTargetSelected(index);
			}
		}
	}
}
