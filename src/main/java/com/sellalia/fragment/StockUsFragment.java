/*
 * Shows the 美元账户 fund summary in the shared ql_fragment_stock_rmb layout, with six amount views
 * and six label views. initViews looks the views up and must run before initData. initData calls
 * loadFundItems to read the labels from the "tra_股票持仓资金" configuration section, then fills the
 * amounts from the AccountInfo given to newInstance and replaces empty strings with "0.0". The
 * AccountInfo sits in a static field, so it is the same for every instance of this class.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.AccountInfo;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;

/**
 * 美股账户
 */

public class StockUsFragment extends BaseFragment{

    private static final String TAG = StockUsFragment.class.getSimpleName();

    /**
     * Static, so each newInstance call sets the account for all instances at once; when it is
     * null, the amount views keep their layout text.
     */
    private static AccountInfo assetInfo;
    /**
     * Labels in the order they are configured. Slots 0 to 5 label total assets, floating profit,
     * market value, withdrawable funds, usable funds and profit/loss.
     */
    private ArrayList<String> values;
    /**
     * Integer key parsed from each entry, held at the same index as its label.
     */
    private ArrayList<Integer> fileKeys;
    private TextView rmbAccountLabel;
    private TextView totalAssetsView;
    private TextView floatProfitView;
    private TextView marketValueView;
    private TextView availableFundsView;
    private TextView usableFundsView;
    private TextView profitLossView;
    private TextView totalAssetsLabel;
    private TextView floatProfitLabel;
    private TextView marketValueLabel;
    private TextView availableFundsLabel;
    private TextView usableFundsLabel;
    private TextView profitLossLabel;

    private TradeConfig tradeConfig = null;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ql_fragment_stock_rmb, container, false);
        return rootView;
    }

    public static StockUsFragment newInstance(AccountInfo ai) {
        StockUsFragment stockUsFragment = new StockUsFragment();
        // No arguments Bundle is attached, so the account travels only through the static field.
        assetInfo = ai;
        return stockUsFragment;
    }

    @Override
    public void initViews() {
        rmbAccountLabel = (TextView) rootView.findViewById(R.id.tv_rmb);
        rmbAccountLabel.setText("  美元账户");

        totalAssetsView = (TextView) rootView.findViewById(R.id.tv_zzc);
        floatProfitView = (TextView) rootView.findViewById(R.id.tv_fdyk);
        marketValueView = (TextView) rootView.findViewById(R.id.tv_zsz);
        availableFundsView = (TextView) rootView.findViewById(R.id.tv_kqzj);
        usableFundsView = (TextView) rootView.findViewById(R.id.tv_kyzj);
        profitLossView = (TextView) rootView.findViewById(R.id.tv_yk);

        totalAssetsLabel = (TextView) rootView.findViewById(R.id.tv_zzc_text);
        floatProfitLabel = (TextView) rootView.findViewById(R.id.tv_fdyk_text);
        marketValueLabel = (TextView) rootView.findViewById(R.id.tv_zsz_text);
        availableFundsLabel = (TextView) rootView.findViewById(R.id.tv_kqzj_text);
        usableFundsLabel = (TextView) rootView.findViewById(R.id.tv_kyzj_text);
        profitLossLabel = (TextView) rootView.findViewById(R.id.tv_yk_text);
    }

    @Override
    public void initData() {
        loadFundItems();
        // Any non-empty label list needs at least six entries, because indexes 0 to 5 are read
        // with no bound check; an empty list keeps the layout's labels.
        if (values.size() > 0) {
            totalAssetsLabel.setText(values.get(0));
            floatProfitLabel.setText(values.get(1));
            marketValueLabel.setText(values.get(2));
            availableFundsLabel.setText(values.get(3));
            usableFundsLabel.setText(values.get(4));
            profitLossLabel.setText(values.get(5));
        }
        if (assetInfo != null) {
            // Only the empty string is replaced with "0.0"; every other string is shown as it is.
            totalAssetsView.setText("".equals(assetInfo.totalAssets) ? "0.0" : assetInfo.totalAssets); //总资产
            floatProfitView.setText("".equals(assetInfo.floatProfit) ? "0.0" : assetInfo.floatProfit); //浮动盈亏
            // The floating profit colour follows its sign: any "-" makes it blue, otherwise red.
            if (assetInfo.floatProfit.indexOf("-") != -1) {
                floatProfitView.setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                floatProfitView.setTextColor(getResources().getColor(R.color.red));
            }
            marketValueView.setText("".equals(assetInfo.marketValue) ? "0.0" : assetInfo.marketValue);  //市值
            // tv_kqzj shows withdrawableFunds and tv_kyzj shows availableFunds; keep this pairing
            // when editing.
            availableFundsView.setText("".equals(assetInfo.withdrawableFunds) ? "0.0" : assetInfo.withdrawableFunds); //可取资金
            usableFundsView.setText("".equals(assetInfo.availableFunds) ? "0.0" : assetInfo.availableFunds); //可用资金
            profitLossView.setText("".equals(assetInfo.profitLoss) ? "0.0" : assetInfo.profitLoss); //盈亏
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void loadFundItems() {
        // The config is read from the app once and then kept in the field.
        if (tradeConfig == null) tradeConfig = app.getTradeCfg();
        // The entry count is key "cn"; a count of 0 or a missing key means no entries are read.
        int count = tradeConfig.getInt("tra_股票持仓资金", "cn", 0);
        fileKeys = new ArrayList<>();
        values = new ArrayList<>();
        String label;
        String value;
        int filedKey;
        for (int i = 0; i < count; i++) {
            // Keys are numbered from 1: for a count of 6 the loop reads "c1" to "c6".
            value = "c" + (i + 1);
            value = tradeConfig.getString("tra_股票持仓资金", value, "");
            // Each entry is split on commas. Field 1 gives the label, and field 3 is split on
            // colons so that its field 1 can be parsed into the integer key.
            label = StringUtils.getField(value, 1, ',');
            value = StringUtils.getField(value, 3, ',');
            filedKey = StringUtils.getIntField(value, 1, ':');
            Logger.i(TAG, "filedKey:"+filedKey);
            fileKeys.add(filedKey);
            values.add(label);
        }
    }
}
