/*
 * Lets the user browse all option contracts, filtered by a menu entry and an expiry bucket.
 * initData restores the trade menu from cached JSON when memory has none, builds the picker list
 * with a leading "全部" entry, shows the current choices and asks the quote server for the code
 * table. SelectStock and showDatePicker open popups whose pick listeners receive this fragment.
 * requestContracts sends a ContractQuery built from marketType, dateType and selectedMenu, and
 * handleMessage passes the returned quotes to the adapter.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.bean.ContractQuery;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.QuoteListResult;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.TradeMenu;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.ColumnTitles;
import com.sellalia.utils.Logger;
import com.sellalia.view.OptionSelectPopup;
import com.sellalia.view.PopupWindowHelper;

import java.util.ArrayList;
import java.util.List;

public class ChooseAllContractFragment extends BaseFragment {

    private final static String TAG6 = ChooseAllContractFragment.class.getSimpleName();

    private LinearLayout rootLayout;

    private TextView marketView;
    TextView stockView;
    TextView dateView;
    TextView subscribeView;
    TextView putView;

    private ListView listView;

    AbstractHolderAdapter<StockQuote> adapter;

    private List<MenuItem> menuItems = new ArrayList<>();

    /**
     * Both go straight into each ContractQuery; dateType 0 makes the first date label "当月".
     */
    byte marketType = 0;
    byte dateType = (byte) 0;

    MenuItem selectedMenu;

    /**
     * Built at construction with this fragment, so they are ready before initViews attaches them.
     */
    private View.OnClickListener clickListener = new ChooseAllClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ChooseAllItemClickListener(this);

    public static ChooseAllContractFragment newInstance() {
        ChooseAllContractFragment fragment = new ChooseAllContractFragment();
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ql_fragment_choose_all_contract, container, false);
        return view;
    }

    @Override
    public void initViews() {
        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);

        rootView.findViewById(R.id.rl_market).setOnClickListener(clickListener);
        rootView.findViewById(R.id.rl_stock).setOnClickListener(clickListener);
        rootView.findViewById(R.id.rl_date).setOnClickListener(clickListener);

        marketView = (TextView) rootView.findViewById(R.id.tv_market);
        stockView = (TextView) rootView.findViewById(R.id.tv_stock);
        dateView = (TextView) rootView.findViewById(R.id.tv_date);

        subscribeView = (TextView) rootView.findViewById(R.id.tv_subscribe);
        subscribeView.setSelected(true);
        subscribeView.setOnClickListener(clickListener);

        putView = (TextView) rootView.findViewById(R.id.tv_put);
        putView.setOnClickListener(clickListener);

        listView = (ListView) rootView.findViewById(R.id.listview);
    }

    @Override
    public void initData() {
        // Both popup helpers are prepared here; SelectStock and showDatePicker call release before
        // creating a new popup.
        PopupWindowHelper.prepare(true);
        OptionSelectPopup.prepare(true);

        // 内存中没有菜单时，从本地缓存读取
        if (app.mTMenu == null || app.mTMenu.items.size() == 0) {
            // Falls back to the menu saved as JSON under "txbj_menu"; the parsed menu is kept only
            // if it has items, and otherwise app.mTMenu stays as it was.
            TradeMenu menu = new Gson().fromJson(app.spUtils.getString("txbj_menu"), TradeMenu.class);
            if (menu != null && menu.items.size() > 0) {
                app.mTMenu = menu;
            }
        }

        // Cleared before rebuilding, so repeated initData calls do not duplicate entries.
        menuItems.clear();

        // This synthetic "全部" entry is always first and selected by default; its b of 0 and empty
        // code are sent as menuId and menuCode.
        MenuItem item = new MenuItem();
        item.name = "全部";
        item.code = "";
        item.b = 0;
        menuItems.add(item);
        selectedMenu = item;

        // The menu entries follow the "全部" entry in their stored order.
        for (MenuItem menuItem : app.mTMenu.items) {
            menuItems.add(menuItem);
        }

        stockView.setText(selectedMenu.name);
        String date = "";
        // dateType values -1 to 3 map to the labels below; any other value leaves the label empty.
        switch (dateType) {
            case -1:
                date = "全部";
                break;
            case 0:
                date = "当月";
                break;
            case 1:
                date = "下月";
                break;
            case 2:
                date = "下季";
                break;
            case 3:
                date = "隔季";
                break;
            default:
                break;
        }
        dateView.setText(date);

        // The adapter must exist before requestContracts, because handleMessage passes the reply
        // to it.
        setupAdapter();
        requestContracts();
    }

    private void setupAdapter() {
        adapter = new ChooseAllContractAdapter(this, getActivity(), R.layout.ql_item_textview);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Only replies with arg1 28 that carry a QuoteListResult replace the list; every
                // other message is ignored.
                if (msg.arg1 == 28) {//合约
                    if (msg.obj instanceof QuoteListResult) {
                        QuoteListResult result = (QuoteListResult) msg.obj;
                        adapter.setData(result.quotes);
                    }
                }
                break;
        }
    }

    // 选择股
    final void SelectStock() {
        // With no entries there is nothing to pick, so no popup opens; initData always adds at
        // least the "全部" entry.
        if (menuItems.size() == 0) {
            return;
        }
        PopupWindowHelper.release();
        PopupWindowHelper popupWindowHelper = PopupWindowHelper.create(getActivity(), menuItems);
        // The popup is given the current choice's name.
        popupWindowHelper.setSelectedName(selectedMenu.name);
        popupWindowHelper.setOnPickListener(new ContractPickListener(this));
        popupWindowHelper.show(rootLayout);
    }

    /**
     * 显示日期选择器
     */
    final void showDatePicker() {
        OptionSelectPopup.release();
        OptionSelectPopup optionSelectPopup = OptionSelectPopup.create(getActivity());
        // dateType is shifted by one, so -1 maps to selection 0 and 3 to selection 4, matching the
        // -1..3 range used for the label.
        optionSelectPopup.setSelection(dateType + 1);
        optionSelectPopup.setOnPickListener(new OptionSelectListener(this));
        optionSelectPopup.show(rootLayout);
    }

    // 请求合约信息
    final void requestContracts() {
        ContractQuery item = new ContractQuery();
        // No filter and no row limit (-1 each); sorting uses the field index that ColumnTitles
        // returns for 188, with order 0.
        item.filterType = -1;
        item.filterValue = -1;

        item.sortField = (byte) ColumnTitles.toFieldIndex(188, true);
        item.requestType = 1;
        item.sortOrder = 0;
        item.limit = -1;

        item.market = marketType;
        item.dateType = dateType;
        item.menuId = selectedMenu.b;
        item.menuCode = selectedMenu.code;

        Logger.debug(TAG6, item.toString());
        // The callback is set on the shared quote connection before the request, so the reply
        // comes back through this fragment's tradeCallback.
        app.mHqNet.setCallback(tradeCallback);
        QuoteSubscriber.requestCodeTable(app.mHqNet, item, new ArrayList());
    }
}
