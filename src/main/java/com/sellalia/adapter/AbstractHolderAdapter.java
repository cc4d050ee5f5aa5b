/*
 * Binds the generic holder adapter base to the ViewHolder type by supplying how each row's holder
 * is obtained. When a list indexer is set, the value it returns for the row's position and item is
 * passed to ViewHolder.get in the same argument position as the layout id. Otherwise the single
 * layout id given to the constructor is used.
 */
package com.sellalia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractHolderAdapter<T> extends HolderAdapterBase<T, ViewHolder> {
    public AbstractHolderAdapter(Context context, int i) {
        super(context, i);
    }

    public AbstractHolderAdapter(Context context, int i, List<T> list) {
        super(context, i, list);
    }

    public AbstractHolderAdapter(Context context, ArrayList<T> arrayList, ListIndexer<T> listIndexer) {
        super(context, arrayList, listIndexer);
    }

    @Override
    protected ViewHolder createViewHolder(int i, View view, ViewGroup viewGroup) {
        return this.listIndexer != null ? ViewHolder.get(this.context, view, viewGroup, this.listIndexer.lastIndexOfItem(i, this.items.get(i)), i) : ViewHolder.get(this.context, view, viewGroup, this.layoutId, i);
    }
}
