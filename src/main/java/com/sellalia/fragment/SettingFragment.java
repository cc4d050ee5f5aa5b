/*
 * Builds a settings list screen: it inflates the layout, shows a back button when the arguments
 * flag "isshowback" or the app's SDK mode asks for it, and fills a ListView from the trade
 * configuration. initViews must run before initData, because initData writes to the title view and
 * the list view that initViews looks up. loadSettings builds the item list, and setupAdapter
 * passes that list, a type provider and the shared click listener to a SettingAdapter.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;

/**
 * 设置
 */

public class SettingFragment extends BaseFragment{
    private TextView titleView;
    private ListView settingListView;
    private TradeConfig tradeConfig = null;
    private AbstractHolderAdapter<SettingItem> adapter = null;
    ArrayList<SettingItem> settingItems;
    /**
     * Created once for each fragment and reused for every item click, with this fragment passed
     * in.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SettingItemClickListener(this);


    /**
     * initViews reads the "isshowback" flag from these arguments through getArguments(), so args
     * must not be null.
     */
    public static SettingFragment newInstance(Bundle args){
        SettingFragment settingFragment = new SettingFragment();
        settingFragment.setArguments(args);
        return settingFragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ql_fragment_setting, container, false);
        return rootView;
    }

    @Override
    public void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        TextView backView = (TextView) rootView.findViewById(R.id.tv_back);
        if (getArguments().getBoolean("isshowback", false) || app.getIsOpenSdk()){
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new SettingBackClickListener(this));
        } else {
            backView.setVisibility(View.GONE);
        }
        settingListView = (ListView) rootView.findViewById(R.id.lv_setting);
    }

    @Override
    public void initData() {
        titleView.setText("系统设置");

        loadSettings();
        setupAdapter();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void loadSettings() {
        // The config is fetched from the app on the first call and cached in the field after that.
        if (tradeConfig == null) tradeConfig = app.getTradeCfg();
        settingItems = new ArrayList<>();

        // The first item has its flag set to true, and its text is the "设置类型" value from the
        // "login" section.
        String type = tradeConfig.getString("login", "设置类型", "");
        settingItems.add(new SettingItem(this, true, type, ""));

        String modifyPwd = tradeConfig.getString("login", "行情明细", "");
        // The pipe is escaped because split takes a regex: "a|b" gives two items, and an empty
        // value still gives one item with empty text, since split returns [""].
        String[] settingArray = modifyPwd.split("\\|");
        if (settingArray.length > 0)
        {
            for(String str : settingArray)
                settingItems.add(new SettingItem(this, false, "", str));
        }
    }

    private void setupAdapter() {
        SettingItemTypeProvider itemTypeProvider = new SettingItemTypeProvider(this);
        // The adapter holds the same list object built by loadSettings, so loadSettings must run
        // first or the adapter receives null.
        adapter = new SettingAdapter(this, context, settingItems, itemTypeProvider);
        settingListView.setAdapter(adapter);
        settingListView.setOnItemClickListener(itemClickListener);
    }
}
