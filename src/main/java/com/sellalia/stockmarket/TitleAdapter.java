/*
 * Shows market titles in a horizontal RecyclerView. setData replaces the list without notifying,
 * so refresh must be called before the new titles appear. Each holder remembers the SortItem last
 * bound to it, and a tap passes that item with the view to the OnHeaderClickListener.
 */
package com.sellalia.stockmarket;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anxin.qqb.R;

import java.util.ArrayList;

/** The row of market titles; the selected one (state 1) is red. A tap hands its SortItem to the listener. */
public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.Holder> {
	private final Context context;
	private final int width;
	private ArrayList<SortItem> items = new ArrayList<>();
	private OnHeaderClickListener listener;

	public TitleAdapter(Context context, int width) {
		this.context = context;
		this.width = width;
	}

	public void setData(ArrayList<SortItem> items) {
		// null is stored as an empty list.
		this.items = items == null ? new ArrayList<SortItem>() : items;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Width is fixed when a holder is created: with 3 titles and width 1080 each gets 360;
		// holders made before a data change keep their old width.
		TextView view = new TextView(context);
		// Up to four titles share the width; more scroll sideways.
		view.setLayoutParams(new RecyclerView.LayoutParams(width / Math.max(1, Math.min(4, items.size())), ViewGroup.LayoutParams.MATCH_PARENT));
		view.setGravity(Gravity.CENTER);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		SortItem item = items.get(position);
		// Kept on the holder so a tap reports the item currently bound, even after the view is
		// recycled.
		holder.item = item;
		holder.text.setText(item.getName());
		holder.text.setTextColor(item.getState() == 1 ? Color.RED : cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final TextView text;
		SortItem item;

		Holder(TextView text) {
			super(text);
			this.text = text;
			text.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// A tap with no listener set or before any binding does nothing.
			if (listener != null && item != null) {
				listener.onHeaderClick(v, item);
			}
		}
	}
}
