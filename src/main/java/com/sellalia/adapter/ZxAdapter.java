/*
 * Fills watchlist rows from a quote list that setData replaces wholesale. Each row's cell strip is
 * built once, when its view is first inflated, and its texts are refreshed on every bind. Tap and
 * long-press listeners are rebuilt on each bind around the bound quote. Both go through
 * openSubMain, which stores the quote as JSON under "hyinfo" in preferences and then starts
 * SubMainActivity.
 */
package com.sellalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.fragment.ZxFragment;
import com.sellalia.utils.PreferenceHelper;
import com.sellalia.view.HScrollViewZx;

import java.util.List;

/**
 * Watchlist rows in the server's order: the name column, then one cell per column id in a strip
 * that scrolls with the header. A tap opens the quote page of the row; a long press opens its
 * order page, except for stocks when [HaveStock] isHave=1 hides stock trading (setHasStock).
 */
public class ZxAdapter extends QuoteListAdapter {
    private final Context context;
    private final int cellWidth;
    private final List<Integer> columnIds;
    private final ZxFragment fragment;
    private boolean hasStock;

    public ZxAdapter(Context context, int screenWidth, List<Integer> columnIds, ZxFragment fragment) {
        this.context = context;
        // Five cells span the screen width; integer division drops the remainder, so a width of
        // 1080 gives cells 216 wide.
        this.cellWidth = screenWidth / 5;
        this.columnIds = columnIds;
        this.fragment = fragment;
    }

    public void setHasStock(boolean hasStock) {
        this.hasStock = hasStock;
    }

    /**
     * A null list leaves the adapter empty instead of failing; the given items are added into the
     * adapter's own list.
     */
    public void setData(List<StockQuote> list) {
        quotes.clear();
        if (list != null) {
            quotes.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells and scroll registration happen only for a fresh view; a recycled view keeps its
        // strip, so the cell count is fixed by columnIds.size() when the view is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ql_item_listview_zx, parent, false);
            LinearLayout cells = (LinearLayout) convertView.findViewById(R.id.ll_group);
            for (int i = 0; i < columnIds.size(); i++) {
                cells.addView(cell(context, cellWidth));
            }
            // Each new row's strip is handed to the fragment once; recycled rows are not
            // registered again.
            fragment.addScrollView((HScrollViewZx) convertView.findViewById(R.id.hsvc));
        }
        final StockQuote quote = quotes.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(quote.name);
        ((TextView) convertView.findViewById(R.id.tv_code)).setText(quote.code);
        LinearLayout cells = (LinearLayout) convertView.findViewById(R.id.ll_group);
        // Writes the fields for columnIds into the cells from child 0, in the same order the cells
        // were added.
        showFields(context, cells, 0, quote, columnIds);
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubMain(quote, 2);
            }
        };
        View.OnLongClickListener order = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so nothing opens for a stock
                // while hasStock is set.
                if (isStock(quote) && hasStock) {
                    return false;
                }
                openSubMain(quote, 4);
                return true;
            }
        };
        convertView.setOnClickListener(open);
        convertView.setOnLongClickListener(order);
        // The strip gets the same two listeners, so touches on the scrolling cells act like
        // touches on the rest of the row.
        cells.setOnClickListener(open);
        cells.setOnLongClickListener(order);
        return convertView;
    }

    private static boolean isStock(StockQuote quote) {
        // Markets 1 and 2 count as stocks; any other market gets an option type in openSubMain.
        return quote.market == 1 || quote.market == 2;
    }

    private void openSubMain(StockQuote quote, int subIndex) {
        HyInfo info = new HyInfo();
        info.name = quote.name;
        info.code = quote.code;
        info.market = quote.market;
        // Stocks carry no option type; otherwise optionType 0 maps to "C" and any other value to
        // "P".
        info.optionType = isStock(quote) ? null : quote.optionType == 0 ? "C" : "P";
        // The contract travels through preferences, not the Intent; only sub_index goes as an
        // extra, 2 from a tap and 4 from a long press.
        PreferenceHelper.getInstance(context).putString("hyinfo", new Gson().toJson(info));
        Intent intent = new Intent(context, SubMainActivity.class);
        intent.putExtra("sub_index", subIndex);
        context.startActivity(intent);
    }
}
