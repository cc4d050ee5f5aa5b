package com.sellalia.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One list row: the inflated layout, its layout id, the row position and a cache of the views
 * looked up by id. Kept as the row view's tag and reused while the layout id matches.
 */
public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;
	public final int layoutId;
	private int position;

	public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.layoutId = layoutId;
		this.position = position;
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder.layoutId == layoutId) {
				holder.position = position;
				return holder;
			}
		}
		return new ViewHolder(context, parent, layoutId, position);
	}

	public View getConvertView() {
		return convertView;
	}

	public View rootView() {
		return convertView;
	}

	public int getPosition() {
		return position;
	}

	public int getViewType() {
		return position;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (V) view;
	}

	public <V extends View> V findView(int viewId) { return getView(viewId); }

	public ViewHolder setText(int viewId, CharSequence text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	public ViewHolder setTextColor(int viewId, int color) {
		TextView tv = getView(viewId);
		tv.setTextColor(color);
		return this;
	}

	public ViewHolder setVisible(int viewId, boolean visible) {
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/** Tags the view with the row position, so a listener on it can find its row. */
	public ViewHolder setPosition(int viewId, int position) {
		getView(viewId).setTag(position);
		return this;
	}
}
