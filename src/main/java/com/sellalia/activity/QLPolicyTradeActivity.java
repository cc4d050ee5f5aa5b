/*
 * Runs the options strategy order screen: visibleIndex, read from the launching intent, picks one
 * strategy view and decides whether the order has one leg (0 to 5) or two (6 to 13). A contract
 * picker fragment reports the chosen contracts, and buildOrder turns them into an OrderGroup,
 * fills the price fields and may start a margin query. Once the user confirms, sendOrder submits a
 * leg and each order reply in handleMessage leads on to the next leg, adding one line per leg to
 * messages until a summary dialog appears. orderIndex, legIndex and messages track the progress of
 * one order sequence and one margin query at a time.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.HoldingListRequest;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.OrderRequest;
import com.sellalia.bean.StockQuote;
import com.sellalia.fragment.QLMTxbjFragment;
import com.sellalia.fragment.QLMTxbjItemCallback;
import com.sellalia.fragment.QLMTxbjPairCallback;
import com.sellalia.order.OptionPriceUtils;
import com.sellalia.order.OrderGroup;
import com.sellalia.order.OrderLeg;
import com.sellalia.policy.PolicyBdmcView;
import com.sellalia.policy.PolicyBhmrView;
import com.sellalia.policy.PolicyInfoListener;
import com.sellalia.policy.PolicyNzdView;
import com.sellalia.policy.PolicyOneLegView;
import com.sellalia.policy.PolicyTpView;
import com.sellalia.policy.PolicyWdView;
import com.sellalia.policy.PolicyWdzzView;
import com.sellalia.policy.PolicyWzView;
import com.sellalia.policy.PolicyWzzzView;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;
import com.sellalia.view.OrderConfirmDialog;
import com.sellalia.view.OrderConfirmListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-contract picks arrive through onItemSelected, and two-contract picks through
 * fragmentCallback.
 */
public class QLPolicyTradeActivity extends BaseActivity implements QLMTxbjItemCallback {

    final static String TAG = QLPolicyTradeActivity.class.getSimpleName();

    private TextView operTimeText;
    TextView bigGainsText, profitLossText1;
    TextView bigLossText, profitLossText2;
    private Button orderButton;
    private TextView handDelView;
    private TextView handAddView;
    EditText handEdit;
    PolicyBhmrView bhmrPolicyView;
    PolicyBdmcView bdmcPolicyView;
    PolicyNzdView nzdPolicyView;
    private PolicyOneLegView oneLegPolicyView;
    PolicyTpView tpPolicyView;
    PolicyWzView wzPolicyView;
    PolicyWdView wdPolicyView;
    PolicyWzzzView wzzzPolicyView;
    PolicyWdzzView wdzzPolicyView;
    private TextView priceLabel;
    private TextView rightPriceLabel;
    EditText priceEdit, rightPriceEdit;
    private LinearLayout priceAddLayout, priceDelLayout;
    private TextView priceAddUnitText, priceDelUnitText;
    private LinearLayout rightPriceLayout, rightPriceAddLayout, rightPriceDelLayout;
    private TextView rightPriceAddUnitText, rightPriceDelUnitText;

    public QLMTxbjFragment txbjFragment = null;
    /**
     * Strategy index from the intent, or -1 when it is absent. Indices 0 to 5 use one leg and only
     * the left price field, and 6 to 13 use two legs and both fields. The strategy switches below
     * key on it, and a value outside 0 to 13 matches none of their cases.
     */
    int visibleIndex = -1;
    private int counter = 0;

