/*
 * Builds the "更多" screen from the trade configuration. initViews shows a back button only when
 * app.getIsOpenSdk() is true. initData reads the "更多菜单" entry of the "login" section and splits it
 * on "|". It keeps comma part 1 of each piece as a menu name and inflates one clickable row per
 * name into contentLayout. Messages are ignored.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;

public class MoreFragment extends BaseFragment {
    private TextView titleText;
    private TextView backView;
    private LinearLayout contentLayout;

    private TradeConfig tradeCfg3 = null;
    private ArrayList<String> menuNames;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        return inflater.inflate(R.layout.ql_fragment_more, container, false);
    }

    @Override
    public void initViews() {
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        backView = (TextView) rootView.findViewById(R.id.tv_back);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        setupBack();
    }

    private void setupBack() {
        if (app.getIsOpenSdk()) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new MoreBackClickListener(this));
        } else {
            backView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        titleText.setText("更多");

        loadMenus();
        buildMenuItems();
    }

    private void loadMenus() {
        // The configuration is fetched once and cached in tradeCfg3.
        if (tradeCfg3 == null) tradeCfg3 = app.getTradeCfg();
        menuNames = new ArrayList<>();
        String menu = tradeCfg3.getString("login", "更多菜单", "");
        // The pipe is escaped because split takes a regex. An empty setting still yields one empty
        // piece, so one row with no name is built.
        String[] menus = menu.split("\\|");

        if (menus.length > 0) {
            for (String s : menus) {
                menuNames.add(StringUtils.getPart(s, 1, ','));
            }
        }
    }

    private void buildMenuItems() {
        if (menuNames == null || menuNames.size() < 1) return;
        int i = 0;
        for (String s : menuNames) {
            // Inflating with a null parent drops the layout-params attributes of the item's root.
            View item = LayoutInflater.from(context).inflate(R.layout.ql_item_setting, null);
            // Row ids are the zero-based positions, and the last row hides its divider.
            item.setId(i);
            if (i == menuNames.size() - 1) {
                item.findViewById(R.id.divide).setVisibility(View.GONE);
            }
            TextView nameText = (TextView) item.findViewById(R.id.tv_name);
            nameText.setText(s);
            //点击事件
            View view = item.findViewById(R.id.rl_item);
            // Each row's listener receives the displayed menu name.
            view.setOnClickListener(new MoreMenuClickListener(this, s));
            contentLayout.addView(item);
            i++;
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
