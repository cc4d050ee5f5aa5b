/*
 * Shows a stock query menu read from the trade config. initData calls loadMenu before
 * populateList, because populateList reads the menuNames list that loadMenu builds. menuCodes is
 * filled alongside it, with the same index per entry. Item clicks go to
 * StockQueryItemClickListener.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;

/**
 * 股票查询
 */
public class StockQueryActivity extends BaseActivity {

    private ListView listView;
    private TradeConfig tradeConfig;
    ArrayList<String> menuNames;
    ArrayList<String> menuCodes;

    /**
     * Created when the activity object is constructed and attached in bindListeners.
     */
    private AdapterView.OnItemClickListener itemClickListener = new StockQueryItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_options_query);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("查询");
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.tv_back).setOnClickListener(new StockQueryCloseListener(this));
    }

    @Override
    protected void initData() {
        loadMenu();
        populateList();
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void readIntent() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * Populate the list.
     */
    private void populateList() {
        // With zero entries no adapter is set and the list stays empty.
        if (menuNames.size() >= 1) {
            ArrayList<StockQueryLabelItem> items = new ArrayList<>();
            for (String menuName : menuNames) {
                items.add(new StockQueryLabelItem(this, false, menuName));
            }
            StockQueryLabelAdapter adapter = new StockQueryLabelAdapter(this, this,
                    R.layout.ql_item_opquery_content_black, items);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Loads the menu names and codes
     */
    private void loadMenu() {
        // The config is fetched once and reused on later calls.
        if (tradeConfig == null) {
            tradeConfig = appState.getTradeCfg();
        }
        menuNames = new ArrayList<>();
        menuCodes = new ArrayList<>();
        // The entry count comes from key "cn" in section "tra_股票查询菜单"; a missing key gives 0 and
        // an empty menu.
        int count = tradeConfig.readInt("tra_股票查询菜单", "cn", 0);
        for (int i = 0; i < count; i++) {
            // Keys are 1-based: i = 0 reads "c1", i = 1 reads "c2".
            String key = "c" + (i + 1);
            String temp = tradeConfig.readString("tra_股票查询菜单", key, "");
            // Each entry is a comma-separated string: segment 1 becomes the label and segment 3
            // the code, and other segments are not read here.
            String menuName = StringUtils.getSegment(temp, 1, ',');
            String menuCode = StringUtils.getSegment(temp, 3, ',');
            menuNames.add(menuName);
            menuCodes.add(menuCode);
        }
    }
}
