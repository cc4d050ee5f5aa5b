/*
 * Lists the account's holdings that can be locked or unlocked, shows a detail panel for one
 * selected row, and sends lock or unlock orders. When the user is logged in to trading, initData
 * starts queryLockableStocks. handleNetMessage routes each reply by msg.what and msg.arg1. A list
 * reply is parsed into lockItems and subscribes quotes, and the quote-list reply fills in names
 * through updateList. Row clicks and tab changes set selectedItem and isLockMode, which the
 * quantity query, the confirmation and submitOrder all read. The perform button goes through
 * showOrderConfirm to submitOrder, and the 216 reply then re-queries the available quantity.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.bean.AvailableQtyRequest;
import com.sellalia.bean.LockOrderRequest;
import com.sellalia.bean.LockStockItem;
import com.sellalia.bean.LockableQueryRequest;
import com.sellalia.bean.LockedQueryRequest;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.view.OrderConfirmDialog;
import com.sellalia.view.OrderConfirmListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener and tab listener, so onClick and onCheckedChanged branch
 * on view id and checked id.
 */
public class LockUnlockActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = LockUnlockActivity.class.getSimpleName();

    private AbstractHolderAdapter<LockStockItem> adapter;
    /**
     * Package-private so the static nested listeners can read it. Each parse method rebuilds it,
     * and its positions match both the adapter rows and the quote list it subscribes.
     */
    List<LockStockItem> lockItems = new ArrayList<LockStockItem>();
    private RadioGroup tabGroup;
    /**
     * Picks which of lockableQty or unlockableQty is shown and capped against, and whether trade
     * type 43 or 44 is sent.
     */
    private boolean isLockMode = true; // 默认是锁定
    private TextView titleView;
    private TextView accountNameView;
    private TextView typeView;
    private EditText numberInput;
    private Button performButton;
    private ListView listView;
    private ImageView refreshView;
    /**
     * Lets updateList auto-select the first row once, on the first quote list only. Later lists
     * keep whatever row the user picked.
     */
    private boolean isFirstLoad = true;
    /**
     * Stays null until a row is clicked or the first quote list arrives. queryAvailableQuantity,
     * showOrderConfirm and submitOrder do nothing while it is null.
     */
    LockStockItem selectedItem = null;
    private TextView stockCodeView;
    private TextView stockNameView;
    private TextView availableQtyView;
    private EditText quantityInput;
    /**
     * Created in initData. updateDetailView shows nothing while this list is empty, so the panel
     * stays blank until a quote list has arrived.
     */
    private List<StockQuote> quotes;
    private Button subDeleteButton;
    private Button subAddButton;
    private TextView availableLabel;
    private TextView lockedLabel;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_lockunlock);
    }

    @Override
    protected void initView() {
        tabGroup = (RadioGroup)findViewById(R.id.rg_tab);
        titleView = (TextView) findViewById(R.id.tv_title);
        accountNameView = (TextView) findViewById(R.id.tv_name);
        typeView = (TextView) findViewById(R.id.tv_type);
        numberInput = (EditText) findViewById(R.id.et_num);
        performButton = (Button) findViewById(R.id.btn_perform);
        listView = (ListView) findViewById(R.id.listview);
        refreshView = (ImageView) findViewById(R.id.iv_refresh);
        subDeleteButton = (Button) findViewById(R.id.btn_sub_delete);
        subAddButton = (Button) findViewById(R.id.btn_sub_add);
        stockCodeView = (TextView) findViewById(R.id.et_zqdm);
        stockNameView = (TextView) findViewById(R.id.et_zqmc);
        availableQtyView = (TextView) findViewById(R.id.et_kssl);
        quantityInput = (EditText) findViewById(R.id.et_sdsl);
        availableLabel = (TextView) findViewById(R.id.tv_kssl);
        lockedLabel = (TextView) findViewById(R.id.tv_sdsl);
    }

    @Override
    protected void initData() {
        titleView.setText("锁定解锁");
        refreshView.setVisibility(View.VISIBLE);

        // Checks the first tab so the screen opens on the same mode as isLockMode's default of
        // true.
        View child = tabGroup.getChildAt(0);
        if (child instanceof RadioButton){
            ((RadioButton) child).setChecked(true);
        }

        initListView();
        quotes = new ArrayList<StockQuote>();
        // The first list query is sent only when the user is logged in to trading. Otherwise the
        // list stays empty until something else queries.
        if(appState.isTradeLogin)
            queryLockableStocks();

    }

    @Override
    protected void initListener() {
        tabGroup.setOnCheckedChangeListener(this);
        performButton.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        refreshView.setOnClickListener(this);
        subDeleteButton.setOnClickListener(this);
        subAddButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void handleNetMessage(Message msg){
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // Under what 100, arg1 selects the reply type. Under what 102, only arg1 245 is handled,
        // and it falls back to the locked-stock query just as an empty 245 reply does.
        switch (msg.what) {
            case 100:
                switch (msg.arg1) {
                    case 245: {
                        if(msg.obj instanceof TradeResponse) {
                            TradeResponse tradeData = (TradeResponse)msg.obj;
                            // With no records the refresh animation is not cleared here. It stops
                            // only once the locked-stock reply (228) arrives.
                            if(tradeData.getRecordCount() == 0)
                            { // 没有记录
                                queryLockedStocks();
                            } else {
                                parseLockableResponse(tradeData);
                                refreshView.clearAnimation();
                            }
                        }
                    } break;
                    case 216: { // 委托结果
                        if(msg.obj instanceof TradeResponse) {
                            // Field 24 of the order reply is shown as the order number. The
                            // follow-up quantity query refreshes the panel after the order.
                            String wtbh = ((TradeResponse)msg.obj).getString(24);
                            Toast.makeText(context, "委托成功！委托编号："+wtbh,Toast.LENGTH_LONG).show();
                            queryAvailableQuantity();
                        }
                    } break;
                    case 215: { // 可锁或可解数量
                        if(msg.obj instanceof TradeResponse) {
                            String kskcsl = ((TradeResponse)msg.obj).getString(22);
                            if (TextUtils.isEmpty(kskcsl))
                                kskcsl = "0";
                            // Only the integer part is kept, for example "1500.00" becomes "1500",
                            // because the +/- buttons later call Integer.parseInt on this value.
                            if (kskcsl.indexOf(".") != -1){
                                kskcsl = kskcsl.substring(0, kskcsl.indexOf("."));
                            }
                            // This reply only follows queryAvailableQuantity, which sends nothing
                            // without selectedItem, so selectedItem is set here. The figure goes
                            // into lockableQty in lock mode and into unlockableQty in unlock mode, matching what
                            // updateDetailView shows.
                            if(isLockMode)
                                selectedItem.lockableQty = kskcsl; // 可锁
                            else
                                selectedItem.unlockableQty = kskcsl; // 可解
                            // The panel shows the new figure (and resets the input to 0), and then
                            // the lockable list is reloaded. That reload leads to 245, then a new
                            // subscription, then 36 and updateList, so the rows pick up the new
                            // quantities too.
                            updateDetailView();
                            queryLockableStocks();
                        }
                    } break;
                    case 228: {
                        if(msg.obj instanceof TradeResponse) {
                            parseLockedResponse((TradeResponse)msg.obj);
                            refreshView.clearAnimation();
                        }
                    } break;
                    case 36: { // 行情列表
                        // The message object is assumed to be a list of quotes. The contents are
                        // replaced in place, so the quotes field stays the one list that
                        // updateDetailView searches by code.
                        List<StockQuote> list = (List<StockQuote>) msg.obj;
                        quotes.clear();
                        quotes.addAll(list);
                        updateList(quotes);
                        break;
                    }
                }
                break;
            case 102:
                if (msg.arg1 == 245)
                    queryLockedStocks();
                break;
        }
    }

    /**
     * 更新UI
     * @param qs
     */
    private void updateList(List<StockQuote> qs) {
        if(qs!=null&&qs.size()>=0 )
        {
            int index = 0;

            // Walks quotes by position, relying on the quote list being built in the same order as
            // lockItems in the parse methods. A name is only copied into name when it is still empty.
            for (StockQuote q : qs) {
                if (index >= lockItems.size())
                    break;
                if(TextUtils.isEmpty(lockItems.get(index).name))
                    lockItems.get(index).name = q.name;
                // Only on the first quote list does row 0 become the selection and fill the detail
                // panel. isFirstLoad is then cleared so later lists do not override a row the user
                // clicked.
                if(index ==0 && isFirstLoad){
                    selectedItem = lockItems.get(index);
                    isFirstLoad = false;
                    updateDetailView();
                }
                index++;
            }

            // The adapter is handed the same lockItems list, so the rebuilt rows and any names
            // just filled in both show.
            adapter.setData(lockItems);
        }
    }

    /**
     * tab切换
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than rbtn_1 counts as unlock mode.
        if(checkedId == R.id.rbtn_1)
            isLockMode = true;
        else
            isLockMode = false;
        availableLabel.setText(isLockMode ? "可锁数量" : "可解数量");
        lockedLabel.setText(isLockMode ? "锁定数量" : "解锁数量");
        performButton.setText(isLockMode ? "锁定" : "解锁");
        // The panel switches to the other mode's stored quantity first. The query then fetches a
        // current figure for the new mode, and it is skipped if nothing is selected.
        updateDetailView();
        queryAvailableQuantity();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id==R.id.btn_perform){
            // 锁定/解锁按钮点击
            String tips = quantityInput.getText().toString().trim();
            if (TextUtils.isEmpty(tips)) {
                showTip(isLockMode ? "请输入锁定量" : "请输入解锁量");
            } else {
                // An input of "0" or "00" is rejected here, and any non-zero value goes on to the
                // confirmation step.
                if(Integer.parseInt(tips) == 0){
                    showTip(isLockMode ? "锁定数量不能为0" : "解锁数量不能为0");
                    return;
                }
                showOrderConfirm(isLockMode ,tips);
            }
        }else if(id == R.id.tv_back){
            finish();
        }else if(id == R.id.iv_refresh){
            if(appState.isTradeLogin){
                // The spinning refresh icon stops when a 245 reply with records or a 228 reply
                // clears it. Here that chain runs quantity reply 215, then queryLockableStocks,
                // then 245.
                Animation operatingAnim = AnimationUtils.loadAnimation(LockUnlockActivity.this, R.anim.refresh);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                if (operatingAnim != null) {
                    refreshView.startAnimation(operatingAnim);
                }
                queryAvailableQuantity();
            }
        }else if(id == R.id.btn_sub_delete){
            //按钮 - 点击
            if(!TextUtils.isEmpty(quantityInput.getText().toString().trim()) && quantityInput.getText().toString().trim().length() > 0 && selectedItem != null) {
                // Steps down by 10000 and floors at 0. For example, 25000 becomes 15000, and 5000
                // becomes 0.
                int sdsl = (Integer.parseInt(quantityInput.getText().toString().trim()) - 10000);
                if(sdsl <= 0)
                    sdsl = 0;
                quantityInput.setText("" + sdsl);
                // Moves the cursor to the end of the rewritten text.
                quantityInput.setSelection(quantityInput.getText().toString().trim().length());
            }
        }else if(id == R.id.btn_sub_add){
            //按钮 + 点击
            if(!TextUtils.isEmpty(quantityInput.getText().toString().trim()) && quantityInput.getText().toString().trim().length() > 0 && selectedItem != null){
                int sdsl = (Integer.parseInt(quantityInput.getText().toString().trim()) + 10000);
                // Steps up by 10000 and caps at the current mode's available quantity. For
                // example, 5000 plus 10000 gives 15000, which is cut to a lockable 12000.
                if(sdsl >= Integer.parseInt(isLockMode ? selectedItem.lockableQty : selectedItem.unlockableQty))
                    sdsl = Integer.parseInt(isLockMode ? selectedItem.lockableQty : selectedItem.unlockableQty);
                quantityInput.setText("" + sdsl);
                quantityInput.setSelection(quantityInput.getText().toString().trim().length());
            }
        }
    }

    /**
     * 展示弹框
     * @param isLock
     * @param tips
     */
    private void showOrderConfirm(boolean isLock, String tips){
        List<String> orderParams = new ArrayList<>();
        Bundle bundle = new Bundle();
        String prefix = "";
        String mode = "";
        // prefix becomes the dialog title, and mode becomes one line of the order summary.
        if(isLock) {
            prefix = "锁定";
            mode = "操作类别:锁定";
        }else {
            prefix = "解锁";
            mode = "操作类别:解锁";
        }
        if(selectedItem != null) {
            bundle.putString("order_name", prefix);
            orderParams.add("资金账号：" + appState.qqAccountInfo.basicInfo.fundAccount);
            // When the row carries no holder account, the account's shareholder account for the
            // row's market is used. queryAvailableQuantity and submitOrder apply the same rule, so
            // the dialog shows what is sent.
            orderParams.add("股东账号：" + (TextUtils.isEmpty(selectedItem.holderAccount) ? appState.qqAccountInfo.getShareholderAccount(selectedItem.market) : selectedItem.holderAccount));
            orderParams.add("证券代码：" + selectedItem.code + " (" + selectedItem.name + ")");
            orderParams.add(mode);
            orderParams.add("委托数量：" + tips);
            bundle.putStringArrayList("order_content", (ArrayList<String>) orderParams);

            OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(bundle);
            // The listener captures the quantity text now, so confirming submits exactly what the
            // dialog showed.
            dialog.setOnConfirmListener(new LockUnlockConfirmListener(LockUnlockActivity.this, tips));
            // The "is_order_confirm" preference defaults to true. When it is false, the dialog is
            // skipped and the order goes out at once.
            if(appState.spUtils.getBoolean("is_order_confirm", true))
                dialog.show(obtainFragmentManager(), "orderConfirmDialog");
            else
                submitOrder(tips);
        }
    }

    /**
     * 初始化列表
     */
    private void initListView(){
        adapter = new LockUnlockAdapter(this, this, R.layout.ql_item_listview_lockunlock, lockItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Built with the one-argument constructor, so its tips stays empty.
     */
    private OrderConfirmListener resultListener = new LockUnlockConfirmListener(LockUnlockActivity.this);


    /**
     * A static class that holds the activity in a field. Confirming submits the stored quantity.
     */
    private static class LockUnlockConfirmListener implements OrderConfirmListener {
        private LockUnlockActivity _this;
        /**
         * Passed unchanged as the order quantity when onConfirm runs.
         */
        private String tips = "";

        public LockUnlockConfirmListener(LockUnlockActivity activity) {
            _this = activity;
        }

        public LockUnlockConfirmListener(LockUnlockActivity activity, String tips) {
            _this = activity;
            this.tips = tips;
        }

        @Override
        public void onConfirm() {
            _this.submitOrder(tips);
        }

    }


    private AdapterView.OnItemClickListener itemClickListener = new LockUnlockItemClickListener(this);

    /**
     * On a row click, the row becomes the selection and the panel refreshes. In lock mode the
     * available quantity is then queried, and in unlock mode the lockable list is reloaded
     * instead.
     */
    private static class LockUnlockItemClickListener implements AdapterView.OnItemClickListener {
        private LockUnlockActivity _this;

        public LockUnlockItemClickListener(LockUnlockActivity activity) {
            _this = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //item 点击
            LockStockItem lockStockItem = _this.lockItems.get(position);
            _this.selectedItem = lockStockItem;
            _this.updateDetailView();
            if (_this.isLockMode) //锁定
                _this.queryAvailableQuantity();
            else
                _this.queryLockableStocks(); //解锁
        }
    }

    private void queryLockableStocks(){
        // Points the trade connection's replies at this activity's netHandler before sending, so
        // the reply reaches handleNetMessage. Each request method here does the same first.
        appState.mTradeqqNet.setMainHandler(netHandler);
        LockableQueryRequest accountRequest = new LockableQueryRequest();
        accountRequest.fundAccount = appState.qqAccountInfo.basicInfo.fundAccount;
        accountRequest.password = appState.qqAccountInfo.basicInfo.password;
        appState.mTradeqqNet.sendLockableQuery(accountRequest);
    }

    /**
     * 刷新列表数据
     */
    private void parseLockableResponse(TradeResponse response){
        // Cleared first so the list holds only this reply's records, which keeps positions aligned
        // with the quote list built below.
        lockItems.clear();
        int count = response.getRecordCount();
        List<StockQuote> list = new ArrayList<>() ;
        for (int index = 0; index < count; index++){
            // Each getString and getInt call below reads from the record selected here, so this
            // call must come first in every iteration.
            response.moveToRecord(index);
            LockStockItem lockStockItem = new LockStockItem();
            lockStockItem.unlockableQty = response.getString(23);
            lockStockItem.lockableQty = response.getString(24);
            if (lockStockItem.unlockableQty.indexOf(".") != -1){
                lockStockItem.unlockableQty = lockStockItem.unlockableQty.substring(0, lockStockItem.unlockableQty.indexOf("."));
            }
            if (lockStockItem.lockableQty.indexOf(".") != -1){
                lockStockItem.lockableQty = lockStockItem.lockableQty.substring(0, lockStockItem.lockableQty.indexOf("."));
            }
            lockStockItem.name = response.getString(21);
            lockStockItem.code = response.getString(20);
            // The market code is kept as an int on the row but narrowed to a byte for the quote
            // request.
            lockStockItem.market = response.getInt(7); // 市场代码
            lockStockItem.holderAccount = response.getString(5);
            lockItems.add(lockStockItem);
            StockQuote quote = new StockQuote();
            quote.code = lockStockItem.code;
            quote.market = (byte)lockStockItem.market;
            list.add(quote);
        }
        // The quote list mirrors lockItems position for position, which is what updateList's walk
        // by index depends on.
        subscribeQuotes(list);
    }

    /**
     * 刷新列表数据，可锁与可解字段位置与上面相反
     * @param response
     */
    private void parseLockedResponse(TradeResponse response){
        lockItems.clear();
        int count = response.getRecordCount();
        List<StockQuote> list = new ArrayList<>() ;
        for (int index = 0; index < count; index++){
            response.moveToRecord(index);
            LockStockItem lockStockItem = new LockStockItem();
            // Fields 23 and 24 swap places compared with parseLockableResponse, so unlockableQty and lockableQty hold
            // the same meaning for updateDetailView and the +/- buttons whichever query filled the
            // list.
            lockStockItem.unlockableQty = response.getString(24);
            lockStockItem.lockableQty = response.getString(23);
            if (lockStockItem.unlockableQty.indexOf(".") != -1){
                lockStockItem.unlockableQty = lockStockItem.unlockableQty.substring(0, lockStockItem.unlockableQty.indexOf("."));
            }
            if (lockStockItem.lockableQty.indexOf(".") != -1){
                lockStockItem.lockableQty = lockStockItem.lockableQty.substring(0, lockStockItem.lockableQty.indexOf("."));
            }
            // Apart from the swapped quantities, the columns read are the same as in
            // parseLockableResponse.
            lockStockItem.name = response.getString(21);
            lockStockItem.code = response.getString(20);
            lockStockItem.market = response.getInt(7); // 市场代码
            lockStockItem.holderAccount = response.getString(5);
            lockItems.add(lockStockItem);
            StockQuote quote = new StockQuote();
            quote.code = lockStockItem.code;
            quote.market = (byte)lockStockItem.market;
            list.add(quote);
        }
        subscribeQuotes(list);
    }

    /**
     * 更新详情UI
     */
    final void updateDetailView(){
       // Needs both a selection and at least one quote, so before the first quote list arrives
       // this does nothing.
       if(selectedItem !=null && quotes.size()>0) {
           stockCodeView.setText(selectedItem.code);
           // The name comes from the quote with the same code. If several quotes match, the last
           // one wins, and if none match, the name view keeps its old text.
           for (int i = 0; i < quotes.size(); i++) {
               if (quotes.get(i).code.equals(selectedItem.code)) {
                   stockNameView.setText(quotes.get(i).name);
               }
           }
           // Shows the quantity for the current mode, which is the same value the + button caps
           // against.
           availableQtyView.setText(isLockMode ? "" + selectedItem.lockableQty : "" + selectedItem.unlockableQty);
           // Every panel refresh resets the input to 0, so a tab switch, a row click or a quantity
           // reply discards what was typed.
           quantityInput.setText("0");
           quantityInput.setSelection(quantityInput.getText().toString().trim().length());
       }
    }

    /**
     * Used as the fallback when the lockable query returns no records or fails under what 102.
     */
    private void queryLockedStocks(){
        appState.mTradeqqNet.setMainHandler(netHandler);
        LockedQueryRequest accountRequest = new LockedQueryRequest();
        accountRequest.fundAccount = appState.qqAccountInfo.basicInfo.fundAccount;
        accountRequest.password = appState.qqAccountInfo.basicInfo.password;
        appState.mTradeqqNet.sendRequest(accountRequest);
    }

    /**
     * 订阅行情
     * @param quotes
     */
    private void subscribeQuotes(List<StockQuote> quotes) {

        // Quote replies are also sent to netHandler. The fixed codes 9, 10 and 30 go along with
        // the quote list.
        appState.mHqNet.setMainHandler(netHandler);
        List<Integer> bizCodes = new ArrayList<>();
        bizCodes.add(9);
        bizCodes.add(10);
        bizCodes.add(30);
        QuoteSubscriber.subscribe(appState.mHqNet,quotes,bizCodes);
    }




    /**
     * 查询可锁或可解数量
     */
    private void queryAvailableQuantity(){
        // Without a selection no request is sent, so no quantity reply can arrive, which the 215
        // handler relies on.
        if(selectedItem != null){
            appState.mTradeqqNet.setMainHandler(netHandler);

            AvailableQtyRequest request = new AvailableQtyRequest();
            request.fundAccount = appState.qqAccountInfo.basicInfo.fundAccount;
            request.password = appState.qqAccountInfo.basicInfo.password;
            request.market = selectedItem.market;
            request.shareholderAccount = TextUtils.isEmpty(selectedItem.holderAccount) ? appState.qqAccountInfo.getShareholderAccount(selectedItem.market) : selectedItem.holderAccount;
            request.stockCode = selectedItem.code;
            // Trade type 43 is sent in lock mode and 44 in unlock mode. submitOrder uses the same
            // mapping.
            request.tradeType = isLockMode ? 43 : 44;
            appState.mTradeqqNet.sendRequest(request);
        }
    }


    /**
     * 提交锁定或解锁委托
     * @param tips
     */
    final void submitOrder(String tips){
        // Sends the quantity string as typed, with no re-check against the available figure. The
        // reply arrives as 216.
        if(selectedItem != null) {
            appState.mTradeqqNet.setMainHandler(netHandler);
            LockOrderRequest request = new LockOrderRequest();

            request.fundAccount = appState.qqAccountInfo.basicInfo.fundAccount;
            request.password = appState.qqAccountInfo.basicInfo.password;
            request.market = selectedItem.market;
            request.shareholderAccount = TextUtils.isEmpty(selectedItem.holderAccount) ? appState.qqAccountInfo.getShareholderAccount(selectedItem.market) : selectedItem.holderAccount;
            request.stockCode = selectedItem.code;
            request.tradeType = isLockMode ? 43 : 44;
            request.quantity = tips;

            Logger.info(TAG, "zjzh:" + request.fundAccount + " market:" + request.market + " gdzh:" + request.shareholderAccount + " zqdm:" + request.stockCode + " mmlb" + request.tradeType + " wtsl:" + request.quantity);

            // The reply, as 216, shows the order number and then re-queries the available quantity
            // for the same selection.
            appState.mTradeqqNet.sendRequest(request);
        }
    }


}
