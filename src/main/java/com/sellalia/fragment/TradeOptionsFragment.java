/*
 * Shows the options account home page: the customer name and fund account, up to four fund
 * figures, and a menu of functions, all laid out from the trade configuration. initViews collects
 * the views, and initData reads section "opt_首页" into the parallel lists fundLabels and fundKeys
 * and builds menu rows from "opt_期权首页菜单". initData indexes labelViews, so it depends on initViews
 * having run first. Whenever the fragment becomes visible, refresh sends an account query over
 * app.mTradeqqNet. A 100/217 reply reaching handleMessage is then drawn by showFunds, which reads
 * each configured key from the response.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.activity.AccountManageActivity;
import com.sellalia.activity.OptionsCancelActivity;
import com.sellalia.activity.OptionsOpenActivity;
import com.sellalia.activity.OptionsQueryActivity;
import com.sellalia.bean.AccountRequest;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 期权账户首页：客户与资金账号、资金概要（opt_首页，146/217）、持仓/撤单/查询入口和功能菜单（opt_期权首页菜单）。
 */
public class TradeOptionsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = TradeOptionsFragment.class.getSimpleName();

    private TextView customerView;
    private TextView accountView;
    /**
     * Slot i pairs labelViews[i] with valueViews[i], so both lists always hold four views in the
     * same order.
     */
    private final List<TextView> labelViews = new ArrayList<>();
    private final List<TextView> valueViews = new ArrayList<>();
    /**
     * Parallel lists with one entry per configured fund item, indexed like the view slots;
     * showFunds walks fundKeys and uses fundLabels to decide formatting.
     */
    private final List<String> fundLabels = new ArrayList<>();
    private final List<Integer> fundKeys = new ArrayList<>();
    private LinearLayout menuLayout;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ql_fragment_trade_options, container, false);
    }

    @Override
    public void initViews() {
        customerView = (TextView) rootView.findViewById(R.id.tv_customer);
        accountView = (TextView) rootView.findViewById(R.id.tv_khh);
        // The two arrays pair by index, so the label view at position i describes the value view
        // at the same position.
        int[] labels = {R.id.tv_label, R.id.tv_label2, R.id.tv_label3, R.id.tv_label4};
        int[] values = {R.id.tv_zzc, R.id.tv_kyzj, R.id.tv_fdyk, R.id.tv_fxd};
        for (int i = 0; i < labels.length; i++) {
            labelViews.add((TextView) rootView.findViewById(labels[i]));
            valueViews.add((TextView) rootView.findViewById(values[i]));
        }
        rootView.findViewById(R.id.tv_account).setOnClickListener(this);
        rootView.findViewById(R.id.tv_position).setOnClickListener(this);
        rootView.findViewById(R.id.tv_chedan).setOnClickListener(this);
        rootView.findViewById(R.id.tv_query).setOnClickListener(this);
        menuLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
    }

    @Override
    public void initData() {
        tradeCfg = app.getTradeCfg();
        // The configured count is capped at the four view slots: with cn=6 only c1..c4 are shown,
        // and with cn missing nothing is shown.
        int count = Math.min(tradeCfg.getInt("opt_首页", "cn", 0), labelViews.size());
        for (int i = 0; i < count; i++) {
            // Each entry cN is split on ','. Field 1 is the label, and the first ':'-separated
            // part of field 3 is the integer field key looked up in the reply.
            String value = tradeCfg.getString("opt_首页", "c" + (i + 1), "");
            String label = StringUtils.getField(value, 1, ',');
            fundLabels.add(label);
            fundKeys.add(StringUtils.getIntField(StringUtils.getField(value, 3, ','), 1, ':'));
            labelViews.get(i).setText(label);
        }
        int menuCount = tradeCfg.getInt("opt_期权首页菜单", "cn", 0);
        for (int i = 0; i < menuCount; i++) {
            String name = StringUtils.getField(tradeCfg.getString("opt_期权首页菜单", "c" + (i + 1), ""), 1, ',');
            View row = LayoutInflater.from(context).inflate(R.layout.ql_item_trade, menuLayout, false);
            // The last row hides its divider so the menu does not end with a line.
            if (i == menuCount - 1) {
                row.findViewById(R.id.divide).setVisibility(View.GONE);
            }
            ((TextView) row.findViewById(R.id.tv_name)).setText(name);
            // The menu name is handed to the click listener together with this fragment, so a row
            // is dispatched by its configured name.
            row.findViewById(R.id.rl_item).setOnClickListener(new TradeOptionsClickListener(this, name));
            menuLayout.addView(row);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is skipped here; onHiddenChanged refreshes it when it is shown again.
        if (!isHidden()) {
            refresh(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh(false);
        }
    }

    /**
     * 刷新账户资金；未登录期权账户时不做任何事
     */
    public void refresh(boolean showLoading) {
        // Does nothing before login or before the view exists, because the account info and the
        // views below would not be ready.
        if (app == null || !app.isTradeLogin || rootView == null) return;
        customerView.setText("欢迎您," + app.qqAccountInfo.basicInfo.customerName);
        accountView.setText("帐号:" + app.qqAccountInfo.basicInfo.fundAccount);
        if (showLoading) {
            showLoading("请求数据,请稍后...");
        }
        // The callback is set on the app-wide options connection before each query so that the
        // reply comes back to this fragment.
        app.mTradeqqNet.setCallback(tradeCallback);
        AccountRequest request = new AccountRequest();
        request.account = app.qqAccountInfo.basicInfo.fundAccount;
        request.password = app.qqAccountInfo.basicInfo.password;
        app.mTradeqqNet.queryAccount(request);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only reply 100 with arg1 217 and a TradeResponse payload is drawn; all other messages
        // are ignored.
        if (msg.what == 100 && msg.arg1 == 217 && msg.obj instanceof TradeResponse) {
            showFunds((TradeResponse) msg.obj);
        }
    }

    private void showFunds(TradeResponse response) {
        // A detached fragment has no resources for colours, so the reply is dropped.
        if (getActivity() == null) return;
        // Reads the figures from the first record of the reply.
        response.moveToFirst();
        for (int i = 0; i < fundKeys.size(); i++) {
            String value = response.getString(fundKeys.get(i));
            Logger.debug(TAG, "key:" + fundKeys.get(i) + " value:" + value);
            // 风险度以小数给出时按百分比显示，0.35 显示为 35.0%
            if (fundLabels.get(i).contains("风险度") && !value.contains("%")) {
                try {
                    // An unparsable value, including an empty one, keeps its raw text and the
                    // error is only logged.
                    value = Float.parseFloat(value) * 100 + "%";
                } catch (NumberFormatException e) {
                    Logger.error(TAG, e.toString());
                }
            }
            // An empty value is shown as "0.0".
            valueViews.get(i).setText(TextUtils.isEmpty(value) ? "0.0" : value);
            if (fundLabels.get(i).contains("盈亏")) {
                // For profit/loss items, any value containing '-' is blue and every other value is
                // red; an empty value counts as red.
                valueViews.get(i).setTextColor(getResources().getColor(value.contains("-") ? R.color.text_blue : R.color.text_red));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each entry button opens its own screen; any other view id is ignored.
        switch (v.getId()) {
            case R.id.tv_account:// 切换账户：期权账户列表（不带股票页的 11）
                startActivity(new Intent(getActivity(), AccountManageActivity.class));
                break;
            case R.id.tv_position:// 持仓
                startActivity(new Intent(getActivity(), OptionsOpenActivity.class));
                break;
            case R.id.tv_chedan:// 撤单
                startActivity(new Intent(getActivity(), OptionsCancelActivity.class));
                break;
            case R.id.tv_query:// 查询
                startActivity(new Intent(getActivity(), OptionsQueryActivity.class));
                break;
        }
    }
}
