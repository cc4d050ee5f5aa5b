/*
 * Shows transfer records in a table whose header scrolls horizontally together with the rows.
 * Column titles and ids come from one of two config sections, chosen by the isBank argument, and
 * initData builds one header cell per column. BankQueryAdapter receives the column ids and this
 * fragment as its scroll listener. Every LinkageHScrollView registered through addScrollView is
 * kept at the same offset by onScrollChanged, and refreshData replaces the rows once the view
 * exists.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.BankQueryAdapter;
import com.sellalia.bean.BankDetail;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;
import com.sellalia.view.HScrollListener;
import com.sellalia.view.LinkageHScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账查询
 */
public class BankQueryFragment extends BaseFragment implements HScrollListener {

    private static final String TAG5 = BankQueryFragment.class.getSimpleName();
    protected List<LinkageHScrollView> scrollViews = new ArrayList<>();
    private TradeConfig tradeCfg2 = null;
    private List<String> titles; // 标题名称
    private List<Integer> columnIds; // 标题id
    private List<Integer> columnIdList = new ArrayList<>();
    private List<BankDetail> bankList; // 结果列表
    private boolean isBank = true; // 映射数据表来自银行还是证券

    private LinkageHScrollView scrollView;
    private LinearLayout groupLayout;
    private View bankItemView;
    private ListView listView;
    private BankQueryAdapter adapter;

    private int dividerColor;
    private int textColor;

    public static BankQueryFragment newInstance(Bundle bundle, List<BankDetail> bankList) {
        BankQueryFragment fragment = new BankQueryFragment();
        fragment.setArguments(bundle);
        // The list is kept on the fragment, not in the arguments Bundle, so only isBank travels
        // through setArguments.
        fragment.bankList = bankList;
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ql_fragment_bank_query, container, false);
        return rootView;
    }

    @Override
    public void initViews() {
        // Colors are read before initData, which BaseFragment calls after initViews and which
        // styles every header cell with both.
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);

        rootView.findViewById(R.id.tv_name).setBackgroundColor(dividerColor);

        scrollView = (LinkageHScrollView) rootView.findViewById(R.id.lhsv);
        addScrollView(scrollView);
        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        listView = (ListView) rootView.findViewById(R.id.lv_query);
        bankItemView = rootView.findViewById(R.id.view_bank_list_item);
    }

    @Override
    public void initData() {
        // Config must load first so titles and columnIdList are filled before the header cells and
        // the adapter use them.
        loadColumnConfig();

        bankItemView.setVisibility(View.VISIBLE);

        for(int i = 0; i < columnIdList.size(); i++) {
            TextView tv_filed = new TextView(context);
            // Each cell is a fifth of the screen wide, so the four configured columns together
            // take four fifths of it.
            tv_filed.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT));
            tv_filed.setGravity(Gravity.CENTER);
            tv_filed.setText(titles.get(i));
            tv_filed.setTextColor(textColor);
            tv_filed.setPadding(0, 15, 0, 15);
            tv_filed.setTextSize(16);
            tv_filed.setBackgroundColor(dividerColor);

            groupLayout.addView(tv_filed);
        }

        adapter = new BankQueryAdapter(getActivity(), screenWidth, columnIdList, this);
        listView.setAdapter(adapter);
        // Rows are set only when newInstance received a list; otherwise the table stays empty
        // until refreshData.
        if (bankList != null) {
            adapter.setItems(bankList);
        }
    }

    /**
     * 加载转账查询字段配置
     */
    private void loadColumnConfig() {
        if(tradeCfg2 == null) {
            tradeCfg2 = app.getTradeCfg();
        }
        if(getArguments() != null) {
            // Bundle.getBoolean returns false for a missing key, so arguments without isBank
            // switch to the 银证转账 section; with no arguments at all isBank stays true.
            isBank = getArguments().getBoolean("isBank");
        }
        titles = new ArrayList<>();
        columnIds = new ArrayList<>();
        columnIdList.clear();
        // i runs from 1 to 4, reading keys c2 to c5; c1 is never read, so exactly four columns are
        // built.
        for(int i = 1; i <5; i++){
            String fildKey = "c" + (i + 1);
            String fildTitle;
            if (isBank) {
                fildTitle = tradeCfg2.readString("opt_银衍转账", fildKey, "");
            } else {
                fildTitle = tradeCfg2.readString("tra_银证转账", fildKey, "");
            }
            String str_name = StringUtils.getField(fildTitle, 1, ',');
            String filedtype = StringUtils.getField(fildTitle, 3, ',');
            int intkey = StringUtils.getIntField(filedtype, 1, ':');
            titles.add(str_name);
            columnIdList.add(intkey);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public void addScrollView(LinkageHScrollView view) {
        view.setOnScrollViewListener(this);
        scrollViews.add(view);
    }

    @Override
    public void onScrollChanged(LinkageHScrollView scrollView, int x, int y, int oldX, int oldY) {
        for (LinkageHScrollView scroller : scrollViews) {
            // The view that scrolled is skipped; every other registered view is moved to the same
            // x and y.
            if (scrollView != scroller) {
                scroller.scrollTo(x, y);
            }
        }
    }

    /**
     * adapter is created only in initData, so this must be called after the view has been created.
     */
    public void refreshData(List<BankDetail> bankList) {
        adapter.setItems(bankList);
    }

}
