/*
 * Shows exercise-assignment history for a range chosen with the sort radio group, with columns
 * read from the "lsxqbzp" section of the trade ini file. initData stores the column list twice: in
 * columnIds in config order, and in columnNames as a map from field id to title. It then builds
 * the header and checks the first radio button so the group's listener receives the initial
 * choice. requestHistory sends the query with a start and end date, and the reply reaches
 * handleMessage and parseHistoryList. bindRow fills one cell per id in columnIds.
 */
package com.sellalia.fragment;

import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.HistoryQueryRequest;
import com.sellalia.bean.OrderItem;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.LinkageHScrollView;

public class ExerciseAssignedHistoryFragment extends BaseOrderQueryFragment {

    private static final String TAG = ExerciseAssignedHistoryFragment.class.getSimpleName();
    /**
     * Maps field id to column title. Its keys also decide which response fields parseHistoryList
     * copies into each row.
     */
    private SparseArray<String> columnNames;
    private RadioGroup.OnCheckedChangeListener checkedListener = new ExerciseAssignedDateListener(this);

    @Override
    public void initData() {
        super.initData();
        tradeCfg = app.getTradMIniFile();
        columnNames = new SparseArray<>();
        int num = tradeCfg.getInt("lsxqbzp", "num", 0);
        for (int i = 0; i < num; i++) {
            String key = "filed" + (i + 1);
            String value = tradeCfg.getString("lsxqbzp", key, "");
            String name = StringUtils.getField(value, 1, ',');
            // Here the field id is the whole second comma-separated field. A repeated id goes into
            // columnIds twice, while columnNames keeps only the later title, so both header cells
            // show that title.
            int filedKey = StringUtils.getIntField(value, 2, ',');
            columnIds.add(filedKey);
            columnNames.put(filedKey, name);
        }

        for (int filedKey : columnIds) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setText(columnNames.get(filedKey));
            textView.setTextColor(getResources().getColor(R.color.text_gray));
            textView.setTextSize(14);
            groupLayout.addView(textView);
        }

        sortGroup.setVisibility(View.VISIBLE);
        // The listener is attached before the first button is checked, because RadioGroup reports
        // a check only to a listener that is already set. In the reverse order the initial
        // selection would go unreported.
        sortGroup.setOnCheckedChangeListener(checkedListener);
        View view = sortGroup.getChildAt(0);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.d(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        bufferLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 240 && msg.obj instanceof TradeResponse) {
                    parseHistoryList((TradeResponse) msg.obj);
                }
                break;
            // Message 102 empties the table. The adapter check covers the case where no adapter
            // exists yet.
            case 102:
                rows.clear();
                if (adapter != null) {
                    adapter.setData(rows);
                }
                break;
        }
    }

    /**
     * Package-private, so other classes in this package can start a query. The two dates are
     * passed into the request as given.
     */
    void requestHistory(String startDate, String endDate) {
        app.mTradeqqNet.setHandler(tradeCallback);
        HistoryQueryRequest request = new HistoryQueryRequest();
        request.o = app.qqAccountInfo.account.fundAccount;
        request.p = app.qqAccountInfo.account.password;
        request.a = startDate;
        request.b = endDate;
        app.mTradeqqNet.queryExerciseHistory(request);
    }

    @Override
    public void bindRow(ViewHolder viewHolder, OrderItem item) {
        LinearLayout llGroup = (LinearLayout) viewHolder.getView(R.id.ll_group);
        llGroup.removeAllViews();
        viewHolder.getView(R.id.iv_right).setVisibility(View.GONE);
        LinkageHScrollView scrollView = (LinkageHScrollView) viewHolder.getView(R.id.lhsv);
        addScrollView(scrollView);

        int size = columnIds.size();
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            int color = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
            int filedKey = columnIds.get(i);
            textView.setTextColor(color);
            textView.setText(item.values.get(filedKey));
            llGroup.addView(textView);
        }
    }

    private void parseHistoryList(TradeResponse response) {
        if (getActivity() != null) {
            rows.clear();
            int count = response.getRecordCount();
            for (int i = 0; i < count; i++) {
                response.moveTo(i);
                OrderItem tOrderRow = new OrderItem();
                // Field 22 is used as the row name. The column values below are stored as
                // returned, without trimming.
                tOrderRow.name = response.getString(22).trim();
                tOrderRow.values.clear();
                // Iterating columnNames visits each distinct field id once, in ascending key
                // order. The order does not matter because bindRow looks values up by id.
                for (int index = 0; index < columnNames.size(); index++) {
                    int filedKey = columnNames.keyAt(index);
                    tOrderRow.values.put(filedKey, response.getString(filedKey));
                }
                rows.add(tOrderRow);
            }
            adapter.setData(rows);
        }
    }
}