    /**
     * Quantity sent with each leg; it starts at 1, and showOrderConfirm refuses 0 or below.
     */
    int handNum = 1;
    /**
     * Legs of the current order, replaced on each new contract pick. It is null until the first
     * pick, and the confirm, send and price methods do nothing while it is null or empty.
     */
    OrderGroup orderGroup;
    MenuItem subIndex;
    /**
     * Leg whose order reply is awaited; handleMessage labels the reply with this leg's name and
     * checkEntrustComplete advances it.
     */
    private int orderIndex = 0;
    /**
     * Result lines gathered across the replies of one order sequence and cleared after the summary
     * dialog is shown.
     */
    private List<String> messages = new ArrayList<>();
    /**
     * Leg whose margin query is outstanding, set just before queryMargin. The margin reply is
     * written to orderGroup.legs at this index, so it names one leg at a time.
     */
    private int legIndex = -1;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_policy_trade);
    }

    @Override
    protected void findViews() {
        // Without the extra, visibleIndex stays -1, which sends the fragment to the pair callback
        // below and matches no strategy case.
        visibleIndex = getIntent().getIntExtra("visible_index", -1);
        subIndex = (MenuItem) getIntent().getSerializableExtra("sub_index");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        txbjFragment = new QLMTxbjFragment();
        // Indices 0 to 5 pick one contract, reported to onItemSelected; every other value picks a
        // pair, reported to fragmentCallback.
        if (visibleIndex >= 0 && visibleIndex <= 5) {
            txbjFragment.setFirstListener(this);
        } else {
            txbjFragment.setSecondListener(fragmentCallback);
        }
        fragmentTransaction.replace(R.id.fl_container, txbjFragment);
        fragmentTransaction.commit();

        // All strategy views are looked up here; showPolicyView makes just the one for
        // visibleIndex visible and gives it policyResultListener.
        bhmrPolicyView = (PolicyBhmrView) findViewById(R.id.bhmrView);
        bdmcPolicyView = (PolicyBdmcView) findViewById(R.id.bdmcView);
        oneLegPolicyView = (PolicyOneLegView) findViewById(R.id.oneLegView);
        tpPolicyView = (PolicyTpView) findViewById(R.id.tpView);
        wzPolicyView = (PolicyWzView) findViewById(R.id.wzView);
        wdPolicyView = (PolicyWdView) findViewById(R.id.wdView);
        wzzzPolicyView = (PolicyWzzzView) findViewById(R.id.wzzzView);
        wdzzPolicyView = (PolicyWdzzView) findViewById(R.id.wdzzView);
        nzdPolicyView = (PolicyNzdView) findViewById(R.id.nzdView);

        operTimeText = (TextView) findViewById(R.id.tv_operTime);
        bigGainsText = (TextView) findViewById(R.id.tv_bigGains);
        bigLossText = (TextView) findViewById(R.id.tv_bigLoss);
        profitLossText1 = (TextView) findViewById(R.id.tv_ykph1);
        profitLossText2 = (TextView) findViewById(R.id.tv_ykph2);
        orderButton = (Button) findViewById(R.id.btn_order);
        handDelView = (TextView) findViewById(R.id.tv_hand_del);
        handAddView = (TextView) findViewById(R.id.tv_hand_add);
        handEdit = (EditText) findViewById(R.id.et_hand);
        orderButton = (Button) findViewById(R.id.btn_order);
        priceEdit = (EditText) findViewById(R.id.et_price);
        priceAddLayout = (LinearLayout) findViewById(R.id.ll_price_add);
        priceDelLayout = (LinearLayout) findViewById(R.id.ll_price_del);
        priceDelUnitText = (TextView) findViewById(R.id.tv_del_unit);
        priceAddUnitText = (TextView) findViewById(R.id.tv_add_unit);
        rightPriceLayout = (LinearLayout) findViewById(R.id.ll_right_price);
        rightPriceEdit = (EditText) findViewById(R.id.et_price2);
        rightPriceAddLayout = (LinearLayout) findViewById(R.id.ll_price_add2);
        rightPriceDelLayout = (LinearLayout) findViewById(R.id.ll_price_del2);
        rightPriceDelUnitText = (TextView) findViewById(R.id.tv_del_unit2);
        rightPriceAddUnitText = (TextView) findViewById(R.id.tv_add_unit2);
        priceLabel = (TextView) findViewById(R.id.tv_pLabel);
        rightPriceLabel = (TextView) findViewById(R.id.tv_prLabel);
    }

    @Override
    protected void showPolicyView() {
        isTradePage = true;
        updateTimeHint();
        // Single-leg indices hide the right price block. Indices 0 and 1 also run queryHolding,
        // which reads subIndex from the intent.
        switch (visibleIndex) {
            case 0:
                priceLabel.setText("价");
                rightPriceLayout.setVisibility(View.GONE);
                bhmrPolicyView.setVisibility(View.VISIBLE);
                bhmrPolicyView.setOnResultListener(policyResultListener);
                queryHolding();
                break;
            case 1:
                priceLabel.setText("价");
                rightPriceLayout.setVisibility(View.GONE);
                bdmcPolicyView.setVisibility(View.VISIBLE);
                bdmcPolicyView.setOnResultListener(policyResultListener);
                queryHolding();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                priceLabel.setText("价");
                rightPriceLayout.setVisibility(View.GONE);
                oneLegPolicyView.setVisibility(View.VISIBLE);
                oneLegPolicyView.setOnResultListener(policyResultListener);
                break;
            case 6:
            case 7:
                tpPolicyView.setVisibility(View.VISIBLE);
                tpPolicyView.setOnResultListener(policyResultListener);
                break;
            case 8:
                wzPolicyView.setVisibility(View.VISIBLE);
                wzPolicyView.setOnResultListener(policyResultListener);
                break;
            case 9:
                wdPolicyView.setVisibility(View.VISIBLE);
                wdPolicyView.setOnResultListener(policyResultListener);
                break;
            case 10:
                wzzzPolicyView.setVisibility(View.VISIBLE);
                wzzzPolicyView.setOnResultListener(policyResultListener);
                break;
            case 11:
                wdzzPolicyView.setVisibility(View.VISIBLE);
                wdzzPolicyView.setOnResultListener(policyResultListener);
                break;
            case 12:
            case 13:
                nzdPolicyView.setVisibility(View.VISIBLE);
                nzdPolicyView.setOnResultListener(policyResultListener);
                break;
        }
    }

    @Override
    protected void initListeners() {
        // The listener objects used here come from field initializers, which run during
        // construction, so they already exist when this method runs.
        handDelView.setOnClickListener(buttonClickListener);
        handAddView.setOnClickListener(buttonClickListener);
        priceEdit.addTextChangedListener(priceTextWatcher);
        rightPriceEdit.addTextChangedListener(rightPriceTextWatcher);
        handEdit.addTextChangedListener(handTextWatcher);
        orderButton.setOnClickListener(new TradeSubmitListener(this));
        priceAddLayout.setOnClickListener(priceClickListener);
        priceDelLayout.setOnClickListener(priceClickListener);
        rightPriceAddLayout.setOnClickListener(rightPriceClickListener);
        rightPriceDelLayout.setOnClickListener(rightPriceClickListener);
    }

    @Override
    protected void initExtra() {
        // Order and margin errors are collected into the result dialog here, not shown one by one.
        isSubHandError = true;
    }

    @Override
    protected void handleMessage(Message msg) {
        Logger.d(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // The progress dialog is hidden on every message, margin replies included, before the
        // message is sorted by what and arg1.
        hideProgressDialog();
        // The branches below use arg1 213 for order replies, which advance the leg sequence, and
        // arg1 252 for margin replies, which fill a leg's margin; other arg1 values are ignored.
        switch (msg.what) {
            // what -100 and 102 are handled alike as failures. The leg at orderIndex gets a
            // failure line with the text in msg.obj, and the sequence still moves on to the next
            // leg.
            case -100:
            case 102: {
                if (msg.arg1 == 213) {
                    messages.add(orderGroup.legs.get(orderIndex).name + "委托失败:" + ((String) msg.obj));
                    checkEntrustComplete();
                }
                break;
            }
            // what 100 is success; for arg1 213, msg.obj holds the order number text recorded for
            // the leg at orderIndex.
            case 100: {
                if (msg.arg1 == 213) {
                    String content = (String) msg.obj;
                    messages.add(orderGroup.legs.get(orderIndex).name + "  委托编号:" + content);
                    checkEntrustComplete();
                } else if (msg.arg1 == 252) {
                    // Only a TradeResponse is read; any other obj is ignored, and an error while
                    // reading one is logged and dropped.
                    if (msg.obj instanceof TradeResponse) {
                        try {
                            TradeResponse resp = (TradeResponse) msg.obj;
                            // Field 42 of the response is kept as the leg's margin text, which
                            // showOrderConfirm shows for non-covered sell legs.
                            orderGroup.legs.get(legIndex).margin = resp.getString(42);
                            Logger.i(TAG, "单位保证金:" + resp.getString(42));
                            // For index 7 both legs sell, but buildOrder queries only leg 0. Leg 1
                            // is queried here after leg 0's reply, so legIndex moves to 1 only
                            // once the first answer is stored. For index 13 leg 1 buys, so nothing
                            // more is queried.
                            if (orderGroup.legs.size() > 1 && legIndex == 0) {
                                OrderLeg orderLeg1 = orderGroup.legs.get(0);
                                OrderLeg orderLeg2 = orderGroup.legs.get(1);
                                Logger.d(TAG, "mmlb:" + orderLeg2.buySell + "  bdFlag:" + orderLeg2.coveredFlag);
                                if (orderLeg1.buySell == 2 && orderLeg2.buySell == 2 && orderLeg2.coveredFlag == 0) {//两腿均为卖出开仓时，再查询第二腿保证金
                                    Logger.d(TAG, "[146,252]:查询非备兑卖出开仓保证金2");
                                    legIndex = 1;
                                    queryMargin(orderLeg2);
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e.toString());
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Advances orderIndex after each order reply, then either shows the summary or sends the next
     * leg. With two legs, leg 0's reply makes orderIndex 1; that is not the size 2, so
     * sendOrder(1) runs. Leg 1's reply makes it 2, the dialog lists both lines, and orderIndex
     * returns to 0, so the second test fails. With one leg, 1 equals the size at once and the
     * dialog appears.
     */
    private void checkEntrustComplete() {
        try {
            orderIndex++;
            if (orderIndex == orderGroup.legs.size()) {
                orderIndex = 0;
                new DialogUtils(this, "提示", "", messages, true).show();
                messages.clear();
            }
            if (orderGroup.legs.size() == 2 && orderIndex == 1) {
                sendOrder(1);
            }
        } catch (Exception e) {
            // On an error the gathered lines are dropped so they don't reach the next sequence's
            // dialog.
            messages.clear();
            Logger.e(TAG, e.toString());
        }
    }

    @Override
    public void onItemSelected(StockQuote stock) {
        Logger.d(TAG, "hymc:" + stock.name);
        switch (visibleIndex) {
            case 0:
                bhmrPolicyView.setStock(stock);
                break;
            case 1:
                bdmcPolicyView.setStock(stock);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                oneLegPolicyView.setStock(stock, visibleIndex);
                break;
        }
        orderGroup = buildOrder(stock, null);
    }

    private void updateTimeHint() {
        // Picks a fixed market-outlook hint for visibleIndex; outside 0 to 13 result stays null
        // and the label is cleared.
        String result = null;
        switch (visibleIndex) {
            case 0:
                result = "预期行情上涨且锁定下跌风险";
                break;
            case 1:
                result = "预期行情盘整偏涨,收取认购权利金";
                break;
            case 2:
                result = "预期行情快速大涨";
                break;
            case 3:
                result = "预期行情快速大跌";
                break;
            case 4:
                result = "预期行情盘整偏涨";
                break;
            case 5:
                result = "预期行情盘整偏跌";
                break;
            case 6:
                result = "突破压力或跌破支撑";
                break;
            case 7:
                result = "预期市场盘整时";
                break;
            case 8:
                result = "后市将区间上涨";
                break;
            case 9:
                result = "看空后市";
                break;
            case 10:
                result = "后市将区间上涨";
                break;
            case 11:
                result = "看空后市";
                break;
            case 12:
                result = "预期将大涨时";
                break;
            case 13:
                result = "预期将大跌时";
                break;
        }
        operTimeText.setText(TextUtils.isEmpty(result) ? "" : result);
    }

    /**
     * Rebuilds the order group from the chosen contracts and resets the quantity field to 1. It
     * also refills both price fields and their step labels, and starts a margin query for the
     * first leg that is a non-covered sell (buySell 2, coveredFlag 0). Returns null when stock1 is
     * missing, or stock2 for a two-leg strategy.
     */
    public OrderGroup buildOrder(StockQuote stock1, StockQuote stock2) {
        OrderGroup result = null;
        OrderLeg orderLeg2 = null;
        // Two-leg strategies (index 6 and up) need both contracts. Otherwise nothing is built, the
        // quantity and price fields keep their old text, and null is returned.
        if (stock1 != null && (visibleIndex < 6 || stock2 != null)) {
            Logger.d(TAG, "下单合约--->" + stock1.name);
            handEdit.setText(1 + "");
            result = new OrderGroup();
            OrderLeg orderLeg = new OrderLeg();
            // Single-leg cases take the price from their strategy view; two-leg cases take it from
            // the quotes through getOpponentPrice.
            switch (visibleIndex) {
                case 0:
                    orderLeg.name = stock1.name;
                    orderLeg.code = stock1.code;
                    orderLeg.digits = stock1.decimals;
                    orderLeg.market = stock1.market;
                    orderLeg.rawPrice = bhmrPolicyView.getPrice();
                    // Index 0 buys a put and index 1 sells a call with coveredFlag 1, and that
                    // flag keeps index 1 out of the margin query further down.
                    orderLeg.buySell = 1;
                    orderLeg.optionType = "P";
                    break;
                case 1:
                    orderLeg.name = stock1.name;
                    orderLeg.code = stock1.code;
                    orderLeg.digits = stock1.decimals;
                    orderLeg.market = stock1.market;
                    orderLeg.rawPrice = bdmcPolicyView.getPrice();
                    orderLeg.buySell = 2;
                    orderLeg.optionType = "C";
                    orderLeg.coveredFlag = 1;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    orderLeg.name = stock1.name;
                    orderLeg.code = stock1.code;
                    orderLeg.digits = stock1.decimals;
                    orderLeg.market = stock1.market;
                    orderLeg.rawPrice = oneLegPolicyView.getPrice();
                    switch (visibleIndex) {
                        case 2://买入认购
                            orderLeg.buySell = 1;
                            orderLeg.optionType = "C";
                            break;
                        case 3://买入认沽
                            orderLeg.buySell = 1;
                            orderLeg.optionType = "P";
                            break;
                        case 4://卖出认沽
                            orderLeg.buySell = 2;
                            orderLeg.optionType = "P";
                            break;
                        case 5://卖出认购
                            orderLeg.buySell = 2;
                            orderLeg.optionType = "C";
                            break;
                    }
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    orderLeg2 = new OrderLeg();
                    switch (visibleIndex) {
                        // In each two-leg case the boolean passed to getOpponentPrice matches the
                        // leg's side: true for a buy (buySell 1), false for a sell (buySell 2).
                        // For example, index 13 sells leg 0 with false and buys leg 1 with true.
                        case 6:
                            orderLeg.rawPrice = OptionPriceUtils.getOpponentPrice(stock1, true);
                            orderLeg2.rawPrice = OptionPriceUtils.getOpponentPrice(stock2, true);
                            orderLeg.buySell = 1;
                            orderLeg2.buySell = 1;
                            orderLeg.optionType = "C";
                            orderLeg2.optionType = "P";
                            break;
                        case 7:
                            orderLeg.rawPrice = OptionPriceUtils.getOpponentPrice(stock1, false);
                            orderLeg2.rawPrice = OptionPriceUtils.getOpponentPrice(stock2, false);
                            orderLeg.buySell = 2;
                            orderLeg2.buySell = 2;
                            orderLeg.optionType = "C";
                            orderLeg2.optionType = "P";
                            break;
                        case 8:
                            orderLeg.rawPrice = OptionPriceUtils.getOpponentPrice(stock1, true);
                            orderLeg2.rawPrice = OptionPriceUtils.getOpponentPrice(stock2, false);
                            orderLeg.buySell = 1;
                            orderLeg2.buySell = 2;
                            orderLeg.optionType = "C";
                            orderLeg2.optionType = "C";
                            break;
                        case 9:
                            orderLeg.rawPrice = OptionPriceUtils.getOpponentPrice(stock1, true);
                            orderLeg2.rawPrice = OptionPriceUtils.getOpponentPrice(stock2, false);
                            orderLeg.buySell = 1;
                            orderLeg2.buySell = 2;
                            orderLeg.optionType = "P";
                            orderLeg2.optionType = "P";
                            break;
                        case 10:
                            orderLeg.rawPrice = OptionPriceUtils.getOpponentPrice(stock1, true);
                            orderLeg2.rawPrice = OptionPriceUtils.getOpponentPrice(stock2, false);
                            orderLeg.buySell = 1;
                            orderLeg2.buySell = 2;
                            orderLeg.optionType = "P";
                            orderLeg2.optionType = "P";
                            break;
                        case 11:
                            orderLeg.rawPrice = OptionPriceUtils.getOpponentPrice(stock1, true);
                            orderLeg2.rawPrice = OptionPriceUtils.getOpponentPrice(stock2, false);
                            orderLeg.buySell = 1;
                            orderLeg2.buySell = 2;
                            orderLeg.optionType = "C";
                            orderLeg2.optionType = "C";
                            break;
                        case 12:
                            orderLeg.rawPrice = OptionPriceUtils.getOpponentPrice(stock1, true);
                            orderLeg2.rawPrice = OptionPriceUtils.getOpponentPrice(stock2, false);
                            orderLeg.buySell = 1;
                            orderLeg2.buySell = 2;
                            orderLeg.optionType = "C";
                            orderLeg2.optionType = "P";
                            break;
                        case 13:
                            orderLeg.rawPrice = OptionPriceUtils.getOpponentPrice(stock1, false);
                            orderLeg2.rawPrice = OptionPriceUtils.getOpponentPrice(stock2, true);
                            orderLeg.buySell = 2;
                            orderLeg2.buySell = 1;
                            orderLeg.optionType = "C";
                            orderLeg2.optionType = "P";
                            break;
                    }
                    // Contract fields are filled after the switch because they are the same for
                    // every two-leg case; stock2 is non-null here because of the check at the top.
                    orderLeg.name = stock1.name;
                    orderLeg.code = stock1.code;
                    orderLeg.market = stock1.market;
                    orderLeg.digits = stock1.decimals;

                    orderLeg2.name = stock2.name;
                    orderLeg2.code = stock2.code;
                    orderLeg2.market = stock2.market;
                    orderLeg2.digits = stock2.decimals;
                    break;
            }
            if (orderLeg != null) {
                result.legs.add(orderLeg);
                // The leg's display price and the left field come from the integer rawPrice
                // formatted at the contract's decimals. The step labels show the value 1 formatted
                // the same way, and that text is also stored as tickSize.
                orderLeg.price = PriceUtils.formatPrice(orderLeg.rawPrice, orderLeg.digits, orderLeg.digits);
                priceEdit.setText(orderLeg.price);
                String temp = PriceUtils.formatPrice(1, orderLeg.digits, orderLeg.digits);
                priceAddUnitText.setText(temp);
                priceDelUnitText.setText(temp);
                orderLeg.tickSize = temp;
                Logger.d(TAG, "mmlb:" + orderLeg.buySell + "  bdFlag:" + orderLeg.coveredFlag);
                // Leg 0 is queried when it is a non-covered sell, which is indices 4, 5, 7 and 13,
                // since none of them sets coveredFlag here.
                if (orderLeg.buySell == 2 && orderLeg.coveredFlag == 0) {//查询保证金
                    Logger.d(TAG, "[146,252]:查询非备兑卖出开仓保证金1");
                    legIndex = 0;
                    queryMargin(orderLeg);
                }
            }
            if (orderLeg2 != null) {
                result.legs.add(orderLeg2);
                orderLeg2.price = PriceUtils.formatPrice(orderLeg2.rawPrice, orderLeg2.digits, orderLeg2.digits);
                rightPriceEdit.setText(orderLeg2.price);
                String temp2 = PriceUtils.formatPrice(1, orderLeg2.digits, orderLeg2.digits);
                rightPriceAddUnitText.setText(temp2);
                rightPriceDelUnitText.setText(temp2);
                orderLeg2.tickSize = temp2;
                Logger.d(TAG, "mmlb:" + orderLeg2.buySell + "  bdFlag:" + orderLeg2.coveredFlag);
                // Leg 1 is queried at build time only when leg 0 buys, that is indices 8 to 12, so
                // only one query starts here. For index 7 the leg 1 query waits for leg 0's reply
                // in handleMessage.
                if (orderLeg.buySell == 1 && orderLeg2.buySell == 2 && orderLeg2.coveredFlag == 0) {//查询保证金
                    Logger.d(TAG, "[146,252]:查询非备兑卖出开仓保证金2");
                    legIndex = 1;
                    queryMargin(orderLeg2);
                }
            }
        }
        return result;
    }

    /**
     * 下单确认
     */
    final void showOrderConfirm() {
        // Without a built order nothing happens; a quantity of 0 or less is refused with a toast
        // before any dialog opens.
        if (orderGroup == null || orderGroup.legs.size() == 0) {
            return;
        }
        if (handNum <= 0) {
            showToast("委托数量必须大于0");
            return;
        }
        final List<String> infos = new ArrayList<>();
        Bundle args = new Bundle();
        args.putString("order_name", "提示");
        infos.add("资金账号：" + mApp.qqAccountInfo.basicInfo.fundAccount);

        // Market 18 picks stockholder account 1 and any other market picks account 2, as in
        // sendOrder and queryMargin; the first leg's market decides for the whole dialog.
        infos.add("股东账号：" + mApp.qqAccountInfo.getStockholderAccount(orderGroup.legs.get(0).market == 18 ? 1 : 2));
        int index = 0;
        int size = orderGroup.legs.size();
        for (OrderLeg orderLeg : orderGroup.legs) {
            // The price fields are read back into the legs here, so edits made since buildOrder
            // are what sendOrder submits. Only the first two legs map to fields.
            if (index == 0) {
                orderLeg.price = priceEdit.getText().toString().trim();
            } else if (index == 1) {
                orderLeg.price = rightPriceEdit.getText().toString().trim();
            }
            // With two legs, an empty line goes before each leg's block to separate them.
            if (size == 2) {
                infos.add("");
            }
            infos.add("合约代码：" + orderLeg.code + "(" + orderLeg.name + ")");
            infos.add(orderLeg.buySell == 1 ? "买卖类型:买入" : "买卖类型:卖出");
            infos.add("开平类型:开仓");
            if (orderLeg.coveredFlag == 1) {
                infos.add("备兑标志:备兑");
            }
            infos.add("价格类型:对手价");
            infos.add("委托价格：" + orderLeg.price);
            infos.add("委托数量：" + handNum);
            // A margin line appears only for non-covered sells, and it shows 0.00 while the margin
            // text is still empty.
            if (orderLeg.buySell == 2 && orderLeg.coveredFlag == 0) {//保证金
                infos.add("保证金:" + (TextUtils.isEmpty(orderLeg.margin) ? "0.00" : orderLeg.margin) + " (预估值,仅供参考)");
            }
            index++;
        }

        // The cast holds because infos was created as an ArrayList above.
        args.putStringArrayList("order_content", (ArrayList<String>) infos);
        OrderConfirmDialog confirmDialog = OrderConfirmDialog.newInstance(args);
        // The dialog reports the user's choice to confirmListener.
        confirmDialog.setOnConfirmListener(confirmListener);
        confirmDialog.show(getSupportFragmentManager(), "orderConfirmDialog");
    }

    /**
     * Static bridge that calls the private sendOrder on the given activity for a given leg.
     */
    static void access$1500(QLPolicyTradeActivity activity, int index) {
        activity.sendOrder(index);
    }

    /**
     * Starts the confirmed group again from leg index: earlier results are dropped and that leg is
     * sent; the replies send the rest.
     */
    void resetPolicy(int index) {
        // Setting orderIndex first makes the coming reply count as the reply for that leg in
        // handleMessage and checkEntrustComplete.
        orderIndex = index;
        messages.clear();
        sendOrder(index);
    }

    /**
     * Builds one order request for the leg at index from the option account and the leg's stored
     * price, side, covered flag and option type, then sends it. Each leg goes out as an opening
     * order at the opponent price with the shared handNum. An index past the end of the list
     * throws inside the try and is only logged.
     */
    private void sendOrder(int index) {
        try {
            if (orderGroup == null || orderGroup.legs.size() == 0) {
                return;
            }
            // The progress dialog is shown only for the first leg; handleMessage hides it on each
            // reply.
            if (index == 0) {
                showProgressDialog("委托中，请稍后...");
            }

            OrderLeg orderLeg = orderGroup.legs.get(index);
            OrderRequest req = new OrderRequest();
            req.fundAccount = mApp.qqAccountInfo.basicInfo.fundAccount;
            req.password = mApp.qqAccountInfo.basicInfo.password;
            int market = orderLeg.market == 18 ? 1 : 2;
            req.stockholderAccount = mApp.qqAccountInfo.getStockholderAccount(market); //股东账号
            req.code = orderLeg.code; //合约代码
            req.market = market;
            req.priceType = 1;//对手价
            req.buySell = orderLeg.buySell;
            req.price = orderLeg.price;
            req.coveredFlag = orderLeg.coveredFlag;
            req.openClose = 1;//开仓
            req.entrustType = 0;//普通
            req.optionType = orderLeg.optionType;
            req.quantity = handNum;
            // Order and margin requests both use mHandler, so handleMessage tells their replies
            // apart by msg.arg1.
            mApp.mTradeqqNet.setHandler(mHandler);//委托
            mApp.mTradeqqNet.requestOrder(req);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * 查询持仓
     */
    public void queryHolding() {
        // Queries the stock account's holdings for the contract in subIndex, 50 rows from index 0,
        // with replies going to holdingHandler rather than mHandler. A null subIndex throws inside
        // the try and is only logged.
        try {
            Logger.d(TAG, "开始查询股票持仓--成本价");
            mApp.mTradegpNet.setHandler(holdingHandler);
            HoldingListRequest req = new HoldingListRequest();
            req.fundAccount = mApp.gpAccountInfo.basicInfo.fundAccount;
            req.password = mApp.gpAccountInfo.basicInfo.password;
            req.startIndex = 0;
            req.market = subIndex.market;
            req.stockCode = subIndex.code;
            req.pageSize = 50;
            mApp.mTradegpNet.queryHoldings(req);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * Each handler and listener below is constructed with this activity.
     */
    private Handler holdingHandler = new CostPriceHandler(this);

    private View.OnClickListener buttonClickListener = new HandCountListener(this);
    private TextWatcher handTextWatcher = new HandTextWatcher(this);
    private TextWatcher priceTextWatcher = new PriceTextWatcher(this);
    private TextWatcher rightPriceTextWatcher = new RightPriceTextWatcher(this);
    private OrderConfirmListener confirmListener = new ResetListener(this);
    /**
     * Forwards the quantity to the strategy view for visibleIndex; outside 0 to 13 nothing is
     * forwarded. handNum itself is not changed here.
     */
    public void setHandNum(int tag) {
        switch (visibleIndex) {
            case 0:
                if (bhmrPolicyView != null) {
                    bhmrPolicyView.setHandNum(tag);
                }
                break;
            case 1:
                if (bdmcPolicyView != null) {
                    bdmcPolicyView.setHandNum(tag);
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                if (oneLegPolicyView != null) {
                    oneLegPolicyView.setHandNum(tag);
                }
                break;
            case 6:
            case 7:
                if (tpPolicyView != null) {
                    tpPolicyView.setHandNum(tag);
                }
                break;
            case 8:
                if (wzPolicyView != null) {
                    wzPolicyView.setHandNum(tag);
                }
                break;
            case 9:
                if (wdPolicyView != null) {
                    wdPolicyView.setHandNum(tag);
                }
                break;
            case 10:
                if (wzzzPolicyView != null) {
                    wzzzPolicyView.setHandNum(tag);
                }
                break;
            case 11:
                if (wdzzPolicyView != null) {
                    wdzzPolicyView.setHandNum(tag);
                }
                break;
            case 12:
            case 13:
                if (nzdPolicyView != null) {
                    nzdPolicyView.setHandNum(tag);
                }
                break;
        }
    }

    private View.OnClickListener priceClickListener = new FirstPriceAdjustListener(this);

    private PolicyInfoListener policyResultListener = new PolicyInfoReceiver(this);

    private View.OnClickListener rightPriceClickListener = new SecondPriceAdjustListener(this);

    /**
     * Stores the text as leg 0's price and passes its integer form to the visible view: single-leg
     * views through setPrice, two-leg views through setLeftPrice. Float.parseFloat throws
     * NumberFormatException on empty or non-numeric text, and this method does not catch it.
     */
    public void setLeftPrice(String temp) {
        if (orderGroup != null && orderGroup.legs.size() != 0) {
            OrderLeg orderLeg = orderGroup.legs.get(0);
            orderLeg.price = temp;
            // toIntPrice turns the decimal text back into the integer form, at the leg's decimals,
            // that the views take.
            int intPrice = PriceUtils.toIntPrice(Float.parseFloat(temp), orderLeg.digits);
            switch (visibleIndex) {
                case 0:
                    if (bhmrPolicyView != null) {
                        bhmrPolicyView.setPrice(intPrice);
                    }
                    break;
                case 1:
                    if (bdmcPolicyView != null) {
                        bdmcPolicyView.setPrice(intPrice);
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    if (oneLegPolicyView != null) {
                        oneLegPolicyView.setPrice(intPrice);
                    }
                    break;
                case 6:
                case 7:
                    if (tpPolicyView != null) {
                        tpPolicyView.setLeftPrice(intPrice);
                    }
                    break;
                case 8:
                    if (wzPolicyView != null) {
                        wzPolicyView.setLeftPrice(intPrice);
                    }
                    break;
                case 9:
                    if (wdPolicyView != null) {
                        wdPolicyView.setLeftPrice(intPrice);
                    }
                    break;
                case 10:
                    if (wzzzPolicyView != null) {
                        wzzzPolicyView.setLeftPrice(intPrice);
                    }
                    break;
                case 11:
                    if (wdzzPolicyView != null) {
                        wdzzPolicyView.setLeftPrice(intPrice);
                    }
                    break;
                case 12:
                case 13:
                    if (nzdPolicyView != null) {
                        nzdPolicyView.setLeftPrice(intPrice);
                    }
                    break;
            }
        }
    }

    /**
     * Same for leg 1 and the right field; it needs two legs, so indices 0 to 5 never reach the
     * switch.
     */
    public void setRightPrice(String temp) {
        if (orderGroup != null && orderGroup.legs.size() > 1) {
            OrderLeg orderLeg1 = orderGroup.legs.get(1);
            orderLeg1.price = temp;
            int intPrice = PriceUtils.toIntPrice(Float.parseFloat(temp), orderLeg1.digits);
            switch (visibleIndex) {
                case 6:
                case 7:
                    if (tpPolicyView != null) {
                        tpPolicyView.setRightPrice(intPrice);
                    }
                    break;
                case 8:
                    if (wzPolicyView != null) {
                        wzPolicyView.setRightPrice(intPrice);
                    }
                    break;
                case 9:
                    if (wdPolicyView != null) {
                        wdPolicyView.setRightPrice(intPrice);
                    }
                    break;
                case 10:
                    if (wzzzPolicyView != null) {
                        wzzzPolicyView.setRightPrice(intPrice);
                    }
                    break;
                case 11:
                    if (wdzzPolicyView != null) {
                        wdzzPolicyView.setRightPrice(intPrice);
                    }
                    break;
                case 12:
                case 13:
                    if (nzdPolicyView != null) {
                        nzdPolicyView.setRightPrice(intPrice);
                    }
                    break;
            }
        }
    }

    /**
     * Receives the contract pairs for indices outside 0 to 5, as set up in findViews.
     */
    private QLMTxbjPairCallback fragmentCallback = new PolicyStockChangeListener(this);

    /**
     * Asks for one leg's margin using the option account, the leg's code, and the market mapped as
     * in sendOrder. Callers set legIndex first, because the margin branch of handleMessage stores
     * the result at that index and reads no leg from the reply itself.
     */
    private void queryMargin(OrderLeg leg_test) {
        String accountId = mApp.qqAccountInfo.basicInfo.fundAccount;
        int market = leg_test.market == 18 ? 1 : 2;
        String stockHolder = mApp.qqAccountInfo.getStockholderAccount(market);
        String stockCode = leg_test.code;
        mApp.mTradeqqNet.setHandler(mHandler);
        mApp.mTradeqqNet.queryMargin(accountId, market, stockCode, stockHolder);
    }
}
