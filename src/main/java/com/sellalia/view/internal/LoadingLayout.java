/*
 * Shows the text for one of three pull states, with an optional icon beside it and a last-update
 * line below it; the owner switches states through show(). Setting the pull label shows it at
 * once, while new release and refreshing labels appear only at the next show().
 */
package com.sellalia.view.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The header or footer shown while pulling: the state text, an optional icon and the last-update line. */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {
	static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	private final TextView labelView;
	private final TextView subView;
	private CharSequence pullLabel = "下拉刷新", releaseLabel = "松开刷新", refreshingLabel = "正在刷新...";

	public LoadingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		labelView = new TextView(context);
		labelView.setGravity(Gravity.CENTER);
		labelView.setCompoundDrawablePadding(8);
		addView(labelView);
		subView = new TextView(context);
		subView.setGravity(Gravity.CENTER);
		subView.setTextSize(12);
		subView.setVisibility(View.GONE);
		addView(subView);
		// Starts in the pull state so the label has text before the first pull.
		show(PULL);
	}

	void show(int state) {
		// Any state other than REFRESHING or RELEASE falls back to the pull label.
		labelView.setText(state == REFRESHING ? refreshingLabel : state == RELEASE ? releaseLabel : pullLabel);
	}

	@Override
	public void setPullLabel(CharSequence label) {
		pullLabel = label;
		show(PULL);
	}

	@Override
	public void setRefreshingLabel(CharSequence label) {
		refreshingLabel = label;
	}

	@Override
	public void setReleaseLabel(CharSequence label) {
		releaseLabel = label;
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		labelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		subView.setText(label);
		// The second line is hidden for null or empty text and then takes no room.
		subView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}
}
