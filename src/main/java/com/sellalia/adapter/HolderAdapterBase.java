/*
 * getView asks the subclass for a holder for each row and binds the item through convert. Binding
 * falls through bindItem, bindData and bindView to an empty bindViewHolder, so a subclass may
 * override any link of that chain. getView then returns the holder's convert view. The item list
 * is held by reference, and every replacing setter goes through setData, which swaps in the list
 * (an empty one for null) and refreshes.
 */
package com.sellalia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items with one layout (layoutId) or a layout per item (listIndexer). The
 * subclass makes the holder; each row is then bound through convert or one of its other names.
 */
public abstract class HolderAdapterBase<T, H extends ViewHolder> extends BaseAdapter {
	protected Context context;
	protected List<T> items;
	protected int layoutId;
	protected ListIndexer<T> listIndexer;

	public HolderAdapterBase(Context context, int layoutId) {
		this(context, layoutId, null);
	}

	public HolderAdapterBase(Context context, int layoutId, List<T> list) {
		this.context = context;
		this.layoutId = layoutId;
		// The passed list is kept, not copied, so later changes by the caller show in the adapter.
		// A null list becomes an empty one.
		this.items = list == null ? new ArrayList<T>() : list;
	}

	public HolderAdapterBase(Context context, ArrayList<T> list, ListIndexer<T> listIndexer) {
		// layoutId is 0 here, because with an indexer the layout is chosen per item.
		this(context, 0, list);
		this.listIndexer = listIndexer;
	}

	protected abstract H createViewHolder(int position, View convertView, ViewGroup parent);

	protected void convert(H holder, T item) { bindItem(holder, item); }
	protected void bindItem(H holder, T item) { bindData(holder, item); }
	protected void bindData(H holder, T item) { bindView(holder, item); }
	protected void bindView(H holder, T item) { bindViewHolder(holder, item); }
	protected void bindViewHolder(H holder, T item) {}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// The indexers number their view types from 1.
	@Override
	public int getViewTypeCount() {
		// An indexer of size 3 gives a count of 4, which covers types 1 to 3.
		return listIndexer != null ? listIndexer.size() + 1 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		return listIndexer != null ? listIndexer.indexOfItem(position, items.get(position)) : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Whether convertView is reused is left to createViewHolder.
		H holder = createViewHolder(position, convertView, parent);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public List<T> getItems() {
		return items;
	}

	public void setData(List<T> list) {
		items = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public void setItems(List<T> list) { setData(list); }
	public void updateData(List<T> list) { setData(list); }
	public void updateList(List<T> list) { setData(list); }
	public void replaceAll(List<T> list) { setData(list); }
	public void refresh(List<T> list) { setData(list); }
	public void refreshData(List<T> list) { setData(list); }

	/**
	 * A position outside the list throws, as List.set does.
	 */
	public void setItem(int position, T item) {
		items.set(position, item);
		notifyDataSetChanged();
	}

	public void clear() {
		// This clears the held list itself, which may be the caller's own list.
		items.clear();
		notifyDataSetChanged();
	}
}
