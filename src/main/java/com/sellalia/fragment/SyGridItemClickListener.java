/*
 * Home grid tap handler that sends each cell to a screen chosen by its menu title. The trading
 * entries check the app's login flags first. Without the matching login they open the stock or
 * option login screen with a from_which_page value. With it they go to TradeActivity, using
 * trade_index 1 for stock and 0 for options, or to the strategy selection screen. The other titles
 * open their quote, filter, watch list, notice and market screens directly, with no login check.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellalia.activity.HybjActivity;
import com.sellalia.activity.ImportantNoticeActivity;
import com.sellalia.activity.LoginForGPActivity;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.MyChooseActivity;
import com.sellalia.activity.QLPolicySelectActivity;
import com.sellalia.activity.QQBDActivity;
import com.sellalia.activity.TradeActivity;
import com.sellalia.bean.HomeMenuItem;
import com.sellalia.futures.QLFuturesMainActivity;
import com.sellalia.stockmarket.StockMarketActivity;
import com.sellalia.utils.Logger;

/**
 * 首页宫格点击事件
 */
class SyGridItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    /**
     * Page index of the grid this listener serves.
     */
    private int position;
    final SyFragment fragment;

    public SyGridItemClickListener(SyFragment fragment, int position) {
        this.fragment = fragment;
        this.position = 0;
        this.position = position;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int pos, long id) {
        // Any failure is only logged, and the tap then does nothing.
        try {
            // The tapped cell's own item, so a hidden 股票交易 does not shift the others. Routing
            // goes by the item's title text, so a title that matches no branch makes the tap a no-op.
            HomeMenuItem menuItem = (HomeMenuItem) parent.getItemAtPosition(pos);
            // Titles are compared exactly, so a title with changed wording or extra spaces falls
            // through every branch.
            if (TextUtils.equals(menuItem.title, "行情报价")) {
                fragment.startActivity(new Intent(fragment.getActivity(), QQBDActivity.class));
            } else if (TextUtils.equals(menuItem.title, "合约筛选")) {
                fragment.startActivity(new Intent(fragment.getActivity(), HybjActivity.class));
            } else if (TextUtils.equals(menuItem.title, "自选商品")) {
                fragment.startActivity(new Intent(fragment.getActivity(), MyChooseActivity.class));
            } else if (TextUtils.equals(menuItem.title, "股票交易")) {
                // Stock trading checks isGpLogin, while the option and strategy entries below both
                // check isTradeLogin. Each login screen gets its own from_which_page value: 14
                // here, 13 for options and 19 for strategy.
                if (!fragment.app.isGpLogin) {
                    Intent intent = new Intent(fragment.getActivity(), LoginForGPActivity.class);
                    intent.putExtra("from_which_page", 14);
                    fragment.startActivity(intent);
                } else {
                    Intent intent = new Intent(fragment.getActivity(), TradeActivity.class);
                    intent.putExtra("trade_index", 1);
                    fragment.startActivity(intent);
                }
            } else if (TextUtils.equals(menuItem.title, "期权交易")) {
                if (!fragment.app.isTradeLogin) {
                    Intent intent = new Intent(fragment.getActivity(), LoginForQQActivity.class);
                    intent.putExtra("from_which_page", 13);
                    fragment.startActivity(intent);
                } else {
                    Intent intent = new Intent(fragment.getActivity(), TradeActivity.class);
                    intent.putExtra("trade_index", 0);
                    fragment.startActivity(intent);
                }
            } else if (TextUtils.equals(menuItem.title, "重要通告")) {
                Intent intent = new Intent(fragment.getActivity(), ImportantNoticeActivity.class);
                fragment.startActivity(intent);
            } else if (TextUtils.equals(menuItem.title, "策略交易")) {
                // Strategy trading uses the option login, not a separate one. Once logged in, it
                // opens QLPolicySelectActivity instead of TradeActivity.
                if (!fragment.app.isTradeLogin) {
                    Intent intent = new Intent(fragment.getActivity(), LoginForQQActivity.class);
                    intent.putExtra("from_which_page", 19);
                    fragment.startActivity(intent);
                } else {
                    fragment.startActivity(new Intent(fragment.getActivity(), QLPolicySelectActivity.class));
                }
            } else if (TextUtils.equals(menuItem.title, "股票行情")) {
                Intent intent = new Intent(fragment.getActivity(), StockMarketActivity.class);
                fragment.startActivity(intent);
            } else if (TextUtils.equals(menuItem.title, "期货行情")) {
                Intent intent = new Intent(fragment.getActivity(), com.sellalia.futures.QLFuturesMainActivity.class);
                fragment.startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(SyFragment.TAG25, e.toString());
        }
    }
}
