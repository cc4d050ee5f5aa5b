/*
 * Base for query lists that show one OrderItem per row. It inflates the layout, tints the header
 * cells with the skin divider colour and, in initData, binds a QueryAdapter over rows, leaving
 * bindRow to subclasses. computeProfit gives subclasses a rounded option profit for a row,
 * computed from its side, option type, average price and quantity.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.OrderItem;
import com.sellalia.utils.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQueryFragment extends BaseFragment {

    private static final String TAG2 = BaseQueryFragment.class.getSimpleName();
    protected TextView nameView;
    protected LinearLayout groupLayout;
    protected ListView listView;
    protected AbstractHolderAdapter<OrderItem> adapter;

    protected List<OrderItem> rows = new ArrayList<OrderItem>();

    protected List<Integer> columnIds = new ArrayList<Integer>();

    private int dividerColor;

    /**
     * Layout sizes kept for subclasses; nothing in this class sets or reads them.
     */
    protected int rowHeight;
    protected int leftWidth;
    protected int rightWidth;
    protected int textSize;

    /** Response field ids of the columns the subclasses pick out by header title. */
    protected int nameColumnId, firstColumnId, availableColumnId, availableQtyColumnId, floatProfitColumnId,
            exerciseProfitColumnId, optionProfitColumnId;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ql_fragment_base_query, container, false);
        return view;
    }

    @Override
    public void initViews() {
        final cn.feng.skin.manager.loader.SkinManager loader = cn.feng.skin.manager.loader.SkinManager.getInstance();
        dividerColor = loader.getColor(R.color.ql_divider);

        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        nameView.setBackgroundColor(dividerColor);
        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        groupLayout.setBackgroundColor(dividerColor);

        listView = (ListView) rootView.findViewById(R.id.lv_query);
    }


    @Override
    public void initData() {
        // rows is passed to the adapter, so subclasses fill that same list.
        adapter = new QueryAdapter(this, getActivity(),R.layout.ql_item_listview_basequery, rows);
        listView.setAdapter(adapter);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public abstract void bindRow(ViewHolder vh, OrderItem item);

    /**
     * 计算期权盈亏
     *
     * @param execPrice 行权价
     * @param lastPrice 标的合约最新价
     * @param contractUnit 合约单位
     * @return 保留两位小数的盈亏
     */
    protected String computeProfit(OrderItem item, float execPrice, float lastPrice, int contractUnit) {
        // An optionType other than "C" or "P", or a direction other than 0 or 1, leaves profit at
        // 0 and returns "0.00".
        float profit = 0;
        Logger.info(TAG2,"标的现价："+lastPrice+"  成交均价:"+item.avgPrice+" 行权价："+execPrice+" 张数:"+item.quantity+" 合约单位:"+contractUnit);
        if (TextUtils.equals(item.optionType, "C")) {
            if (item.direction==0) {//买
                // Intrinsic value minus the premium paid, with the sign flipped for a sale.
                // Example: a bought call with last price 3.2, strike 3.0, average price 0.1, 2
                // lots and unit 10000 gives (0.2 - 0.1) x 2 x 10000 = 2000, returned as "2000.00".
                profit = Math.max(lastPrice - execPrice, 0)-Math.abs(item.avgPrice);
            }else if (item.direction==1){//卖
                profit = -Math.max(lastPrice - execPrice, 0)+Math.abs(item.avgPrice);
            }
        } else if (TextUtils.equals(item.optionType, "P")) {
            if (item.direction==0){//买
                profit =Math.max(execPrice - lastPrice, 0)-Math.abs(item.avgPrice);
            }else if (item.direction==1){//卖
                profit = -Math.max(execPrice - lastPrice, 0)+Math.abs(item.avgPrice);
            }
        }
        profit = profit * item.quantity* contractUnit;//总体盈亏=单位盈亏×张数×合约单位
        // The float widens exactly to a double, so half-up rounding to two places works on its
        // binary value, and a result such as 2000.0009 prints as "2000.00".
        BigDecimal bd = new BigDecimal(profit);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

}
