/*
 * Adapter over the fragment's dataList that builds each row's cells in code in one of two modes.
 * Mode 0 makes one cell per column id after the first and fills them from the row's values map.
 * Mode 1 makes a single full-width cell that shows the first column id's value, or a menu name
 * when that value is blank. Cells are created only when a row view is inflated, so columnMode and
 * the size of columnIds must not change while views are being recycled.
 */
package com.sellalia.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.MenuItem;

class QueryListAdapter extends BaseAdapter
{
    /**
     * 0 selects the multi-column layout and 1 the single-cell layout; any other value inflates
     * rows with no added cells and binds nothing.
     */
    int columnMode;
    final QueryFragment fragment;

    public QueryListAdapter( QueryFragment outer, int mode )
    {
        fragment = outer;
        columnMode = mode;
    }

    @Override
    public int getCount()
    {
        return fragment.dataList == null ? 0 : fragment.dataList.size();
    }

    @Override
    public Object getItem( int i )
    {
        return fragment.dataList == null ? null : fragment.dataList.get( i );
    }

    @Override
    public long getItemId( int i )
    {
        return i;
    }

    @Override
    public View getView( int i, View view, ViewGroup viewGroup )
    {
        QueryViewHolder holder = null;
        if ( view == null )
        {
            holder = new QueryViewHolder( this );
            view = LayoutInflater.from( fragment.context ).inflate( R.layout.ql_item_mlistview_query, viewGroup,false );
            holder.cellContainer = (LinearLayout) view.findViewById( R.id.ll_itme );
            switch ( columnMode )
            {
                case 0:
                    // Creates columnIds.size() − 1 cells, each a fifth of the screen wide; e.g. 6
                    // column ids give 5 cells that fill the width exactly.
                    for( int j = 0; j < fragment.columnIds.size() - 1; j++ )
                    {
                        TextView cell = new TextView( fragment.context );
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( fragment.screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT );
                        cell.setLayoutParams( lp );
                        cell.setGravity( Gravity.CENTER );
                        cell.setTextColor( cn.feng.skin.manager.loader.SkinManager.getInstance().getColor( R.color.ql_text_main ) );
                        holder.cellContainer.addView( cell );
                    }
                    break;
                case 1:
                    TextView cell = new TextView( fragment.context );
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
                    cell.setLayoutParams( lp );
                    cell.setGravity( Gravity.CENTER );
                    cell.setTextColor( cn.feng.skin.manager.loader.SkinManager.getInstance().getColor( R.color.ql_text_main ) );
                    holder.cellContainer.addView( cell );
                    break;
            }
            view.setTag( holder );
        }
        else
        {
            holder = (QueryViewHolder) view.getTag();
        }
        switch ( columnMode )
        {
            case 0:
                // Cell j − 1 shows the value for columnIds[j], so the first id is skipped; e.g.
                // ids [3, 7, 9] put the values for 7 and 9 into cells 0 and 1.
                for( int j = 1; j < fragment.columnIds.size(); j++ )
                {
                    TextView cell = (TextView) holder.cellContainer.getChildAt( j - 1 );
                    int id = fragment.columnIds.get( j ).intValue();
                    cell.setText( fragment.dataList.get( i ).values.get( id ) );
                }
                break;
            case 1:
                TextView cell = (TextView) holder.cellContainer.getChildAt( 0 );
                int id = fragment.columnIds.get( 0 ).intValue();
                // A value made only of whitespace counts as empty here.
                if ( TextUtils.isEmpty( fragment.dataList.get( i ).values.get( id ).trim() ) )
                {
                    // Empty value: show the menu name matching the item's type code
                    cell.setText( "" );
                    // If no menu code matches, the cell stays blank from the setText("") above,
                    // which also clears text left over from a recycled row.
                    for ( MenuItem item : fragment.txbjMenu.items )
                    {
                        // The first menu item whose code matches summary supplies the text.
                        if ( item.code.equals( fragment.dataList.get( i ).summary ) )
                        {
                            cell.setText( item.name );
                            break;
                        }
                    }
                }
                else
                    cell.setText( fragment.dataList.get( i ).values.get( id ) );
                break;
        }
        return view;
    }
}
