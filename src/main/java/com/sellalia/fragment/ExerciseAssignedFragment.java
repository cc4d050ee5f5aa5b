/*
 * Lists the exercise-assignment records of the logged-in options account in a table whose columns
 * come from the trade configuration. initData builds the header first, recording which response
 * field names each row and which fields fill the scrollable cells, and then sends the query. The
 * reply reaches handleMessage, and parseAssignedList turns each record into an OrderItem whose
 * values are keyed by field id. bindRow then draws one cell per id, in columnIds order. The query
 * is sent again each time the fragment becomes visible.
 */
package com.sellalia.fragment;

import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.AccountRequest;
import com.sellalia.bean.OrderItem;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.LinkageHScrollView;

public class ExerciseAssignedFragment extends BaseOrderQueryFragment {

    private static final String TAG = ExerciseAssignedFragment.class.getSimpleName();
    /**
     * Response field id read as each row's name. It is taken from the first configured column in
     * initHeader and read by parseAssignedList, so the header must be built before a reply is
     * parsed.
     */
    private int assignedKey;

    @Override
    public void initData() {
        super.initData();
        initHeader();
        requestAssignedList();
    }

    private void initHeader() {
        tradeCfg = app.getTradeCfg();
        // The first configured column is shown as the fixed name column, the rest as scrollable columns
        int cn = tradeCfg.getInt("opt_行权被指派", "cn", 0);
        // Columns are read from keys c1, c2 and so on, up to the configured count; a count of 0
        // leaves the header empty and adds nothing to columnIds.
        for (int i=0 ; i<cn ; i++){
            String key = "c"+(i+1);
            String value = tradeCfg.getString("opt_行权被指派", key, "");
            String name = StringUtils.getField(value, 1, ',');
            // The title is the first comma-separated field of the value, and the field id is the
            // part before the first colon of the third field.
            int filedKey = StringUtils.getIntField(StringUtils.getField(value, 3, ','), 1, ':');
            Logger.d(TAG, "filedKey:"+filedKey);
            if(i==0){
                this.assignedKey = filedKey;
                nameView.setText(name);
            }else{
                TextView textView = new TextView(context);
                // Each cell is a fifth of the screen wide, e.g. 216 px on a 1080 px screen, the
                // same width bindRow gives row cells, so headers and values line up.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setText(name);
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(14);
                groupLayout.addView(textView);

                columnIds.add(filedKey);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.d(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // The loading view is hidden and the list shown on every message, including ones this
        // fragment does not handle.
        bufferLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 238 && msg.obj instanceof TradeResponse) {
                    parseAssignedList((TradeResponse) msg.obj);
                }
                break;
        }
    }

    private void requestAssignedList() {
        // Points the shared trade connection at this fragment's callback before sending, because
        // the sibling fragments set their own handler on the same object.
        app.mTradeqqNet.setHandler(tradeCallback);
        AccountRequest request = new AccountRequest();
        request.o = app.qqAccountInfo.account.fundAccount;
        request.p = app.qqAccountInfo.account.password;
        app.mTradeqqNet.queryExerciseAssigned(request);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestAssignedList();
        }
    }

    @Override
    public void bindRow(ViewHolder viewHolder, OrderItem item) {
        LinearLayout llGroup = (LinearLayout) viewHolder.getView(R.id.ll_group);
        // Row views are reused, so the old cells are removed first; without this, cells would pile
        // up on every bind.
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

    private void parseAssignedList(TradeResponse response) {
        // A reply can arrive after the fragment has left its activity, and it is then dropped.
        if (getActivity() != null) {
            // Cleared first so that a refresh replaces the list instead of appending to it.
            rows.clear();
            int count = response.getRecordCount();
            for (int i = 0; i < count; i++) {
                // moveTo selects record i, and the getString calls below read from that record.
                response.moveTo(i);
                OrderItem tOrderRow = new OrderItem();
                tOrderRow.name = response.getString(assignedKey).trim();
                tOrderRow.exerciseCode = response.getString(20).trim();
                tOrderRow.values.clear();
                for (int filedKey : columnIds) {
                    tOrderRow.values.put(filedKey, response.getString(filedKey).trim());
                }
                rows.add(tOrderRow);
            }
            adapter.setData(rows);
        }
    }
}
