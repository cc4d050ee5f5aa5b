/*
 * Shows the account's exercise positions as a list and reports the chosen row to a parent
 * ExerciseFragment. initData first calls initHeader, which builds the header from trade config
 * section "opt_行权持仓" and records which response columns hold the available quantity, floating
 * profit and exercise profit. Queries go out through the trade net on resume, when the fragment is
 * shown, and after a "DisconnectQQSucceed" event. handleMessage passes the reply to
 * parsePositions, which builds the positions list. refreshList then fills the adapter and reports
 * the selection to the parent. Rows with no exercise profit get quote subscriptions on the quote
 * net, and the click listener shares positions and selectedIndex with the parser.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.activity.BaseActivity;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.app.EventMessage;
import com.sellalia.bean.AccountRequest;
import com.sellalia.bean.OrderItem;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.utils.SafeHandler;
import com.sellalia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行权持仓查询
 */
public class ExercisePositionFragment extends BaseQueryFragment {

    final static String TAG12 = ExercisePositionFragment.class.getSimpleName();

    /**
     * Static, so all instances share it and the latest newInstance call sets it; every query and
     * selection path first checks that it is an ExerciseFragment.
     */
    static BaseFragment parentFragment; //父Fragment
    public List<OrderItem> positions; //持仓列表
    /**
     * Index into positions of the highlighted row; -1 means none, and each parse resets it.
     */
    int selectedIndex = -1;
    /**
     * Row passed in through the activity intent; parsed rows are matched to it by exerciseCode and
     * exerciseMarket.
     */
    private OrderItem selectedItem = null; //选择的持仓

    /**
     * @return A new instance of fragment ExercisePositionFragment.
     */
    public static ExercisePositionFragment newInstance(BaseFragment parentFragment) {
        // The parent is stored before the instance exists because the field is static rather than
        // per instance.
        ExercisePositionFragment.parentFragment = parentFragment;
        return new ExercisePositionFragment();
    }

