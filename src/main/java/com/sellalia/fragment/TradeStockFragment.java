/*
 * Drives the stock-account home screen. Once app.isGpLogin is set, refreshAccount clears the
 * cached trade config and fills the header. It rebuilds the menu and figure labels from that
 * config, then sends the funds and holdings queries chosen by the "tra_首页" func entries through
 * app.mTradegpNet. Replies come back through tradeCallback into handleMessage. A funds reply fills
 * the four figures and reloads positions from the same response. A holdings reply triggers another
 * funds query. filedKeys, positionKeys and positions hold state between a reply and later clicks.
 * The buy and sell clicks store the first menu item under "hyinfo" before the shared trade page
 * opens.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.activity.AccountManageActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.StockOpenActivity;
import com.sellalia.activity.StockQueryActivity;
import com.sellalia.activity.StockWithdrawActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.activity.TradeActivity;
import com.sellalia.app.EventMessage;
import com.sellalia.bean.AccountInfo;
import com.sellalia.bean.AccountLoginRequest;
import com.sellalia.bean.HoldingListRequest;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.TradeMenu;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PreferenceHelper;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

public class TradeStockFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout contentLayout;
    private TradeConfig tradeConfig;
    private ArrayList<String> menuNames;

    private ArrayList<String> menuTypes;
    private ImageView iconView;
    private TextView accountNumberView, accountLinkView;
    private TextView customerView;
    private List<TextView> labelViews = new ArrayList<>();
    private TextView totalAssetsView, marketValueView, availableView, floatingPnlView;
    private TextView buyView, sellView;
    private Button stockOutButton;
    private TextView positionView, withdrawView, queryView;

    /**
     * One field key per "tra_首页" entry, in config order. The position in this list decides which
     * figure view showAccountData fills.
     */
    private List<Integer> filedKeys = new ArrayList<>();
    /**
     * Filled by loadPositionKeys before each record read. It needs at least six entries, because
     * loadPositions reads indexes 0 to 5, one per AccountInfo field.
     */
    private List<Integer> positionKeys = new ArrayList<>();//持仓资金

    /**
     * One AccountInfo per record of the latest funds reply, replaced in full on each reply. Only
     * the first three entries are passed on to the holdings page.
     */
    private List<AccountInfo> positions = new ArrayList<>();
    private AccountInfo currentStock;

    private static final String logTag = TradeStockFragment.class.getSimpleName();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ql_fragment_trade_stock, container, false);
        return rootView;
    }

    @Override
    public void initViews() {
        iconView = (ImageView) rootView.findViewById(R.id.iv_icon);

        customerView = (TextView) rootView.findViewById(R.id.tv_customer);
        accountNumberView = (TextView) rootView.findViewById(R.id.tv_khh);

        customerView = (TextView) rootView.findViewById(R.id.tv_customer);
        accountLinkView = (TextView) rootView.findViewById(R.id.tv_account);
        accountLinkView.setOnClickListener(this);
        TextView label1View = (TextView) rootView.findViewById(R.id.tv_label);
        TextView label2View = (TextView) rootView.findViewById(R.id.tv_label2);
        TextView label3View = (TextView) rootView.findViewById(R.id.tv_label3);
        TextView label4View = (TextView) rootView.findViewById(R.id.tv_label4);
        labelViews.add(label1View);
        labelViews.add(label2View);
        labelViews.add(label3View);
        labelViews.add(label4View);
        totalAssetsView = (TextView) rootView.findViewById(R.id.tv_zzc);
        marketValueView = (TextView) rootView.findViewById(R.id.tv_zsz);
        availableView = (TextView) rootView.findViewById(R.id.tv_kequ);
        floatingPnlView = (TextView) rootView.findViewById(R.id.tv_fdyk);

        buyView = (TextView) rootView.findViewById(R.id.tv_trade_buy);
        buyView.setOnClickListener(this);
        sellView = (TextView) rootView.findViewById(R.id.tv_trade_sell);
        sellView.setOnClickListener(this);

        stockOutButton = (Button) rootView.findViewById(R.id.btn_stock_out);//股票注销
        stockOutButton.setOnClickListener(this);
        positionView = (TextView) rootView.findViewById(R.id.tv_position);
        positionView.setOnClickListener(this);
        withdrawView = (TextView) rootView.findViewById(R.id.tv_chedan);
        withdrawView.setOnClickListener(this);
        queryView = (TextView) rootView.findViewById(R.id.tv_query);
        queryView.setOnClickListener(this);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
    }

    @Override
    public void initData() {
    }

    /**
     * Reads two config sections. "tra_股票首页菜单" supplies menu names (field 1) and types (field 3)
     * for c1..c<cn>. "tra_首页" supplies the label text (field 1) and a field key taken from field 3
     * before ':'. "tra_首页" may list at most four entries, since there are four label views. The
     * menu rows are rebuilt last, once menuNames is complete.
     */
    private void loadTradeConfig() {
        if (tradeConfig == null) {
            tradeConfig = app.getTradeCfg();
        }
        // Fresh lists on each call, so entries from an earlier refresh never mix with the current
        // config.
        menuNames = new ArrayList<>();
        menuTypes = new ArrayList<>();

        // With cn = 3 the loop reads keys c1, c2 and c3. A missing cn gives 0 and an empty menu. A
        // missing entry gives "".
        int itemCount = tradeConfig.getInt("tra_股票首页菜单", "cn", 0);
        String key;
        String value;
        for (int i = 0; i < itemCount; i++) {
            key = "c" + (i + 1);
            value = tradeConfig.getString("tra_股票首页菜单", key, "");
            String item = StringUtils.getField(value, 1, ',');
            String menuType = StringUtils.getField(value, 3, ',');
            menuNames.add(item);
            menuTypes.add(menuType);
        }

        itemCount = tradeConfig.getInt("tra_首页", "cn", 0);
        // filedKeys is a long-lived field rather than a fresh list, so it must be cleared or a
        // second refresh would append a second set of keys.
        filedKeys.clear();

        for (int i = 0; i < itemCount; i++) {
            key = "c" + (i + 1);
            value = tradeConfig.getString("tra_首页", key, "");
            String item = StringUtils.getField(value, 1, ',');
            labelViews.get(i).setText(item);
            String valueStr = StringUtils.getField(value, 3, ',');
            int filedKey = StringUtils.getIntField(valueStr, 1, ':');
            Logger.debug(logTag, "filedKey:" + filedKey);
            filedKeys.add(filedKey);
        }

        showMenuItems();
    }

    private void showMenuItems() {
        // An empty or null menu leaves any rows already in contentLayout untouched.
        if (menuNames == null || menuNames.size() < 1) return;
        contentLayout.removeAllViews();
        int i = 0;
        for (String item : menuNames) {
            View view = LayoutInflater.from(context).inflate(R.layout.ql_item_trade, null);
            // Row ids run 0..n-1 in menu order.
            view.setId(i);
            // With three items, only the row at index 2 hides its divider, so no line follows the
            // last entry.
            if (i == menuNames.size() - 1)
                view.findViewById(R.id.divide).setVisibility(View.GONE);
            TextView nameView = (TextView) view.findViewById(R.id.tv_name);
            nameView.setText(item);
            // Each row's listener receives the row's displayed name rather than its index.
            view.findViewById(R.id.rl_item).setOnClickListener(new TradeStockClickListener(this,item));
            contentLayout.addView(view);
            i++;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        String text;
        // Codes 102 and 106 show msg.obj as text in a tip dialog. A null obj shows "null". Other
        // codes are ignored.
        switch (msg.what) {
            case 100:
                Logger.debug(logTag, "what:" + msg.what + " arg1:" + msg.arg1);
                // arg1 2 fills the figures; the holdings reply (arg1 10) of a refresh asks for
                // them again.
                if (msg.arg1 == 10) {
                    dismissLoading();
                    queryAccountInfo(false);
                } else if (msg.arg1 == 2) {
                    dismissLoading();
                    if (msg.obj instanceof TradeResponse) {
                        TradeResponse response = (TradeResponse) msg.obj;
                        showAccountData(response);
                    }
                }
                break;
            case 102:
            case 106:
                text = msg.obj + "";
                showTipDialog(text);
                break;
        }
    }

    /**
     * 展示资金数据
     */
    private void showAccountData(TradeResponse response) {
        // A detached fragment has no resources for the colour lookups below, so the reply is
        // dropped.
        if (getActivity() == null) return;
        String value;
        int i = 0;
        // The loop counter, not the key, selects the view: 0 total assets, 1 floating profit, 2
        // market value, 3 the available view. Keys beyond the fourth are read and logged only.
        for (Integer filedKey : filedKeys) {
            value = response.getFieldValue(filedKey);
            Logger.debug(logTag, "key:" + filedKey + " value:" + value);
            if (i == 0) {
                totalAssetsView.setText(TextUtils.isEmpty(value) ? "" : value);
            } else if (i == 1) {
                floatingPnlView.setText(TextUtils.isEmpty(value) ? "0.0" : value);
                // Empty or any '-' gives blue, otherwise red. "-12.50" is shown blue and "3.20"
                // red.
                int color = TextUtils.isEmpty(value) || value.contains("-") ? getResources().getColor(R.color.text_blue) : getResources().getColor(R.color.text_red);
                floatingPnlView.setTextColor(color);
            } else if (i == 2) {
                marketValueView.setText(TextUtils.isEmpty(value) ? "" : value);
            } else if (i == 3) {
                // An empty value shows "0.00%", unlike the plain empty text of the other figures.
                availableView.setText(TextUtils.isEmpty(value) ? "0.00%" : value);
                int color = TextUtils.isEmpty(value) || value.contains("-") ? getResources().getColor(R.color.text_blue) : getResources().getColor(R.color.text_red);
                availableView.setTextColor(color);
            }
            i++;
        }

        // Positions come from the same response object, after the header figures are set.
        loadPositions(response);
    }

    /**
     * 读取持仓资金记录
     */
    private void loadPositions(TradeResponse response) {
        if (getActivity() == null) return;
        // Keys are re-read on every reply, so a config change is picked up without keeping stale
        // keys.
        loadPositionKeys();
        positions.clear();
        int recNum = response.getRecordCount();
        Logger.debug(logTag, "recNum:" + recNum);
        for (int i = 0; i < recNum; i++) {
            // Record i is selected first, so the getFieldValue calls that follow read that record.
            // currentStock ends up holding the last record.
            response.moveToRecord(i);
            currentStock = new AccountInfo();
            currentStock.totalAssets = response.getFieldValue(positionKeys.get(0));
            currentStock.floatProfit = response.getFieldValue(positionKeys.get(1));
            currentStock.marketValue = response.getFieldValue(positionKeys.get(2));
            currentStock.withdrawableFunds = response.getFieldValue(positionKeys.get(3));
            currentStock.availableFunds = response.getFieldValue(positionKeys.get(4));
            currentStock.profitLoss = response.getFieldValue(positionKeys.get(5));

            positions.add(currentStock);
        }
    }

    /**
     * Reads the field key of each "tra_股票持仓资金" entry, read as "c1".."c<cn>", into positionKeys.
     */
    private void loadPositionKeys() {
        // tradeConfig is null after refreshAccount, so this fetches the current config when
        // needed.
        if (tradeConfig == null) {
            tradeConfig = app.getTradeCfg();
        }
        String key;
        String value;
        int itemCount = tradeConfig.getInt("tra_股票持仓资金", "cn", 0);
        positionKeys.clear();
        for (int i = 0; i < itemCount; i++) {
            key = "c" + (i + 1);
            value = tradeConfig.getString("tra_股票持仓资金", key, "");
            String valueStr = StringUtils.getField(value, 3, ',');
            int filedKey = StringUtils.getIntField(valueStr, 1, ':');
            Logger.debug(logTag, "filedKey:" + filedKey);
            positionKeys.add(filedKey);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip this; onHiddenChanged refreshes them when shown.
        if (!isHidden())
            refreshAccount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account://切换账户
                Intent intent = new Intent(getActivity(), AccountManageActivity.class);
                intent.putExtra("from_which_page_account", 11);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_trade_buy://买入
                // Stores the first menu item as "hyinfo" before the trade page opens. Buy and sell
                // differ only in app.isPurchase.
                saveAccountInfo();
                app.isPurchase = true;
                app.isMarket = true;
                Intent purIntent = new Intent(getActivity(), SubMainActivity.class);
                purIntent.putExtra("sub_index", 4);
                getActivity().startActivity(purIntent);
                break;
            case R.id.tv_trade_sell://卖出
                saveAccountInfo();
                app.isPurchase = false;
                app.isMarket = true;
                Intent sellIntent = new Intent(getActivity(), SubMainActivity.class);
                sellIntent.putExtra("sub_index", 4);
                getActivity().startActivity(sellIntent);
                break;
            case R.id.btn_stock_out://注销
                // The login flag is cleared and the connection closed before navigation. Without a
                // trade login, the main tab 0 is selected or TradeActivity is finished. Otherwise
                // the parent TradeFragment is switched to tab 0.
                app.isGpLogin = false;
                app.mTradegpNet.disconnect();
                if (!app.isTradeLogin) {
                    if (getActivity() instanceof QLMainActivity) {
                        ((QLMainActivity) getActivity()).selectTab(0);
                    } else if (getActivity() instanceof TradeActivity) {
                        getActivity().finish();
                    }
                } else {
                    if (getParentFragment() instanceof TradeFragment) {
                        ((TradeFragment) getParentFragment()).currentTab = 0;
                        ((TradeFragment) getParentFragment()).switchTab();
                    }
                }
                break;
            case R.id.tv_position://持仓
                //带上持仓数据
                Intent openIntent = new Intent(getActivity(), StockOpenActivity.class);

                Bundle data = new Bundle();
                // Positions go to fixed keys in order: the first as "TradeStock_Stock", the second
                // "_US", the third "_HK". With zero or more than three positions the bundle stays
                // empty.
                if (1 == positions.size()) {
                    data.putSerializable("TradeStock_Stock", positions.get(0));

                } else if (2 == positions.size()) {
                    data.putSerializable("TradeStock_Stock", positions.get(0));
                    data.putSerializable("TradeStock_Stock_US", positions.get(1));
                } else if (3 == positions.size()) {
                    data.putSerializable("TradeStock_Stock", positions.get(0));
                    data.putSerializable("TradeStock_Stock_US", positions.get(1));
                    data.putSerializable("TradeStock_Stock_HK", positions.get(2));
                }
                openIntent.putExtras(data);
                startActivity(openIntent);
                break;
            case R.id.tv_chedan://撤单
                startActivity(new Intent(getActivity(), StockWithdrawActivity.class));
                break;
            case R.id.tv_query://查询
                startActivity(new Intent(getActivity(), StockQueryActivity.class));
                break;
        }
    }

    /**
     * Returns at once without a stock login. Clearing tradeConfig makes loadTradeConfig fetch it
     * again. Config is loaded before the queries in checkMainFunctions so filedKeys is ready when
     * replies arrive. app.gpAccountInfo.loginInfo must be non-null here.
     */
    public void refreshAccount() {
        if (app == null || !app.isGpLogin) return;
        tradeConfig = null;
        if (app.mBrokersInfo != null) {
            // For a broker id of 7 this looks up mipmap "appicon_7". getIdentifier returns 0 when
            // none exists, which falls back to login_icon.
            String name = "appicon_" + app.mBrokersInfo.id;
            int resId = getResources().getIdentifier(name, "mipmap", context.getPackageName());
            Logger.debug(logTag, "imgId:" + resId);
            if (resId == 0) {
                resId = R.mipmap.login_icon;
            }
            iconView.setImageResource(resId);
        }
        loadTradeConfig();
        customerView.setText("欢迎您," + app.gpAccountInfo.loginInfo.customerName);
        accountNumberView.setText("帐号:" + app.gpAccountInfo.loginInfo.fundAccount);
        checkMainFunctions();

    }

    /*首页*/
    private void checkMainFunctions() {
        if (tradeConfig == null) {
            tradeConfig = app.getTradeCfg();
        }
        String key;
        String value;

        int itemCount = tradeConfig.getInt("tra_首页", "funcnum", 0);
        for (int i = 0; i < itemCount; i++) {
            key = "func" + (i + 1);
            value = tradeConfig.getString("tra_首页", key, "");
            int type = StringUtils.getIntField(value, 1, ',');
            int index = StringUtils.getIntField(value, 2, ',');
            Logger.debug(logTag, "mainType:" + type + " childType:" + index);

            if (type == 146 && index == 10) {
                //查询股票持仓
                queryPositionList(false);
            }
            if (type == 146 && index == 2) {
                //查询'股票持仓资金'
                queryAccountInfo(false);
            }
        }
    }

    /**
     * The callback is set before sending so the funds reply comes back through tradeCallback.
     * handleMessage treats it as arg1 2. Credentials come from the stored stock login.
     */
    public void queryAccountInfo(boolean show) {
        if (show) {
            showLoading("请求数据,请稍后...");
        }
        app.mTradegpNet.setCallback(tradeCallback);
        AccountLoginRequest sendBean = new AccountLoginRequest();

        sendBean.fundAccount = app.gpAccountInfo.loginInfo.fundAccount;
        sendBean.password = app.gpAccountInfo.loginInfo.password;
        app.mTradegpNet.requestFunds(sendBean, 0);

        Logger.info(logTag, "send_146_2bean.zjzh:" + sendBean.fundAccount);
    }

    /**
     * Requests the first page of holdings: up to 50 records from start 0, cursor 0. Its reply
     * (arg1 10) leads handleMessage to send a funds query.
     */
    public void queryPositionList(boolean show) {
        if (show) {
            showLoading("请求数据,请稍后...");
        }
        HoldingListRequest request = new HoldingListRequest();
        app.mTradegpNet.setCallback(tradeCallback);
        request.fundAccount = app.gpAccountInfo.loginInfo.fundAccount;
        request.password = app.gpAccountInfo.loginInfo.password;

        request.start = 0;
        request.cursor = 0;
        request.count = 50;
        app.mTradegpNet.requestHoldings(request);
        Logger.warn(logTag, "send_146_10");

    }

    private void saveAccountInfo() {
        //保存第一个菜单项作为当前合约信息
        if (app.mTMenu == null || app.mTMenu.items.size() == 0) {
            // Falls back to the menu cached as JSON under "txbj_menu". The parsed menu replaces
            // app.mTMenu only when it has items, so an empty cached menu is not stored.
            TradeMenu menu = new Gson().fromJson(app.spUtils.getString("txbj_menu"), TradeMenu.class);
            if (menu != null && menu.items.size() > 0) {
                app.mTMenu = menu;
            }
        }
        // Needs a non-empty app.mTMenu at this point. When both sources are empty, nothing is
        // stored.
        if (app.mTMenu == null || app.mTMenu.items.size() == 0) return;
        MenuItem menuItem = app.mTMenu.items.get(0);
        HyInfo tempHy = new HyInfo();
        tempHy.name = menuItem.name;
        tempHy.market = menuItem.market;
        tempHy.code = menuItem.code;
        // HyInfo keeps only name, market and code of the first item, written as JSON under
        // "hyinfo" through PreferenceHelper.
        PreferenceHelper.getInstance(context).putString("hyinfo", new Gson().toJson(tempHy));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshAccount();
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        if (event.getType() == 3 && event.getData() instanceof String
                && TextUtils.equals("DisconnectGPSucceed", (String) event.getData())
                && !isHidden() && getUserVisibleHint()) {
            refreshAccount();
        }
    }
}
