/*
 * Holdings screen that acts as the PositionView for PositionPresenter, switching between a loading
 * overlay and a list of PositionInfo rows under four column headers. Holdings are requested on
 * resume, and when the fragment is shown again, while the trade login flag is set. A selected row
 * feeds two confirmation dialogs, one for a close order and one for a close-then-open pair. Order
 * replies are routed by pendingAction: 0 shows a single tip, while 1 collects the results of a
 * two-order sequence that advanceOrderStep steps through.
 */
package com.sellalia.qqtrade.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.app.EventMessage;
import com.sellalia.bean.PositionInfo;
import com.sellalia.fragment.BaseFragment;
import com.sellalia.qqtrade.presenter.PositionPresenter;
import com.sellalia.qqtrade.view.PositionView;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;
import com.sellalia.view.HeaderListener;
import com.sellalia.view.OrderConfirmDialog;
import com.sellalia.view.OrderConfirmListener;
import com.sellalia.view.OrderDialog;

import java.util.ArrayList;
import java.util.List;

public class PositionFragment extends BaseFragment implements PositionView {

    private static final String TAG = PositionFragment.class.getSimpleName();
    private List<TextView> fieldViews = new ArrayList<>();
    int selectedIndex = -1;
    protected List<Integer> quoteCodes = new ArrayList<>();
    protected RelativeLayout bufferLayout;
    protected ProgressBar progressBar;
    protected TextView resultText;
    private ListView listView;
    /**
     * Created in initAdapter; showPositions and select both depend on it, so neither may run
     * before initData.
     */
    AbstractHolderAdapter<PositionInfo> positionAdapter = null;

    PositionInfo selectedItem = null;
    /**
     * -1 means no order is outstanding. 0 means a single order whose reply is shown as one tip. 1
     * means a close-then-open pair tracked by actionStep.
     */
    int pendingAction = -1;                     /* 当前执行的操作 */
    /**
     * Set by the two dialog builders and read back by the presenter through getPrice when it
     * submits an order.
     */
    private String price;                       /* 委托价格 */
    /**
     * Stays 0 while the first order of a pair is outstanding and 1 while the second is.
     * advanceOrderStep moves it on and resets it to 0 after the second reply.
     */
    private int actionStep = 0;                 /* 当前执行步骤 */
    /**
     * Result lines of the current pair, shown together in one dialog after the second reply and
     * then cleared.
     */
    private List<String> orderLog = new ArrayList<>();

