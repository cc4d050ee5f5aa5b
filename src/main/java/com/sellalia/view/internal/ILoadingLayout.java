package com.sellalia.view.internal;

import android.graphics.drawable.Drawable;

/** Texts of a pull header or footer. */
public interface ILoadingLayout {
	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);

	void setLastUpdatedLabel(CharSequence label);
}
