/*
 * Hosts the trade screen's two tabs, options and stock, as child fragments placed in
 * R.id.fl_content. switchTab is the single place that changes the visible child: it restyles the
 * tab labels, hides the old fragment, adds the new one on first use and shows it. currentTab is
 * the requested tab and lastTab the one on screen; a tab click, message 987 or an activity result
 * set currentTab before switchTab runs.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.activity.TradeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页交易界面
 */
public class TradeFragment extends BaseFragment {

    /**
     * Index 0 is options and index 1 is stock, matching the order of subFragments.
     */
    private TextView[] tabViews;
    public int currentTab = 0;
    /**
     * switchTab does nothing when this equals currentTab, which is why callers set it to the other
     * index to force a refresh.
     */
    private int lastTab = 0;
    private List<Fragment> subFragments;

    TradeOptionsFragment optionsFragment = null;
    TradeStockFragment stockFragment = null;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ql_fragment_trade, container, false);
        return view;
    }

    @Override
    public void initViews() {
        TextView tvBack = (TextView) rootView.findViewById(R.id.tv_back);
        // 判断是否为聚合界面
        if (app.getIsOpenSdk() || getActivity() instanceof TradeActivity) {
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new TradeFinishClickListener(TradeFragment.this));
        } else {
            tvBack.setVisibility(View.GONE);
        }

        tabViews = new TextView[2];
        tabViews[0] = (TextView) rootView.findViewById(R.id.tv_options);
        tabViews[0].setOnClickListener(tabClickListener);
        tabViews[1] = (TextView) rootView.findViewById(R.id.tv_stock);
        tabViews[1].setOnClickListener(tabClickListener);
        // 根据配置隐藏股票交易
        if (app.getMIniFile().readInt("HaveStock", "isHave", 0) == 1) {
            rootView.findViewById(R.id.iv_separate).setVisibility(View.GONE);
            tabViews[1].setVisibility(View.GONE); // 股票交易隐藏
        }

        rootView.findViewById(R.id.iv_refresh).setOnClickListener(new TradeRefreshClickListener(TradeFragment.this));
    }

    @Override
    public void initData() {
        subFragments = new ArrayList<>();
        optionsFragment = new TradeOptionsFragment();
        subFragments.add(optionsFragment);

        stockFragment = new TradeStockFragment();
        subFragments.add(stockFragment);

        // Sets lastTab to the other tab so the first switchTab call is not skipped.
        lastTab = (currentTab == 0) ? 1 : 0;
        switchTab();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 987: // tab标签切换
                switchTab();
                break;
        }
    }

    private View.OnClickListener tabClickListener = new TradeTabClickListener(TradeFragment.this);

    public void switchTab() {
        if (tabViews != null && lastTab != currentTab) {
            tabViews[currentTab].setSelected(true);
            tabViews[currentTab].setTextSize(20);
            tabViews[lastTab].setSelected(false);
            tabViews[lastTab].setTextSize(16);

            FragmentTransaction transaction =
                    getChildFragmentManager().beginTransaction();
            transaction.hide(subFragments.get(lastTab));
            // A child is added only the first time it is shown; afterwards it is only hidden and
            // shown.
            if (!subFragments.get(currentTab).isAdded()) {
                // 添加子界面
                transaction.add(R.id.fl_content, subFragments.get(currentTab));
            }
            transaction.show(subFragments.get(currentTab)).commitAllowingStateLoss();
            lastTab = currentTab; // 最后的tab
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A size of 2 means initData has built the children, so the transactions below have
        // fragments to act on.
        if (subFragments != null && subFragments.size() == 2) {
            if (hidden) {
                for (Fragment fragment : subFragments) {
                    getChildFragmentManager().beginTransaction().hide(fragment).commit();
                }
            } else {
                // 压入页面时刷新子页面的tab页
                lastTab = (currentTab == 0) ? 1 : 0;
                switchTab();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 988 selects the stock tab and 986 the options tab; the switch runs when message 987
        // reaches handleMessage.
        if (resultCode == 988) { // 股票持仓
            currentTab = 1;
            tradeCallback.sendEmptyMessage(987);

        } else if (resultCode == 986) {
            currentTab = 0;
            tradeCallback.sendEmptyMessage(987);
        }
    }
}