    /**
     * Receives callbacks from the quote net; subscribeQuotes registers it just before subscribing.
     */
    private SafeHandler quoteListener = new ExercisePositionHandler(this, (BaseActivity) getActivity());
    @Override
    public void initData() {
        super.initData();

        // initHeader must run before any query, because parsePositions reads columnIds and the
        // column id fields it fills.
        initHeader();

        listView.setOnItemClickListener(itemClickListener); //添加监听器
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // If the extra is absent, selectedItem stays null and refreshList selects the first
            // row instead.
            selectedItem = (OrderItem) intent.getSerializableExtra("select_item");
        }
    }

    private void initHeader() {
        tradeCfg = app.getTradeCfg();
        // Entry "cN" is comma-separated: field 1 is the title, and field 3 is colon-separated with
        // the numeric response key first. For example, cn 3 reads c1, c2 and c3: c1 feeds nameView
        // and firstColumnId, while c2 and c3 each get a quarter-width header TextView.
        int cnCount = tradeCfg.getInt("opt_行权持仓", "cn", 0);
        for (int i = 0; i < cnCount; i++) {
            String filed = "c" + (i + 1);
            String filedInfo = tradeCfg.getString("opt_行权持仓", filed, "");

            String name = StringUtils.getField(filedInfo, 1, ',');
            String fieldInfo = StringUtils.getField(filedInfo, 3, ',');
            int filedKey = StringUtils.getIntField(fieldInfo, 1, ':');
            Logger.d(TAG12, "filedKey:" + filedKey);

            if (i != 0) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER);
                textView.setText(name);
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(14);
                groupLayout.addView(textView);

                // This is a substring match, so any title containing "可用" qualifies, and a later
                // match overwrites an earlier one.
                if (name.contains("可用")) {
                    availableColumnId = filedKey;
                }

                if (TextUtils.equals(name, "浮动盈亏")) {
                    floatProfitColumnId = filedKey;
                }

                if (TextUtils.equals(name, "行权盈亏")) {
                    exerciseProfitColumnId = filedKey;
                }

                // Only columns after the first go into columnIds; the first column's value is read
                // separately through firstColumnId.
                columnIds.add(filedKey);
            } else {
                firstColumnId = filedKey;
                nameView.setText(name);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Queries only while logged in to trading.
        if (app.isTradeLogin && parentFragment instanceof ExerciseFragment) {
            queryPositions();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.d(TAG12, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                // Replies are handled only for what 100 with arg1 226 carrying a TradeResponse;
                // everything else is left to the base class.
                if (msg.arg1 == 226 &&
                        msg.obj instanceof TradeResponse) {
                    TradeResponse response = (TradeResponse) msg.obj;
                    parsePositions(response);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询行权持仓
     */
    private void queryPositions() {
        // Registers tradeCallback on the trade net before sending, so the reply goes to that
        // handler.
        app.mTradeqqNet.setHandler(tradeCallback);
        AccountRequest request = new AccountRequest();
        request.o = app.qqAccountInfo.account.fundAccount;
        request.p = app.qqAccountInfo.account.password;
        app.mTradeqqNet.queryExercisePositions(request);
    }

    /**
     * 解析持仓数据
     */
    private void parsePositions(TradeResponse response) {
        // A reply that arrives after the fragment is detached is dropped.
        if (getActivity() == null) {
            return;
        }
        selectedIndex = -1;
        // A new list replaces the old one on each reply, so rows never accumulate across queries.
        positions = new ArrayList<OrderItem>();
        List<StockQuote> stockQuotes = new ArrayList<StockQuote>();
        int count = response.getRecordCount();
        for (int i = 0; i < count; i++) {
            response.moveTo(i);
            OrderItem item = new OrderItem();
            item.values.clear();
            for (int key : columnIds) {
                // Only the column values and the names are trimmed; the other fields are stored
                // exactly as returned.
                item.values.put(key, response.getString(key).trim());
            }

            item.exercisableQty = response.getString(availableColumnId);
            item.exerciseFloatProfit = response.getString(floatProfitColumnId);
            item.contractName = item.exerciseName = response.getString(firstColumnId).trim();

            item.exercisePnl = response.getString(exerciseProfitColumnId); //行权盈亏

            // 筛选信息
            item.exerciseCode = response.getString(20); //20证券代码
            item.exerciseOptionType = response.getString(23);
            item.exercisableToday = response.getString(24); //24当日可行权
            item.exerciseUnit = response.getInt(26); //26合同单位
            item.holderAccount = response.getString(5);
            item.exerciseMarket = response.getInt(7); //7市场代码

            // underlyingCode and underlyingPrice both come from key 50; if the parse fails,
            // underlyingPrice is left unchanged.
            String bgdm = item.underlyingCode = response.getString(50);
            try {
                item.underlyingPrice = Float.parseFloat(bgdm);
            } catch (Exception e) {
            }

            // Key 48 is preferred and key 40 is used when it is empty; if neither parses,
            // strikePrice is left unchanged.
            String strike = response.getString(48);
            try {
                if (TextUtils.isEmpty(strike)) {
                    strike = response.getString(40);
                }
                item.strikePrice = Float.parseFloat(strike);//行权价
            } catch (Exception e) {
            }

            // If getInt throws, the string is parsed as a float, so "12" gives 12.0; if that also
            // fails, daysLeft becomes 0.
            try {
                item.daysLeft = response.getInt(31);
            } catch (Exception e) {
                String dateStr = response.getString(31);
                try {
                    item.daysLeft = Float.parseFloat(dateStr);
                } catch (Exception exception) {
                    item.daysLeft = 0;
                }
            }

            if (null != selectedItem) {
                // If several rows match, the last one's index is kept, though every match is
                // flagged selected.
                if (TextUtils.equals(selectedItem.exerciseCode, item.exerciseCode) && selectedItem.exerciseMarket == item.exerciseMarket) {
                    item.selected = true;
                    selectedIndex = i;
                }
            }

            this.positions.add(item);
            // Quotes are subscribed only for rows whose exercise profit came back empty; the
            // market byte is 18 when exerciseMarket is 1 and 19 otherwise.
            if (TextUtils.isEmpty(item.exercisePnl)) {
                StockQuote quote = new StockQuote();
                quote.code = item.exerciseCode;
                quote.market = (byte) (item.exerciseMarket == 1 ? 18 : 19);

                stockQuotes.add(quote);
            }
        }
        // The list is shown before quotes are subscribed, and only if at least one row needs a
        // quote.
        refreshList();

        if (stockQuotes.size() > 0) {
            subscribeQuotes(stockQuotes);
        }
    }

    private void subscribeQuotes(List<StockQuote> stockQuotes) {
        // Points the quote net at quoteListener, then subscribes every collected code with the
        // five listed field ids.
        app.mHqNet.setHandler(quoteListener);
        List<Integer> wts = new ArrayList<Integer>();
        wts.add(9);
        wts.add(10);
        wts.add(19);
        wts.add(170);
        wts.add(188);
        QuoteSubscriber.subscribe(app.mHqNet, stockQuotes, wts);

    }

    private void refreshList() {
        if (getActivity() == null) {
            return;
        }
        // With an intent row the parent receives that same object, not the freshly parsed match.
        // If nothing matched, selectedIndex stays -1 and no row is flagged.
        if (positions.size() > 0 && parentFragment instanceof ExerciseFragment) {
            if (null != selectedItem) {
                ((ExerciseFragment) parentFragment).setSelectedPosition(selectedItem);
            }else{
                ((ExerciseFragment) parentFragment).setSelectedPosition(positions.get(0)); //设置第一个选中
                positions.get(0).selected = true;
                selectedIndex = 0;
            }
        }
        // The adapter is updated even when the list is empty or the parent is not an
        // ExerciseFragment.
        adapter.setData(positions);
    }

    /**
     * 监听事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the row that is already selected does nothing. For example, with
            // selectedIndex 2 a tap on row 5 unflags row 2, flags row 5 and sends it to the
            // parent.
            if (selectedIndex == position) {
                return;
            }
            if (selectedIndex != -1) {
                positions.get(selectedIndex).selected = false;
            }
            selectedIndex = position;
            // Without an ExerciseFragment parent the index still moves, but no row is flagged.
            if (parentFragment instanceof ExerciseFragment) {
                positions.get(selectedIndex).selected = true;
                ((ExerciseFragment) parentFragment).setSelectedPosition(positions.get(selectedIndex));
            }
            adapter.setData(positions);
        }
    };

    @Override
    public void bindRow(ViewHolder holder, OrderItem item) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Logger.d(TAG12, "hidden:" + hidden + "");
        // The query repeats every time the fragment becomes visible under an ExerciseFragment
        // parent.
        if (!hidden && parentFragment instanceof ExerciseFragment) {
            queryPositions();
        }
    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);

        // Only a type 3 event whose data is exactly "DisconnectQQSucceed" triggers a re-query, and
        // only while logged in, visible and resumed.
        if (message.getType() == 3 && message.getData() instanceof String &&
                TextUtils.equals("DisconnectQQSucceed", (String) message.getData())) {
            if (app.isTradeLogin && parentFragment instanceof ExerciseFragment && !isHidden() && isResumed) {
                queryPositions();
            }
        }
    }

}
