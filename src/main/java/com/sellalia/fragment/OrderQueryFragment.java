/*
 * Shows one of three order query lists, chosen by the integer "query_child_type" argument (221,
 * 224 or 225), and builds its columns from the trade config section named "f_" plus that number.
 * initData builds the header from config. onResume, onHiddenChanged and a reconnect event each
 * start a query through app.mTradeqqNet, with this fragment's tradeCallback receiving the reply.
 * Type 225 sends a date-range history query and the other types send a typed order query.
 * handleMessage then swaps the loading layout for the list and turns the TradeResponse into
 * OrderItem rows. All registered LinkageHScrollViews share one horizontal scroll position.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.OrderQueryAdapter;
import com.sellalia.app.EventMessage;
import com.sellalia.bean.HistoryQueryRequest;
import com.sellalia.bean.OrderItem;
import com.sellalia.bean.PositionQueryRequest;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.HScrollListener;
import com.sellalia.view.LinkageHScrollView;

import java.util.ArrayList;
import java.util.List;

public class OrderQueryFragment extends BaseFragment implements HScrollListener {
    private static final String TAG15 = OrderQueryFragment.class.getSimpleName();

    /**
     * Set once in initData from the arguments. It picks the config section and decides whether a
     * refresh uses the date query (225) or the typed query.
     */
    private int queryChildType;

    private TextView nameView;
    private LinkageHScrollView headerScrollView;
    private LinearLayout groupLayout;
    private ListView queryListView;
    protected ProgressBar progressBar;
    protected TextView resultView;
    /**
     * Response field key of the first configured column, which is shown in the fixed nameView
     * rather than in the scrolling group.
     */
    private int nameKey;

    /**
     * Every scroll view passed to bindScrollView; onScrollChanged copies a scroll from any one of
     * them to all the others.
     */
    protected List<LinkageHScrollView> scrollViews = new ArrayList<>();

    private RelativeLayout bufferLayout;
    /**
     * Response field keys for columns 2 onward, in config order; fillRecords reads each row by
     * these keys and the adapter receives the same list.
     */
    private List<Integer> columnKeys = new ArrayList<>();

    private int dividerColor;
    private static OrderOptionsFragment optionsFragment;

    /**
     * Besides setting the arguments, this stores optionFragment in a static field that every
     * instance of this class shares, so the latest call's value is the one held.
     */
    public static OrderQueryFragment newInstance(OrderOptionsFragment optionFragment, Bundle bundle) {
        OrderQueryFragment fragment = new OrderQueryFragment();
        fragment.setArguments(bundle);
        optionsFragment = optionFragment;
        return fragment;
    }

    public static OrderQueryFragment newInstance(Bundle bundle) {
        OrderQueryFragment fragment = new OrderQueryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ql_fragment_order_query, container, false);
    }

    @Override
    public void initViews() {
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        nameView.setBackgroundColor(dividerColor);

        headerScrollView = (LinkageHScrollView) rootView.findViewById(R.id.lhsv);
        // Registering the header puts it in the linked group that onScrollChanged keeps aligned.
        bindScrollView(headerScrollView);

        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        queryListView = (ListView) rootView.findViewById(R.id.lv_query);
        bufferLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buffer);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        resultView = (TextView) rootView.findViewById(R.id.tv_result);
    }

    @Override
    public void initData() {
        // getArguments() must be non-null here. A type other than 221, 224 or 225 adds no columns,
        // which leaves columnKeys empty and nameKey at 0.
        queryChildType = getArguments().getInt("query_child_type");

        switch (queryChildType) {
            case 221:
                addColumns("f_221");
                break;
            case 224:
                addColumns("f_224");
                break;
            case 225:
                addColumns("f_225");
                break;
        }
    }

    /**
     * Reads the column count from key "cn" of the section, then each column description from keys
     * "c1", "c2" and so on. From each comma-separated description it takes the field at position 1
     * as the label, and the field at position 3, split on ':', as the numeric response key. For
     * example cn=4 gives one name column plus three header TextViews and three new entries in
     * columnKeys. A missing "cn" defaults to 0, so no columns are added.
     */
    private void addColumns(String section) {
        tradeCfg = app.getTradeCfg();
        int columnCount = tradeCfg.getInt(section, "cn", 0);
        for (int i = 0; i < columnCount; i++) {
            String nameKey = "c" + (i + 1);
            String columnInfo = tradeCfg.getString(section, nameKey, "");
            String columnName = StringUtils.getField(columnInfo, 1, ',');
            String strFieldKey = StringUtils.getField(columnInfo, 3, ',');
            int fieldKey = StringUtils.getIntField(strFieldKey, 1, ':');
            Logger.d(TAG15, "filedKey:" + fieldKey);

            // The first column stays fixed on the left; only later columns go into the
            // horizontally scrolling groupLayout.
            if (i == 0) {
                this.nameKey = fieldKey;
                nameView.setText(columnName);
            } else {
                TextView textView = new TextView(context);
                // Each scrolling column is a fifth of screenWidth wide and fills the group's
                // height.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER);
                textView.setText(columnName);
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(14);
                textView.setBackgroundColor(dividerColor);
                groupLayout.addView(textView);
                columnKeys.add(fieldKey);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries only while logged in and visible; type 225 reads its date range from the
        // "startdate" and "enddate" arguments.
        if (app.isTradeLogin && !isHidden()) {
            if (queryChildType == 225) {
                String startDate = getArguments().getString("startdate");
                String endDate = getArguments().getString("enddate");
                queryByDate(startDate, endDate);
            } else {
                queryByType(queryChildType);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.d(TAG15, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            // A reply with what 100 but an arg1 outside these three codes is ignored entirely, so
            // the loading layout stays shown.
            case 100:
                if (msg.arg1 == 221
                        || msg.arg1 == 224
                        || msg.arg1 == 225) {
                    bufferLayout.setVisibility(View.GONE);
                    queryListView.setVisibility(View.VISIBLE);

                    if (msg.obj instanceof TradeResponse) {
                        fillRecords((TradeResponse) msg.obj);
                    }
                }
                break;
            // Unlike case 100, this case checks no arg1, so any 102 message ends the loading state
            // and shows the list with whatever adapter it already had.
            case 102:
                bufferLayout.setVisibility(View.GONE);
                queryListView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    public void bindScrollView(LinkageHScrollView scrollView) {
        scrollView.setOnScrollViewListener(this);
        scrollViews.add(scrollView);
    }

    /**
     * Copies the new left and top offsets from the view that moved to every other registered view,
     * which keeps the header and rows aligned. The source view is skipped because it is already at
     * that position.
     */
    @Override
    public void onScrollChanged(LinkageHScrollView scrollView, int l, int t,int oldl, int oldt) {
        for (LinkageHScrollView view : scrollViews) {
            if (scrollView != view) {
                view.scrollTo(l, t);
            }
        }
    }

    /**
     * Shows the loading layout and hides the list until handleMessage gets the reply. The callback
     * is set before sending so the reply reaches this fragment's tradeCallback.
     */
    public void queryByType(int queryType) {
        bufferLayout.setVisibility(View.VISIBLE);
        queryListView.setVisibility(View.GONE);

        app.mTradeqqNet.setCallback(tradeCallback);
        PositionQueryRequest request = new PositionQueryRequest();
        request.accountId = app.qqAccountInfo.basicInfo.accountId;
        request.password = app.qqAccountInfo.basicInfo.password;
        app.mTradeqqNet.queryOrders(request, queryType);
    }

    /**
     * Same flow as queryByType, but sends a HistoryQueryRequest that carries the given start and
     * end dates.
     */
    public void queryByDate(String startDate, String endDate) {
        bufferLayout.setVisibility(View.VISIBLE);
        queryListView.setVisibility(View.GONE);

        Logger.d(TAG15, "startDate:" + startDate + " endDate:" + endDate);
        app.mTradeqqNet.setCallback(tradeCallback);
        HistoryQueryRequest request = new HistoryQueryRequest();
        request.accountId = app.qqAccountInfo.basicInfo.accountId;
        request.password = app.qqAccountInfo.basicInfo.password;
        request.startDate = startDate;
        request.endDate = endDate;
        app.mTradeqqNet.queryHistory(request);
    }

    /**
     * 填充查询结果列表
     */
    private void fillRecords(TradeResponse response) {
        // A reply that arrives after the fragment has detached is dropped, because the adapter
        // needs the activity.
        if (getActivity() != null) {
            List<OrderItem> items = new ArrayList<>();
            int recNum = response.getRecordCount();
            for (int i = 0; i < recNum; i++) {
                // moveToRecord selects the current row; the getString calls that follow read from
                // it.
                response.moveToRecord(i);
                OrderItem orderItem = new OrderItem();
                // The name value is stored untrimmed, while every column value is trimmed.
                orderItem.name = response.getString(nameKey);

                for (int key : columnKeys) {
                    orderItem.fields.put(key, response.getString(key).trim());
                }
                items.add(orderItem);
            }

            // A new adapter replaces the previous one on every reply, so the list shows only the
            // latest result.
            OrderQueryAdapter adapter = new OrderQueryAdapter(getActivity(), screenWidth, columnKeys, this);
            queryListView.setAdapter(adapter);
            adapter.setItems(items);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Repeats the same query choice as onResume whenever the fragment becomes visible while
        // logged in.
        if (app.isTradeLogin && !isHidden()) {
            if (queryChildType == 225) {
                String startDate = getArguments().getString("startdate");
                String endDate = getArguments().getString("enddate");
                queryByDate(startDate, endDate);
            } else {
                queryByType(queryChildType);
            }
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        switch (event.getType()) {
            case 3:
                // After a "DisconnectQQSucceed" event the query is repeated only if logged in,
                // visible and resumed. A hidden or paused fragment instead queries later from
                // onResume or onHiddenChanged.
                if (event.getData() instanceof String && TextUtils.equals("DisconnectQQSucceed", (String) event.getData())) {
                    if (app.isTradeLogin && !isHidden() && isResumed) {
                        if (queryChildType == 225) {
                            String startDate = getArguments().getString("startdate");
                            String endDate = getArguments().getString("enddate");
                            queryByDate(startDate, endDate);
                        } else {
                            queryByType(queryChildType);
                        }
                    }
                }
                break;
        }
    }
}