    OrderDialog progressDialog = null;
    int textMainColor;
    PositionPresenter positionPresenter = null;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ql_fragment_position, parent, false);
    }

    @Override
    public void initViews() {
        textMainColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
        TextView tv_filed1 = (TextView) rootView.findViewById(R.id.tv_filed1);
        fieldViews.add(tv_filed1);
        TextView tv_filed2 = (TextView) rootView.findViewById(R.id.tv_filed2);
        fieldViews.add(tv_filed2);
        TextView tv_filed3 = (TextView) rootView.findViewById(R.id.tv_filed3);
        fieldViews.add(tv_filed3);
        TextView tv_filed4 = (TextView) rootView.findViewById(R.id.tv_filed4);
        fieldViews.add(tv_filed4);
        listView = (ListView) rootView.findViewById(R.id.listview);
        bufferLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buffer);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        resultText = (TextView) rootView.findViewById(R.id.tv_result);
    }

    @Override
    public void initData() {
        positionPresenter = new PositionPresenter(this);
        // refresh only sets the column headers and keys. The holdings query itself is sent from
        // onResume or onHiddenChanged.
        positionPresenter.refresh();
        initAdapter();
    }

    private void initAdapter() {
        positionAdapter = new PositionAdapter(this, context, R.layout.ql_item_listview_orderopen);
        listView.setAdapter(positionAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new PositionItemClickListener(this);

    HeaderListener headerListener = new PositionHeaderListener(this);

    @Override
    public void onResume() {
        super.onResume();
        // The presenter receives NetEvents only between this call and the unregister in onPause.
        positionPresenter.register();
        Logger.i(TAG, "是否隐藏:" + isHidden());
        if (app.isTradeLogin && !isHidden()) {
            positionPresenter.queryHoldings();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        positionPresenter.unregister();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void setQuoteCodes(List<Integer> codes) {
        this.quoteCodes = codes;
    }

    @Override
    public PositionInfo getSelectedItem() {
        return selectedItem;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public void showColumns(List<String> cols) {
        // Names go into the four header views in order. A list with more than four names makes
        // fieldViews.get throw, and a shorter one leaves the remaining headers unchanged.
        int i = 0;
        for (String name : cols) {
            fieldViews.get(i++).setText(name);
        }
    }

    @Override
    public void showPositions(List<PositionInfo> rows) {
        positionAdapter.updateData(rows);
    }

    /**
     * 选中第 position 行（其余行取消选中）；平仓方向与数量取自该持仓。
     */
    PositionInfo select(int position) {
        List<PositionInfo> rows = positionAdapter.getItems();
        // An index outside the current rows returns null and keeps the previous selection; for
        // example, position 3 with three rows.
        if (position < 0 || position >= rows.size()) {
            return null;
        }
        for (PositionInfo row : rows) {
            row.selected = false;
        }
        selectedIndex = position;
        selectedItem = rows.get(position);
        selectedItem.selected = true;
        selectedItem.side = selectedItem.direction;
        selectedItem.quantity = selectedItem.availableCount;
        positionAdapter.notifyDataSetChanged();
        return selectedItem;
    }

    @Override
    public void onOrderSuccess(String orderID) {
        String action = null, side = null;
        // With pendingAction 0 the reply is final: it is shown and the pending state is cleared.
        // With 1 the reply is logged; for example, side 0 at step 0 logs the sell-close line with
        // the order id, and advanceOrderStep continues.
        if (pendingAction == 0) {
            showTipDialog("委托成功 委托编号:" + orderID);
            pendingAction = -1;
        } else if (pendingAction == 1) {
            action = actionStep == 0 ? "平仓" : "开仓";
            side = selectedItem.side == 0 ? "卖出" : "买入";
            orderLog.add(side + action + "  委托编号:" + orderID);
            advanceOrderStep();
        }
    }

    @Override
    public void onOrderFailed(String errMsg) {
        String action = null, side = null;
        if (pendingAction == 0) {
            showTipDialog(errMsg);
            pendingAction = -1;
        } else if (pendingAction == 1) {
            action = actionStep == 0 ? "平仓" : "开仓";
            side = selectedItem.side == 0 ? "卖出" : "买入";
            orderLog.add(side + action + "委托失败:" + errMsg);
            advanceOrderStep();
        }
    }

    @Override
    public void showSubmitting() {
        showLoading("委托中，请稍后...");
    }

    @Override
    public void dismissProgress() {
        dismissLoading();
    }

    @Override
    public void showLoading() {
        bufferLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        bufferLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Handles show and hide through the fragment manager, which do not call onResume again.
        if (app.isTradeLogin && !hidden) {
            positionPresenter.queryHoldings();
        }
    }

    @Override
    public void onEvent(EventMessage msg) {
        super.onEvent(msg);
        // Re-queries holdings only for type 3 messages whose data is the string
        // DisconnectQQSucceed.
        if (msg.getType() == 3
                && msg.getData() instanceof String
                && TextUtils.equals(("DisconnectQQSucceed"), (String) msg.getData())) {
            if (app.isTradeLogin && !isHidden() && isResumed) {
                Logger.e(TAG, "--->持仓");
            }
            positionPresenter.queryHoldings();
        }
    }

    final void showCloseOrderDialog() {
        if (selectedItem != null) {
            Bundle bundle = new Bundle();
            bundle.putString("order_name", "委托确认");
            ArrayList<String> list = new ArrayList<>();
            // The list is put into the bundle before it is filled. Bundle keeps the list object
            // itself, so the entries added afterwards still reach the dialog.
            bundle.putStringArrayList("order_content", list);
            list.add("合约名称:" + selectedItem.name);
            list.add("合约代码:" + selectedItem.code);
            // Price is the sell price for side 0 and the buy price otherwise, falling back to the
            // last price and then the reference price when empty. For example, side 0 with an
            // empty sell price and a last price of 12.5 gives 12.5.
            price = selectedItem.side == 0 ? selectedItem.sellPrice : selectedItem.buyPrice;
            if (TextUtils.isEmpty(price)) {
                price = selectedItem.lastPrice;
            }
            if (TextUtils.isEmpty(price)) {
                price = selectedItem.refPrice;
            }
            list.add("委托价格:" + price);
            list.add("委托数量:" + selectedItem.quantity);
            list.add("交易类型:" + (selectedItem.side == 0 ? "卖出平仓" : "买入平仓"));
            OrderConfirmDialog orderConfirmDialog = OrderConfirmDialog.newInstance(bundle);
            orderConfirmDialog.setConfirmListener(closeConfirmCallback);
            orderConfirmDialog.show(getFragmentManager(), "orderConfirmDialog");
        }
    }

    private OrderConfirmListener closeConfirmCallback = new CloseOrderConfirmListener(this);

    /**
     * Shows both orders of the pair in one confirmation: a close block, then a blank line, then an
     * open block with the same side, price and quantity.
     */
    final void showOpenOrderDialog() {
        if (selectedItem != null) {
            Bundle bundle = new Bundle();
            bundle.putString("order_name", "委托确认");
            ArrayList<String> list = new ArrayList<>(); // 委托内容
            bundle.putStringArrayList("order_content", list);
            list.add("合约名称:" + selectedItem.name);
            list.add("合约代码:" + selectedItem.code);
            price = selectedItem.side == 0 ? selectedItem.sellPrice : selectedItem.buyPrice;
            if (TextUtils.isEmpty(price)) {
                price = selectedItem.lastPrice;
            }
            if (TextUtils.isEmpty(price)) {
                price = selectedItem.refPrice;
            }
            list.add("委托价格:" + price);
            list.add("委托数量:" + selectedItem.quantity);
            list.add("交易类型:" + (selectedItem.side == 0 ? "卖出平仓" : "买入平仓"));
            list.add(" ");
            list.add("合约名称:" + selectedItem.name);
            list.add("合约代码:" + selectedItem.code);
            price = selectedItem.side == 0 ? selectedItem.sellPrice : selectedItem.buyPrice;
            if (TextUtils.isEmpty(price)) {
                price = selectedItem.lastPrice;
            }
            if (TextUtils.isEmpty(price)) {
                price = selectedItem.refPrice;
            }
            list.add("委托价格:" + price);
            list.add("委托数量:" + selectedItem.quantity);
            list.add("交易类型:" + (selectedItem.side == 0 ? "卖出开仓" : "买入开仓"));

            OrderConfirmDialog orderConfirmDialog = OrderConfirmDialog.newInstance(bundle);
            orderConfirmDialog.setConfirmListener(openConfirmCallback);
            orderConfirmDialog.show(getFragmentManager(), "orderConfirmDialog");
        }
    }

    private OrderConfirmListener openConfirmCallback = new OpenOrderConfirmListener(this);

    /**
     * Called after each reply of a pair. Step 1 sends the second order through submitDirectOrder.
     * Step 2 shows both logged lines in one dialog, clears the log and the pending state, and
     * resets the step.
     */
    private void advanceOrderStep() {
        try {
            actionStep++;
            if (actionStep == 2) {
                actionStep = 0;
                new DialogUtils(this.context, "提示", "", orderLog, true).show();
                orderLog.clear();
                pendingAction = -1;
            } else if (actionStep == 1) {
                positionPresenter.submitDirectOrder();
            }
        } catch (Exception e) {
            orderLog.clear();
            Logger.e(TAG, e.toString());
        }
    }

}
