/*
 * Adapter that draws one row per StockQuote: the name, the last price coloured against the
 * previous close, and "change (rate%)" in the change's colour. Rows reuse their views through
 * QQBDViewHolder. Row width and the name's left padding come from the fragment's screenWidth and
 * columnWidth.
 */
package com.sellalia.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.StringUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class QQBDListAdapter extends BaseAdapter
{
    /**
     * Starts as an empty CopyOnWriteArrayList, so getCount is 0 before setItems; setItems replaces
     * this reference with the caller's list.
     */
    private List<StockQuote> items = new CopyOnWriteArrayList<>();
    final QQBDFragment fragment;

    QQBDListAdapter( QQBDFragment outer )
    {
        fragment = outer;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem( int position )
    {
        return items == null ? null : items.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        QQBDViewHolder holder = null;
        // A new row is inflated and its three TextViews are cached in a holder stored as the
        // view's tag; recycled rows read the holder back.
        if ( convertView == null )
        {
            convertView = LayoutInflater.from( fragment.context ).inflate( R.layout.ql_listview_qqbd, parent, false );
            holder = new QQBDViewHolder( this );
            holder.titleView = (TextView) convertView.findViewById( R.id.tv_listtitle );
            holder.statusView = (TextView) convertView.findViewById( R.id.tv_listXz );
            holder.changeView = (TextView) convertView.findViewById( R.id.tv_listtvFd );
            convertView.setTag( holder );
        }
        else
        {
            holder = (QQBDViewHolder) convertView.getTag();
        }

        // Row width is the screen width minus two column widths, e.g. 1080 − 2 × 200 = 680 px, at
        // a height of 50 dp; the params are set again on every bind.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams( fragment.screenWidth - fragment.columnWidth * 2, (int) DensityUtils.dpToPx( fragment.context, 50.0F ) );
        convertView.setLayoutParams( lp );

        StockQuote sq = items.get( position );
        holder.titleView.setText( sq.name );
        holder.titleView.setPadding( fragment.columnWidth, 0, 0, 0 );

        ColoredText text = StringUtils.colorText( fragment.context, sq.lastPrice, sq.preClose, sq.decimals, sq.decimals );
        holder.statusView.setText( text.text );
        holder.statusView.setTextColor( text.color );

        ColoredText te1 = StringUtils.colorText( fragment.context, sq.change, sq.decimals, sq.decimals, true );
        // The rate always uses 2 decimals while the change uses the quote's decimals; both texts
        // take the change's colour.
        ColoredText te2 = StringUtils.colorText( fragment.context, sq.changeRate, 2, 2, true );
        holder.changeView.setText( te1.text + " (" + te2.text + "%)" );
        holder.changeView.setTextColor( te1.color );

        return convertView;
    }

    protected void setItems( List<StockQuote> items )
    {
        // Passing null makes getCount return 0 afterwards.
        this.items = items;
        notifyDataSetChanged();
    }
}
