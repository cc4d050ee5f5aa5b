/*
 * Base for order-query screens. It inflates the layout, tints the name header and column group
 * with the skin's divider colour, and registers its horizontal scroller in scrollViews. initData
 * binds an OrderQueryAdapter over rows, and each subclass supplies bindRow to fill a row's holder.
 * Every scroller added through addScrollView reports its moves to onScrollChanged, which copies
 * the new offset to all the others so the columns stay aligned.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.OrderItem;
import com.sellalia.view.HScrollListener;
import com.sellalia.view.LinkageHScrollView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOrderQueryFragment extends BaseFragment implements HScrollListener {

    protected RadioGroup sortGroup;
    protected TextView nameView;
    protected LinearLayout groupLayout;
    protected ListView listView;
    protected AbstractHolderAdapter<OrderItem> adapter;
    protected LinkageHScrollView scrollView;

    protected RelativeLayout bufferLayout;
    protected TextView resultView;
    protected ProgressBar progressBar;

    protected List<Integer> columnIds = new ArrayList<Integer>();
    protected List<OrderItem> rows = new ArrayList<OrderItem>();

    /**
     * Every scroller whose offset is kept in step; initViews adds the header scroller first.
     */
    protected List<LinkageHScrollView> scrollViews = new ArrayList<LinkageHScrollView>();

    private int dividerColor;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ql_fragment_base_orderquery, container, false);
        return view;
    }

    @Override
    public void initViews() {
        // The divider colour is read from the skin manager's current colour for ql_divider.
        final cn.feng.skin.manager.loader.SkinManager loader = cn.feng.skin.manager.loader.SkinManager.getInstance();
        dividerColor = loader.getColor(R.color.ql_divider);

        sortGroup = (RadioGroup) rootView.findViewById(R.id.rg_main);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        nameView.setBackgroundColor(dividerColor);
        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        groupLayout.setBackgroundColor(dividerColor);

        scrollView = (LinkageHScrollView) rootView.findViewById(R.id.lhsv);
        addScrollView(scrollView);

        listView = (ListView) rootView.findViewById(R.id.lv_query);

        bufferLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buffer);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        resultView = (TextView) rootView.findViewById(R.id.tv_result);
    }

    @Override
    public void initData() {
        // rows is handed to the adapter, so changes a subclass makes to that list are what the
        // list shows once the adapter is notified.
        adapter = new OrderQueryAdapter(this, getActivity(), R.layout.ql_item_listview_base_orderquery, rows);
        listView.setAdapter(adapter);


    }

    public void addScrollView(LinkageHScrollView scrollView){

        // The fragment becomes the listener before the view joins the list, so moves of this view
        // are mirrored to the others.
        scrollView.setOnScrollViewListener(this);

        scrollViews.add(scrollView);

    }


    // 同步其余联动视图的滚动位置
    @Override
    public void onScrollChanged(LinkageHScrollView scrollView, int l, int t, int oldl,
                                int oldt) {
        for (LinkageHScrollView h : scrollViews) {
            // The view that moved is skipped by identity; each of the others is scrolled to both
            // of its offsets, horizontal and vertical.
            if (scrollView != h) {
                h.scrollTo(l, t);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public abstract void bindRow(ViewHolder vh, OrderItem item);

}
