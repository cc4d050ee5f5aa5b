/*
 * Drives an options order-entry screen: it shows account totals, a five-level quote for the chosen
 * contract, order prices for the chosen price mode, and four child tabs for positions, cancels,
 * orders and fills. Quotes come from TradeQueryPresenter through showAccountInfo, which fills both
 * stockData and a trimmed copy, cachedStock, before the book and the order price rows are redrawn.
 * A position event or a stored contract sets the contract fields and the position state, and these
 * drive which close label and price the third order row shows. Order actions pass through
 * checkRisk, then showOrderConfirm, then submitOrder, and each step sets fields the next one
 * reads. submitOrder may split one order into several packets, and the NetEvent handler counts the
 * replies down to show one combined result.
 */
package com.sellalia.qqtrade.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.bean.FiveLevelItem;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.OrderRequest;
import com.sellalia.bean.PositionInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.TradeMenu;
import com.sellalia.event.NetEvent;
import com.sellalia.fragment.BaseFragment;
import com.sellalia.fragment.OrderCancelFragment;
import com.sellalia.fragment.OrderQueryFragment;
import com.sellalia.app.EventMessage;
import com.sellalia.qqtrade.presenter.TradeQueryPresenter;
import com.sellalia.qqtrade.view.AccountView;
import com.sellalia.qqtrade.event.PositionEvent;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.NumberPadCallback;
import com.sellalia.view.OrderConfirmDialog;
import com.sellalia.view.OrderConfirmListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order screen for options; the view fields below are bound in initView, and most state is filled
 * lazily once the page is first shown to the user.
 */
public class OrderQqFragment extends BaseLazyFragment implements AccountView {
    static final String TAG = OrderQqFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_order_qq;
    }

    private TextView tvTitle;
    private TextView tvZzc;
    private TextView tvKyzj;
    private TextView tvFxd;
    LinearLayout llTop;
    private LinearLayout llContract;
    public TextView tvContract;
    private ImageView ivSearch;
    EditText etHand;
    TextView tvPrice;
    private LinearLayout llPriceAdd;
    private LinearLayout llPriceDel;
    private LinearLayout llMainThreeKey;
    private LinearLayout llMainTraditional;
    ImageView ivCursor;
    private RadioGroup rgTab;
    private TextView tvHandAdd;
    private TextView tvHandDel;
    private TextView tvDelUnit;
    private TextView tvAddUnit;
    private TextView tvPriceNow;
    private TextView tvFd;
    private TextView tvBuyNum;
    private TextView tvSellNum;
    CheckBox cbFok;
    private ListView lvFive;
    private TextView tvPriceUp;
    private TextView tvPriceDown;
    private LinearLayout llOrder1;
    private LinearLayout llOrder2;
    private LinearLayout llOrder3;
    TextView tvBPrice;
    private TextView tvCName1;
    TextView tvSPrice;
    TextView tvCName2;
    TextView tvCPrice;
    private TextView tvCName3;
    private Button btnKc;
    private Button btnPc;
    private Button btnTraditionalBuy;
    private Button btnTraditionalSell;
    private CheckBox cbCovered;
    private FrameLayout flControl;
    float touchStartX;
    float offsetX;
    float offsetY;

    @Override
    public void onUserVisible() {
        Logger.debug(TAG, "onUserVisible");
    }

    StockQuote stockData;
    ColoredText priceInfo;
    ColoredText priceUpInfo;
    ColoredText priceDownInfo;
    private AbstractHolderAdapter<FiveLevelItem> fiveAdapter;
    /**
     * Parsed from etHand by checkHandCount and read by the confirm text and by submitOrder;
     * nothing here bounds it above zero.
     */
    int handCount = 1;
    String entrustPrice = "";    // 可能为委托价、对手价、排队价具体参照委托价格类型中的下拉选择
    String priceType = "";      // 对手价、排队价等
    boolean isPriceLimited = false;
    /**
     * Always ten rows in book order, sell 5 down to sell 1 and then buy 1 to buy 5, so the list
     * position of each row stays fixed for the adapter and its click listener.
     */
    List<FiveLevelItem> fiveLevelList = new ArrayList<>();

    // 画线部分
    private int offset = 0;    // 动画图片偏移量
    /**
     * Converted to pixels in initCursor to centre the cursor under one tab.
     */
    private int cursorWidthDp = 60;  // 图片宽度(dp)
    int tabIndex = 0;
    /**
     * Index into subFragments of the tab now showing; -1 means no tab has been selected yet.
     */
    int currentTabIndex = -1;
    /**
     * Set in initCursor to screenWidth divided by the tab count, the same width each tab button is
     * given.
     */
    int dyLen = 0;       // 单个Tab的宽度
    private String[] tabNames = {"持仓", "撤单", "委托", "成交"};
    private String contractName = "";   //合约名称
    private String contractCode = "";   //合约代码
    public int orderSide = 1;  // 委托方向  1买入 2卖出
    private int offsetFlag = 1;    // 开平标志 （1开仓 2平仓）
    public int exchangeType = 18;
    private int marketCode = 0;
    private String shareholderAccount = "";  // 股东账号
    private boolean isCovered = false; // 是否是备兑
    private int positionType = 0;     // 持仓类型   0权利仓 1备兑仓
    private List<HyInfo> stockInfoList = new ArrayList<>();
    int orderType = 1;  // 委托类型
    int orderExtra = 0; // 委托属性
    int priceMode = 0;  // 价格类型 0对手价 1挂单价 2涨停价 3跌停价 4最新价
    boolean isRefreshing = false;
    public int positionState = 0;   // 持仓状态（0无持仓 3买平 4卖平）
    /**
     * Passed to setKcPcState when the traditional button layout is used, and it picks whether
     * those buttons open or close.
     */
    boolean isSimpleMode = true;
    private String occupyMargin;     // 占用保证金
    private String marginText = "";  // 保证金
    private String holdQty;           // 持仓张数

    /**
     * Filled in initView in the same order that showSummary reads the list it receives: total
     * assets, available funds, then the risk figure.
     */
    private List<TextView> moneyTextViews = new ArrayList<>();
    private String contractType; // 是认购还是认沽
    private boolean isFirstLoad = true;
    private boolean needReloadTab = true;
    private boolean skipSettingsLoad = true;   // 为false时跳过一次设置读取
    /**
     * Index matches tabNames: positions, cancel, order query 221, fill query 224;
     * refreshChildFragment relies on that order.
     */
    List<BaseFragment> subFragments = new ArrayList<>();
    private int totalPackets = 1;   // 委托笔数
    /**
     * Collects one line per order reply until all packets of the current order have answered, then
     * is cleared.
     */
    private final StringBuilder orderResult = new StringBuilder();
    /**
     * Packet size used when split orders are on; loadSettings caps it at 10.
     */
    private int splitSize = 10;     // 拆单大小
    private boolean isSpecialOrder = false;    // 是否是特殊委托类型
    private boolean isRiskRemind = true;  // 风险提醒（虚实度、到期日、仓位）
    private String currentCode;
    /**
     * Copy of the latest quote limited to the fields that order pricing needs; adjustPrice changes
     * this copy so the five-level book keeps the real quote.
     */
    StockQuote cachedStock;
    private double accountValue;
    private int riskLevel;
    private String expireDate;
    private TradeMenu tradeMenu;

    private TradeQueryPresenter presenter;

    /**
     * Runs once on first display: it creates and starts the presenter, reads settings, builds the
     * book, the child fragments and the tab buttons, and then asks for a quote for the stored
     * contract.
     */
    @Override
    public void onFirstUserVisible() {
        Logger.debug(TAG, "onFirstUserVisible");
        // 查询资金信息
        presenter = new TradeQueryPresenter(this);
        presenter.register();
        // Asks for the account data that later comes back through showSummary and showAccountInfo.
        presenter.loadData();
        loadSettings();
        initFiveLevel();
        initFragments();
        ColorStateList csl = cn.feng.skin.manager.loader.SkinManager.getInstance().convertToColorStateList(R.color.text_main_red_selector);
        // Each tab button gets its loop index as its view id and an equal share of the screen
        // width, e.g. 270 px each on a 1080 px screen with four tabs.
        for (int i = 0, len = tabNames.length; i < len; i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setId(i);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setText(tabNames[i]);
            radioButton.setTextColor(csl);
            radioButton.setTextSize(18);
            rgTab.addView(radioButton, screenWidth / len, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Falls back to the menu saved as JSON only when the in-memory menu is empty and a saved
        // copy exists; getRiskTips later reads prices from it.
        if (app.mTMenu.items.size() <= 0 && !TextUtils.isEmpty(app.spUtils.getString("txbj_menu"))) {
            Gson gson = new Gson();
            tradeMenu = gson.fromJson(app.spUtils.getString("txbj_menu"), TradeMenu.class);
        } else {
            tradeMenu = app.mTMenu;
        }
        // The cursor must be placed before changeIndex(0) checks the first tab.
        initCursor();
        changeIndex(0);
        // With no stored contract the method stops here, so no quote is requested and the title
        // and contract views stay as they were.
        HyInfo hyInfo = getHyInfo();
        if (hyInfo == null) {
            return;
        }
        contractName = hyInfo.name;
        contractCode = hyInfo.code;
        exchangeType = hyInfo.market;
        // Market 18 maps to market code 1 and any other market to 2; refreshData uses the same
        // mapping.
        marketCode = (hyInfo.market == 18) ? 1 : 2;
        contractType = hyInfo.optionType;
        tvTitle.setText(contractName);
        tvContract.setText(contractCode);
        // 查询五档行情等
        presenter.requestHq(exchangeType, contractCode);
    }

    @Override
    public void initView() {
        // Binds every view from rootView; it must run before any method that touches these fields.
        tvTitle = (TextView) this.rootView.findViewById(R.id.tv_title);
        llTop = (LinearLayout) this.rootView.findViewById(R.id.ll_top);
        tvZzc = (TextView) this.rootView.findViewById(R.id.tv_zzc);
        tvKyzj = (TextView) this.rootView.findViewById(R.id.tv_kyzj);
        tvFxd = (TextView) this.rootView.findViewById(R.id.tv_fxd);
        // Order here must match the order of the values that showSummary receives.
        moneyTextViews.add(tvZzc);
        moneyTextViews.add(tvKyzj);
        moneyTextViews.add(tvFxd);

        llContract = (LinearLayout) this.rootView.findViewById(R.id.ll_contract);
        ivSearch = (ImageView) this.rootView.findViewById(R.id.tbt_search);
        etHand = (EditText) this.rootView.findViewById(R.id.et_hand);
        tvContract = (TextView) this.rootView.findViewById(R.id.tv_contract);
        tvPrice = (TextView) this.rootView.findViewById(R.id.tv_price);
        llPriceAdd = (LinearLayout) this.rootView.findViewById(R.id.ll_price_add);
        llPriceDel = (LinearLayout) this.rootView.findViewById(R.id.ll_price_del);
        tvHandAdd = (TextView) this.rootView.findViewById(R.id.tv_hand_add);
        tvHandDel = (TextView) this.rootView.findViewById(R.id.tv_hand_del);
        tvDelUnit = (TextView) this.rootView.findViewById(R.id.tv_del_unit);
        tvAddUnit = (TextView) this.rootView.findViewById(R.id.tv_add_unit);
        tvPriceNow = (TextView) this.rootView.findViewById(R.id.tv_price_now);
        tvFd = (TextView) this.rootView.findViewById(R.id.tv_fd);
        tvBuyNum = (TextView) this.rootView.findViewById(R.id.tv_buy_num);
        tvSellNum = (TextView) this.rootView.findViewById(R.id.tv_sell_num);
        cbFok = (CheckBox) this.rootView.findViewById(R.id.cb_fok);
        lvFive = (ListView) this.rootView.findViewById(R.id.lv_five);
        tvPriceUp = (TextView) this.rootView.findViewById(R.id.tv_price_up);
        tvPriceDown = (TextView) this.rootView.findViewById(R.id.tv_price_down);
        llOrder1 = (LinearLayout) this.rootView.findViewById(R.id.ll_order1);
        llOrder2 = (LinearLayout) this.rootView.findViewById(R.id.ll_order2);
        llOrder3 = (LinearLayout) this.rootView.findViewById(R.id.ll_order3);
        llMainThreeKey = (LinearLayout) this.rootView.findViewById(R.id.ll_main_threekey);
        tvBPrice = (TextView) this.rootView.findViewById(R.id.tv_bPrice);
        tvCName1 = (TextView) this.rootView.findViewById(R.id.tv_cName1);
        tvSPrice = (TextView) this.rootView.findViewById(R.id.tv_sPrice);
        tvCName2 = (TextView) this.rootView.findViewById(R.id.tv_cName2);
        tvCPrice = (TextView) this.rootView.findViewById(R.id.tv_cPrice);
        tvCName3 = (TextView) this.rootView.findViewById(R.id.tv_cName3);
        llMainTraditional = (LinearLayout) this.rootView.findViewById(R.id.ll_main_traditional);
        btnKc = (Button) this.rootView.findViewById(R.id.btn_kc);
        btnPc = (Button) this.rootView.findViewById(R.id.btn_pc);
        btnTraditionalBuy = (Button) this.rootView.findViewById(R.id.btn_traditional_buy);
        btnTraditionalSell = (Button) this.rootView.findViewById(R.id.btn_traditional_sell);
        cbCovered = (CheckBox) this.rootView.findViewById(R.id.cb_covered);
        // coveredListener is a field set at construction, so it already exists when initView runs.
        cbCovered.setOnCheckedChangeListener(coveredListener);
        rgTab = (RadioGroup) this.rootView.findViewById(R.id.rl_tab);
        initListener();
    }

    /**
     * Moves the cursor image right by offset so that it sits centred in the first tab.
     */
    private void initCursor() {
        ivCursor = (ImageView) this.rootView.findViewById(R.id.cursor);
        dyLen = screenWidth / tabNames.length;
        // Half of the space left in a tab after the cursor: with dyLen 270 and a cursor of 180 px,
        // offset is (270 - 180) / 2 = 45.
        offset = (int) ((dyLen - DensityUtils.dip2px(context, cursorWidthDp)) / 2F);    // 获取偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);   //开始的位置
        ivCursor.setImageMatrix(matrix);
    }

    /**
     * Seeds the book with ten empty rows so the list has its fixed layout before the first quote
     * arrives.
     */
    private void initFiveLevel() {
        fiveLevelList.add(new FiveLevelItem("卖5", null, ""));
        fiveLevelList.add(new FiveLevelItem("卖4", null, ""));
        fiveLevelList.add(new FiveLevelItem("卖3", null, ""));
        fiveLevelList.add(new FiveLevelItem("卖2", null, ""));
        fiveLevelList.add(new FiveLevelItem("卖1", null, ""));

        fiveLevelList.add(new FiveLevelItem("买1", null, ""));
        fiveLevelList.add(new FiveLevelItem("买2", null, ""));
        fiveLevelList.add(new FiveLevelItem("买3", null, ""));
        fiveLevelList.add(new FiveLevelItem("买4", null, ""));
        fiveLevelList.add(new FiveLevelItem("买5", null, ""));
        // The adapter is given this fragment along with the list it shows.
        fiveAdapter = new OrderQqAdapter(this, context, R.layout.ql_item_listview_five_disc, fiveLevelList);
        lvFive.setAdapter(fiveAdapter);
        lvFive.setOnItemClickListener(fiveItemClickListener);
    }

    /**
     * Builds the four tab fragments; query types 221 and 224 are read back by refreshChildFragment
     * for tabs 2 and 3.
     */
    private void initFragments() {
        PositionFragment positionFragment = new PositionFragment();
        OrderCancelFragment orderCancelFragment = new OrderCancelFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("query_child_type", 221);
        OrderQueryFragment orderQueryFragment1 = OrderQueryFragment.newInstance(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("query_child_type", 224);
        OrderQueryFragment orderQueryFragment2 = OrderQueryFragment.newInstance(bundle2);
        subFragments.add(positionFragment);
        subFragments.add(orderCancelFragment);
        subFragments.add(orderQueryFragment1);
        subFragments.add(orderQueryFragment2);
    }

    /**
     * Reads the stored contract JSON; returns null when nothing is stored, and callers must handle
     * that.
     */
    public HyInfo getHyInfo() {
        String jsonData = app.spUtils.getString("hyinfo");
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(jsonData, HyInfo.class);
        }
    }

    /**
     * Attaches the click, touch, tab and text listeners; the contract search is opened from both
     * the search icon and the price label.
     */
    private void initListener() {
        this.rootView.findViewById(R.id.tv_back).setOnClickListener(new BackClickListener(this));
        rgTab.setOnCheckedChangeListener(new TabCheckListener(this));
        flControl = (FrameLayout) this.rootView.findViewById(R.id.fl_control);
        // Touch on the control area goes to TouchListener, which shares touchStartX and the offset
        // fields with this fragment.
        flControl.setOnTouchListener(new TouchListener(this));

        ivSearch.setOnClickListener(searchClick);
        tvPrice.setOnClickListener(searchClick);

        llOrder1.setOnClickListener(orderRowClick);
        llOrder2.setOnClickListener(orderRowClick);
        llOrder3.setOnClickListener(orderRowClick);
        btnTraditionalBuy.setOnClickListener(traditionalClick);
        btnTraditionalSell.setOnClickListener(traditionalClick);
        btnKc.setOnClickListener(kcPcClick);
        btnPc.setOnClickListener(kcPcClick);
        llPriceAdd.setOnClickListener(priceAdjustClick);
        llPriceDel.setOnClickListener(priceAdjustClick);
        tvHandAdd.setOnClickListener(handAdjustClick);
        tvHandDel.setOnClickListener(handAdjustClick);

        cbFok.setOnCheckedChangeListener(fokListener);

        this.rootView.findViewById(R.id.ll_price_now).setOnClickListener(priceClickListener);
        tvPriceUp.setOnClickListener(priceClickListener);
        tvPriceDown.setOnClickListener(priceClickListener);
        // 价格设置
        tvPrice.addTextChangedListener(priceWatcher);
    }

    //****交易功能****//
    final boolean checkHandCount() {
        // Returns true only when the trimmed text parses as an int, and stores it in handCount;
        // empty text shows a prompt, while text that does not parse returns false without one.
        boolean result = false;
        String hand = etHand.getText().toString().trim();
        if (TextUtils.isEmpty(hand)) {
            showToast("请输入手数");
        } else {
            try {
                handCount = Integer.parseInt(hand);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    //****事件监听****//

    NumberPadCallback keyboardCallback = new KeyboardCallback(this);
    /**
     * Listener fields are built when the fragment is constructed, each holding this fragment, so
     * they exist before initView and initListener attach them.
     */
    private CompoundButton.OnCheckedChangeListener coveredListener = new CoveredCheckListener(this);
    private OrderConfirmListener orderConfirmCallback = new OrderConfirmCallback(this);
    private AdapterView.OnItemClickListener fiveItemClickListener = new FiveItemClickListener(this);
    private View.OnClickListener priceClickListener = new PriceClickListener(this);

    // 下单价格变动监听
    private TextWatcher priceWatcher = new PriceWatcher(this);
    //FOK监听
    private CompoundButton.OnCheckedChangeListener fokListener = new FokCheckListener(this);
    //价格调节
    private View.OnClickListener priceAdjustClick = new PriceAdjustListener(this);

    private View.OnClickListener handAdjustClick = new HandAdjustListener(this);
    // KC、PC点击监听
    private View.OnClickListener kcPcClick = new KcPcClickListener(this);
    //传统按钮点击事件
    private View.OnClickListener traditionalClick = new TraditionalClickListener(this);
    //下单按钮行点击事件
    private View.OnClickListener orderRowClick = new OrderRowClickListener(this);
    /**
     * Shared by the search icon and the price label.
     */
    private View.OnClickListener searchClick = new SearchClickListener(this);

    /**
     * 接受选中的持仓信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PositionEvent event) {
        // Type 1 switches the screen to the chosen position's contract; any other type only
        // reloads the position data for the contract already shown.
        if (event.position != null) {
            if (event.type == 1) {
                Logger.debug(TAG, "onClickPosition--->合约名称:" + event.position.name + "hydm:" + event.position.code);
                tvContract.setText(event.position.name);
                // Position market 1 maps back to exchange 18 and any other to 19, the reverse of
                // the mapping in refreshData.
                exchangeType = (event.position.market == 1) ? 18 : 19;
                updateContract(event.position.code);
                loadPositionsInfo(event.position);
                // Switching contract clears the covered box; loadPositionsInfo clears it again
                // through updateCoveredBox.
                cbCovered.setChecked(false);
            } else {
                loadPositionsInfo(event.position);
            }

        }
    }

    /**
     * 委托应答（213）：本页的委托全部应答后关闭进度框并提示结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetEvent event) {
        // Only order replies (type 1, function 213) count, and only while loadingDialog exists, so
        // replies that come after the dialog is gone are ignored.
        if (event.getType() != 1 || event.getFunctionId() != 213 || loadingDialog == null) {
            return;
        }
        // Result 100 is written as success with the order number carried in the message, and any
        // other result writes the message itself.
        orderResult.append(event.getResult() == 100 ? "委托成功 委托编号:" + event.getMessage() : event.getMessage()).append('\n');
        // totalPackets was set by submitOrder; with 3 packets the first two replies return here
        // and the third shows the combined text.
        if (--totalPackets > 0) {
            return;
        }
        dismissProgress();
        showDialog("提示", orderResult.toString().trim(), true);
        orderResult.setLength(0);
        // Reloads the current tab so a new order shows up in its list.
        refreshChildFragment();
    }

    /**
     * 切换合约后加载持仓信息
     */
    private void loadPositionsInfo(PositionInfo info) {
        Logger.debug(TAG, "加载仓位信息--->loadPositionsInfo");
        // Reset first so that a contract with no position is never treated as a covered position.
        positionType = 0;
        // The contract fields are only overwritten when a position exists; without one the
        // previous name, code and account stay in place.
        if (info.hasPosition) {
            contractName = info.name;
            contractCode = info.code;
            marketCode = info.market;
            shareholderAccount = info.shareholderAccount;
            contractType = info.optionType;
            positionType = info.positionType;
            holdQty = info.holdQty;
            occupyMargin = info.occupiedMargin;
        }
        Logger.info(TAG, "----开始加载仓位信息-----" + info.optionType);
        // Sets positionState and the close label from the position direction before the covered
        // box is refreshed.
        initOrderButtons(info.hasPosition, info.direction);
        updateCoveredBox(contractType);
        onPositionLoaded();
    }

    @Override
    public void showSummary(List<String> monlist) {
        Logger.debug(TAG, "---showMoneyInfo---");
        // Takes one value per money view by index, so monlist needs at least three entries or get
        // throws.
        int i = 0;
        for (TextView tv : moneyTextViews) {
            Logger.debug(TAG, monlist.get(i));
            tv.setText(monlist.get(i));
            i++;
        }
    }

    @Override
    public void showAccountInfo(StockQuote stock) {
        // The reference passed to price formatting is the previous settlement price, or the
        // previous close when settlement is 0.
        stock.decimal = stock.preSettle != 0 ? stock.preSettle : stock.preClose;
        stock.priceScale = stock.decimals;
        stock.limitUpPrice = stock.limitUp;
        stock.limitDownPrice = stock.limitDown;
        // A new copy on each quote throws away any nudges made with adjustPrice, so order prices
        // go back to the live quote.
        cachedStock = new StockQuote();
        cachedStock.decimal = stock.decimal;
        cachedStock.priceScale = stock.priceScale;
        cachedStock.lastPrice = stock.lastPrice;
        cachedStock.sellPrices[0] = stock.sellPrices[0];
        cachedStock.buyPrices[0] = stock.buyPrices[0];
        cachedStock.limitUpPrice = stock.limitUpPrice;
        cachedStock.limitDownPrice = stock.limitDownPrice;
        handleStockData(stock);
    }

    public void updateContract(String contractCode) {
        // Returns at once for an empty code and does nothing for other codes.
        if (TextUtils.isEmpty(contractCode)) {
            return;
        }
    }

    /**
     * 处理五档行情数据
     *
     * @param stockData
     */
    private void handleStockData(StockQuote stockData) {
        // Skips quotes that arrive after the fragment has left its activity or that are null.
        if (getActivity() != null && stockData != null) {
            this.stockData = stockData;
            // Both step labels show a price of 1 formatted at the quote's price scale, which
            // matches the raw step that adjustPrice uses.
            String str = PriceUtils.format(1, stockData.priceScale, stockData.priceScale);
            tvAddUnit.setText(str);
            tvDelUnit.setText(str);
            // Settings are re-read on each quote, so the stored hand count and price type are
            // written back into the inputs unless skipSettingsLoad is false.
            loadSettings();
            // 加载五档行情
            showFiveLevel(stockData);
            // 加载对应价格
            showOrderPrice(stockData);
        }
    }

    private void showFiveLevel(StockQuote stockData) {
        // Redraws the book, the latest price, the change rate and the limit prices from one quote.
        if (getActivity() != null && stockData != null) {
            int decimal = stockData.decimal;
            ColoredText buy1 = StringUtils.getPriceText(context, stockData.buyPrices[0], decimal, stockData.priceScale, stockData.priceScale);
            ColoredText buy2 = StringUtils.getPriceText(context, stockData.buyPrices[1], decimal, stockData.priceScale, stockData.priceScale);
            ColoredText buy3 = StringUtils.getPriceText(context, stockData.buyPrices[2], decimal, stockData.priceScale, stockData.priceScale);
            ColoredText buy4 = StringUtils.getPriceText(context, stockData.buyPrices[3], decimal, stockData.priceScale, stockData.priceScale);
            ColoredText buy5 = StringUtils.getPriceText(context, stockData.buyPrices[4], decimal, stockData.priceScale, stockData.priceScale);
            ColoredText sell1 = StringUtils.getPriceText(context, stockData.sellPrices[0], decimal, stockData.priceScale, stockData.priceScale);
            ColoredText sell2 = StringUtils.getPriceText(context, stockData.sellPrices[1], decimal, stockData.priceScale, stockData.priceScale);
            ColoredText sell3 = StringUtils.getPriceText(context, stockData.sellPrices[2], decimal, stockData.priceScale, stockData.priceScale);
            ColoredText sell4 = StringUtils.getPriceText(context, stockData.sellPrices[3], decimal, stockData.priceScale, stockData.priceScale);
            ColoredText sell5 = StringUtils.getPriceText(context, stockData.sellPrices[4], decimal, stockData.priceScale, stockData.priceScale);

            // Rebuilt in the same sell 5 to buy 5 order that initFiveLevel used.
            fiveLevelList.clear();
            fiveLevelList.add(new FiveLevelItem("卖5", sell5, formatVolume(stockData.sellVolumes[4], stockData.volumeUnit)));
            fiveLevelList.add(new FiveLevelItem("卖4", sell4, formatVolume(stockData.sellVolumes[3], stockData.volumeUnit)));
            fiveLevelList.add(new FiveLevelItem("卖3", sell3, formatVolume(stockData.sellVolumes[2], stockData.volumeUnit)));
            fiveLevelList.add(new FiveLevelItem("卖2", sell2, formatVolume(stockData.sellVolumes[1], stockData.volumeUnit)));
            fiveLevelList.add(new FiveLevelItem("卖1", sell1, formatVolume(stockData.sellVolumes[0], stockData.volumeUnit)));

            fiveLevelList.add(new FiveLevelItem("买1", buy1, formatVolume(stockData.buyVolumes[0], stockData.volumeUnit)));
            fiveLevelList.add(new FiveLevelItem("买2", buy2, formatVolume(stockData.buyVolumes[1], stockData.volumeUnit)));
            fiveLevelList.add(new FiveLevelItem("买3", buy3, formatVolume(stockData.buyVolumes[2], stockData.volumeUnit)));
            fiveLevelList.add(new FiveLevelItem("买4", buy4, formatVolume(stockData.buyVolumes[3], stockData.volumeUnit)));
            fiveLevelList.add(new FiveLevelItem("买5", buy5, formatVolume(stockData.buyVolumes[4], stockData.volumeUnit)));
            fiveAdapter.setData(fiveLevelList);

            // Kept in priceInfo so other handlers can read the last text and colour shown.
            priceInfo = StringUtils.getLatestPriceText(context, stockData.lastPrice, stockData.decimal, stockData.priceScale, stockData.priceScale);
            tvPriceNow.setText(priceInfo.text);
            tvPriceNow.setTextColor(priceInfo.color);

            // The change rate is shown with two decimals and a percent sign added.
            ColoredText fd = StringUtils.getRateText(context, stockData.changeRate, 2, 2, true);
            tvFd.setText(fd.text + "%");
            tvFd.setTextColor(fd.color);

            // Kept in fields, so the limit-price click handlers can use the shown texts.
            priceUpInfo = StringUtils.getPriceText(context, stockData.limitUpPrice, decimal, stockData.priceScale, stockData.priceScale);
            priceDownInfo = StringUtils.getPriceText(context, stockData.limitDownPrice, decimal, stockData.priceScale, stockData.priceScale);
            tvPriceUp.setText(String.format(getString(R.string.ql_sjwt_price_up), priceUpInfo.text));
            tvPriceDown.setText(String.format(getString(R.string.ql_sjwt_price_down), priceDownInfo.text));
        }
    }

    private String formatVolume(long mul, short unit) {
        // Integer division by the volume unit, e.g. 2500 with unit 100 shows "25"; a unit of 0
        // shows the raw number.
        return unit != 0 ? String.valueOf(mul / unit) : String.valueOf(mul);
    }

    // 确定价格类型，并显示在界面上
    void showOrderPrice(StockQuote stockData) {
        // Fills the buy, sell and close price rows for priceMode 0 to 4; any other mode, or a null
        // quote, leaves them unchanged.
        if (getActivity() != null && (priceMode >= 0 && priceMode <= 4) && stockData != null) {
            int decimal = stockData.decimal;
            // buy holds ask 1 and sell holds bid 1, so a counterparty buy takes the ask and a
            // counterparty sell takes the bid.
            ColoredText buy = StringUtils.getPriceText(context, stockData.sellPrices[0], decimal, stockData.priceScale, stockData.priceScale);
            ColoredText sell = StringUtils.getPriceText(context, stockData.buyPrices[0], decimal, stockData.priceScale, stockData.priceScale);
            ColoredText close = StringUtils.getPriceText(context, stockData.lastPrice, decimal, stockData.priceScale, stockData.priceScale);

            // For a close, positionState 3 (buy to close) uses the same price as a buy and state 4
            // uses the same price as a sell.
            if (priceMode == 0) {       // 对手价
                tvBPrice.setText(formatPrice(buy.text));
                tvSPrice.setText(formatPrice(sell.text));
                if (positionState == 0) {
                    tvCPrice.setText("无仓位");
                } else if (positionState == 3) {
                    tvCPrice.setText(formatPrice(buy.text));
                } else {
                    tvCPrice.setText(formatPrice(sell.text));
                }
            } else if (priceMode == 1) {  // 挂单价
                // Queue price swaps the sides: buys sit at bid 1 and sells sit at ask 1.
                tvBPrice.setText(formatPrice(sell.text));
                tvSPrice.setText(formatPrice(buy.text));
                if (positionState == 0) {
                    tvCPrice.setText("无仓位");
                } else if (positionState == 3) {
                    tvCPrice.setText((formatPrice(sell.text)));
                } else {
                    tvCPrice.setText(formatPrice((buy.text)));
                }
            } else if (priceMode == 2) {   // 涨停
                // Limit prices fill both rows with one value, and close uses it too when a
                // position exists.
                String price = formatPrice(PriceUtils.format(stockData.limitUpPrice, stockData.priceScale, stockData.priceScale));
                tvBPrice.setText(price);
                tvSPrice.setText(price);
                if (positionState == 0) {
                    tvCPrice.setText("无仓位");
                } else {
                    tvCPrice.setText(formatPrice((price)));
                }
            } else if (priceMode == 3) {  // 跌停
                String price = formatPrice(PriceUtils.format(stockData.limitDownPrice, stockData.priceScale, stockData.priceScale));
                tvBPrice.setText(price);
                tvSPrice.setText(price);
                if (positionState == 0) {
                    tvCPrice.setText("无仓位");
                } else {
                    tvCPrice.setText(formatPrice((price)));
                }
            } else if (priceMode == 4) {  // 最新价
                tvBPrice.setText(formatPrice(close.text));
                tvSPrice.setText(formatPrice(close.text));
                if (positionState == 0) {
                    tvCPrice.setText("无仓位");
                } else {
                    tvCPrice.setText(formatPrice((close.text)));
                }
            }
        }
    }

    private String formatPrice(String price) {
        // Empty text or the dash placeholder becomes "0.000", so the price rows always hold a
        // value.
        return TextUtils.isEmpty(price) || TextUtils.equals(price, "- - - -") ? "0.000" : price;
    }

    /**
     * 初始化买卖按钮状态
     */
    private void initOrderButtons(boolean hasPosition, int side) {
        // The stored button style picks the three-row layout or the traditional buy and sell
        // buttons.
        boolean isSimple = app.spUtils.getBoolean("entrust_btn_style", true);
        llMainThreeKey.setVisibility(isSimple ? View.VISIBLE : View.GONE);
        llMainTraditional.setVisibility(isSimple ? View.GONE : View.VISIBLE);

        if (isSimple) {
            if (hasPosition) {
                // Direction 0 is closed by selling (state 4) and any other direction by buying
                // (state 3); a covered position is labelled as closing covered in both cases.
                if (side == 0) {
                    positionState = 4;
                    tvCName3.setText(positionType == 1 ? "平备兑仓" : "卖平");
                } else {
                    positionState = 3;
                    tvCName3.setText(positionType == 1 ? "平备兑仓" : "买平");
                }
            } else {
                positionState = 0;
                tvCName3.setText("平仓");
                tvCPrice.setText("无仓位");
            }

            tvCName1.setText("买开");
            // The second row's label depends on the covered box, which type 2 in showOrderConfirm
            // also reads.
            tvCName2.setText(cbCovered.isChecked() ? "备兑开仓" : "卖开");
            showOrderPrice(stockData);
        } else {
            // The traditional layout shows no close price row, so only the open/close buttons are
            // updated.
            setKcPcState(isSimpleMode);
        }
    }

    private void updateCoveredBox(String contractType) {
        // Covered writing is only allowed on call contracts (type "C"); other types clear and
        // disable the box and grey its text.
        int color = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
        cbCovered.setChecked(false);
        cbCovered.setTextColor(!TextUtils.equals(contractType, "C") ? getResources().getColor(R.color.text_gray) : color);
        cbCovered.setEnabled(TextUtils.equals(contractType, "C"));
    }

    /**
     * 操作之前的风险提醒(虚实度、到期日、满仓)
     */
    void checkRisk(final int type) {
        // With reminders off, or with no tip to show, the flow goes straight to showOrderConfirm;
        // otherwise a dialog shows the tip and DialogClickCallback gets the same type to act on.
        if (isRiskRemind) {
            String tips = getRiskTips();
            if (TextUtils.isEmpty(tips)) {
                showOrderConfirm(type);
            } else {
                final DialogUtils dialog = new DialogUtils(context, "提醒", tips, null, false);
                dialog.show();
                dialog.setonClick(new DialogClickCallback(this, type, dialog));
            }
        } else {
            showOrderConfirm(type);
        }
    }

    /**
     * 获取风险提醒信息
     *
     * @return
     */
    private String getRiskTips() {
        // point stays 0.0 when no menu item matches currentCode.
        double point = 0.0;
        for (MenuItem item : tradeMenu.items) {
            if (TextUtils.equals(item.code, currentCode)) {
                point = item.price;
                break;
            }
        }
        // Calls compare point with accountValue and warn at -10 percent or below, e.g. point 9.0
        // and accountValue 10.0 give -10.0. Puts warn at 10 percent or more, e.g. getPercent(10.0,
        // 9.0) gives 11.1.
        if (TextUtils.equals(contractType, "C")) {
            Logger.debug("认购虚实度==" + getPercent(point, accountValue));
            if (getPercent(point, accountValue) <= -10) {
                return context.getResources().getString(R.string.order_risk_xs);
            }
        } else {
            Logger.debug("认沽虚实度==" + getPercent(accountValue, point));
            if (getPercent(accountValue, point) >= 10) {
                return context.getResources().getString(R.string.order_risk_xs);
            }
        }
        if (!TextUtils.isEmpty(expireDate)) {
            // The gap is counted in calendar days. Any gap of 5 or less warns, including negative
            // gaps, and a gap of exactly 0 selects the same-day text.
            int gap = DateUtils.daysBetween(expireDate, DateUtils.getCurrentDate());
            if (gap <= 5) {
                return gap == 0 ? context.getResources().getString(R.string.order_risk_today_dq) : String.format(context.getResources().getString(R.string.order_risk_dq), gap);
            }
        }
        // Checks run in order: moneyness, then expiry, then risk level, and only the first match
        // is returned; an empty string means nothing needs a warning.
        return riskLevel != 0 ? context.getResources().getString(R.string.order_risk_tz) : "";
    }

    void showOrderConfirm(final int type) {
        // Sets the side, open/close flag and covered flag for the chosen type, then builds the
        // lines the confirm dialog shows; submitOrder reads these fields afterwards.
        final ArrayList<String> list = new ArrayList<>();
        Bundle bundle = new Bundle();
        String name = "";
        String sideType = "";
        String flag = "";
        // Type 1 is buy to open, 2 sell to open, 3 buy to close, 4 sell to close. Closing is
        // covered only for a covered position, opening by sale follows the box, and buying to open
        // never is.
        switch (type) {
            case 1:
                orderSide = 1;
                offsetFlag = 1;
                name = "买入开仓";
                sideType = "买卖类型:买入";
                flag = "开平类型:开仓";
                isCovered = false;
                break;
            case 2:
                orderSide = 2;
                offsetFlag = 1;
                isCovered = cbCovered.isChecked();
                flag = "开平类型:开仓";
                sideType = "买卖类型:卖出";
                name = "卖出开仓";
                break;
            case 3:
                orderSide = 1;
                offsetFlag = 2;
                isCovered = positionType == 1;
                flag = "开平类型:平仓";
                sideType = "买卖类型:买入";
                name = "买入平仓";
                break;
            case 4:
                orderSide = 2;
                offsetFlag = 2;
                isCovered = positionType == 1;
                flag = "开平类型:平仓";
                sideType = "买卖类型:卖出";
                name = "卖出平仓";
                break;
        }
        // The price comes from the buy row for buys and from the sell row for sells, as
        // showOrderPrice or adjustPrice last left them.
        entrustPrice = orderSide == 1 ? tvBPrice.getText().toString() : tvSPrice.getText().toString();
        bundle.putString("order_name", name);
        list.add("资金账号：" + app.qqAccountInfo.basicInfo.fundAccount);
        list.add("股东账号：" + shareholderAccount);
        list.add("合约代码：" + contractCode + "(" + contractName + ")");
        list.add(sideType);
        list.add(flag);
        if (isCovered) {
            list.add("备兑标识:备兑");
        }
        // A price type that matches the numeric pattern, such as "3.125", is shown as a limit
        // price; named modes such as counterparty price show their name.
        if (isNumeric(priceType)) {
            list.add("价格类型：限价");
            list.add("委托价格：" + entrustPrice);
        } else {
            list.add("价格类型：" + priceType);
        }

        // For named modes the computed price is added after the type line, unless priceMode is -1.
        if (!isNumeric(priceType) && priceMode != -1)
            list.add("委托价格：" + entrustPrice);
        list.add("委托数量：" + handCount);
        // An estimated margin line appears for selling to open without cover; buying to close
        // shows the margin it would release.
        if (type == 2 && !isCovered) {
            list.add("保证金:" + marginText + " (预估值,仅供参考)");
        } else if (type == 3) {
            try {
                // Share of the occupied margin for the closed amount, e.g. 3000 over 3 held
                // contracts times 2 gives 2000.0; if either text fails to parse, the line is left
                // out.
                float occupy = Float.parseFloat(occupyMargin) / Float.parseFloat(holdQty) * handCount;
                Logger.debug(TAG, "占用保证金:" + occupyMargin + " 实际持仓张数:" + holdQty + "委托张数:" + handCount);
                list.add("释放保证金:" + occupy + " (预估值,仅供参考)");
            } catch (Exception e) {

            }
        }
        // 拆单
        switch (orderType) {
            // Order types 6, 7 and 8 are never split; submitOrder repeats this test.
            case 6:
            case 7:
            case 8:
                this.isSpecialOrder = true;
                break;
            default:
                this.isSpecialOrder = false;
                break;
        }
        // Only counts above splitSize get a split line, though submitOrder still splits any
        // positive count.
        if (!isSpecialOrder && app.spUtils.getBoolean("dp_is_divide", false) && handCount > splitSize) {
            int NO_S = 0;
            // Packets are the count divided by the size, rounded up: 25 with size 10 gives 3, and
            // 20 gives 2.
            if (handCount % splitSize > 0) {
                NO_S = handCount / splitSize + 1;
            } else {
                NO_S = handCount / splitSize;
            }
            int numMod = handCount % splitSize;
            if (numMod == 0) {
                list.add("将分成" + NO_S + "笔委托,每笔" + splitSize + "张");
            } else {
                // The post-decrement prints the full count first and then the count less one, so
                // 25 with size 10 reads as 3 orders: the first 2 of 10 each and the last of 5.
                list.add("将分成" + NO_S-- + "笔委托,前" + NO_S + "笔每笔" + splitSize + "张，最后1笔" + numMod + "张");
            }
        }
        bundle.putStringArrayList("order_content", list);
        OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(bundle);
        dialog.setOnConfirmListener(orderConfirmCallback);
        // With confirmation turned off in settings, the order goes out straight away without a
        // dialog.
        if (app.spUtils.getBoolean("is_order_confirm", true)) {
            dialog.show(getFragmentManager(), "orderConfirmDialog");
        } else {
            submitOrder();
        }
    }

    private void onPositionLoaded() {

    }

    final boolean isNumeric(String text) {
        // The whole text must match; an empty string does not.
        Pattern pattern = Pattern.compile("^[0-9]+(.[0-9]*)?$");
        return pattern.matcher(text).matches();
    }

    /**
     * 委托下单
     */
    final void submitOrder() {
        // The progress dialog must show before sending, because the reply handler ignores replies
        // while loadingDialog is null.
        showProgressDialog("委托中，请稍后...");
        // replies arrive as NetEvent, not at the handler the login left on the link
        app.mTradeqqNet.setHandler(new Handler(Looper.getMainLooper()));
        // One request object is filled once; in the split loop only its quantity changes between
        // sends.
        OrderRequest order = new OrderRequest();
        order.fundAccount = app.qqAccountInfo.basicInfo.fundAccount;
        order.password = app.qqAccountInfo.basicInfo.password;
        order.shareholderAccount = shareholderAccount;
        order.contractCode = contractCode;
        order.market = marketCode;
        order.offsetFlag = offsetFlag;
        order.side = orderSide;
        order.price = entrustPrice;
        // coveredFlag is set only for covered orders; otherwise the request keeps its default
        // value.
        if (isCovered) {
            order.coveredFlag = 1;
        }
        order.orderType = orderType;
        order.orderProperty = orderExtra;

        // Same special-type test as in showOrderConfirm, repeated so a direct call without the
        // dialog splits the same way.
        switch (orderType) {
            case 6:
            case 7:
            case 8:
                this.isSpecialOrder = true;
                break;
            default:
                this.isSpecialOrder = false;
                break;
        }
        // 拆单处理
        if (!isSpecialOrder && app.spUtils.getBoolean("dp_is_divide", false) && handCount > 0) {
            // Ceiling division gives the number of packets. With handCount 25 and splitSize 10
            // this is 3 packets of 10, 10 and 5. With handCount at or below splitSize it is a
            // single packet carrying the whole count. A count of 0 or less goes out unsplit below.
            int NO = (handCount % splitSize > 0) ? (handCount / splitSize + 1) : handCount / splitSize;
            // Set before any send so that each reply in onEvent counts down from the right total.
            totalPackets = NO;
            for (int i = 1; i <= NO; i++) {
                // Full packets carry splitSize, and only the last one takes the remainder.
                order.quantity = splitSize;
                // 最后一笔只在有余数时取余数
                if (i == NO && handCount % splitSize > 0) {
                    order.quantity = handCount % splitSize;
                }
                app.mTradeqqNet.sendOrder(order);
            }
        } else {
            // Unsplit orders send the whole count as one packet.
            order.quantity = handCount;
            totalPackets = 1;
            app.mTradeqqNet.sendOrder(order);
        }
    }

    /**
     * 为刷新界面设置新数据
     */
    private void refreshData() {
        // 设置合约信息
        HyInfo hyInfo = getHyInfo();
        // Reloads the stored contract and derives the market code and the shareholder account for
        // that market.
        contractName = hyInfo.name;
        contractCode = hyInfo.code;
        exchangeType = hyInfo.market;
        marketCode = (hyInfo.market == 18) ? 1 : 2;
        contractType = hyInfo.optionType;
        // The account is looked up by the derived market code, 1 or 2.
        shareholderAccount = app.qqAccountInfo.getShareholderAccount(marketCode);
        Logger.info(TAG, "交易市场:" + marketCode + " 股东账号:" + shareholderAccount);
        // With no contract name the label prompts for a choice and is marked selected.
        tvContract.setText(TextUtils.isEmpty(contractName) ? "点击选择合约" : contractName);
        if (TextUtils.isEmpty(contractName)) {
            tvContract.setSelected(true);
        }
        // Checks whether the contract is in the self-selected list so the title bar can show it.
        boolean isContain = false;
        for (HyInfo info : app.mZxStockInfos) {
            if (TextUtils.equals(info.code, contractCode)) {
                isContain = true;
                break;
            }
        }

        if (getActivity() instanceof SubMainActivity) {
            SubMainActivity activity = (SubMainActivity) getActivity();
            if (activity != null && activity.titleBar != null) {
                activity.titleBar.setSelfSelected(isContain);
            }
        }
        updateContract(contractCode);
        // After a result code 989 the tab resets to the first one once, and needReloadTab is
        // cleared.
        if (needReloadTab) {
            tabIndex = 0;
            needReloadTab = false;
        }
        changeIndex(tabIndex);
    }

    /**
     * 切换Tab（Fragment）
     */
    void changeIndex(int index) {
        // Checking the radio button fires the tab listener, which does the switch; a failure here
        // is only logged.
        try {
            View view = rgTab.getChildAt(index);
            if (view instanceof RadioButton) {
                ((RadioButton) view).setChecked(true);
            }
        } catch (Exception e) {
            Logger.error(TAG, "changeIndex--->" + e.toString());
        }
    }

    //***Activity 转换监听****//
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG, "onHiddenChanged");
        // When shown while logged in, the current tab reloads; when shown while logged out and not
        // in a disconnected state, the login screen opens.
        if (!hidden && app.isTradeLogin) {
            refreshChildFragment();
        } else if (!hidden && !app.isTradeLogin && !app.isQQDisconnect) {
            startActivity(new Intent(getActivity(), LoginForQQActivity.class));
        }
        // While hidden, every visible child fragment is hidden in one transaction, and any failure
        // is logged.
        if (isHidden()) {
            try {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (BaseFragment fragment : subFragments) {
                    if (!fragment.isHidden()) {
                        transaction.hide(fragment);
                    }
                }
                transaction.commit();
            } catch (Exception e) {
                Logger.error(TAG, "Hidden child fragment:" + e.toString());
            }
        }
    }

    private void loadSettings() {
        // When skipSettingsLoad is false, this one call is skipped and the flag goes back to true,
        // so the next call reads the settings.
        if (!skipSettingsLoad) {
            skipSettingsLoad = true;
            return;
        }
        // With no stored price type, counterparty price is used.
        priceType = app.spUtils.getString("dp_name");
        if (TextUtils.isEmpty(priceType)) {
            priceType = "对手价";
        }
        tvPrice.setText(priceType);
        // A non-empty dishPrice replaces the label text, but priceMode still follows the stored
        // type; onPause clears dishPrice.
        if (!TextUtils.isEmpty(app.dishPrice)) {
            tvPrice.setText(app.dishPrice);
        }
        // Only these three names set priceMode; any other name leaves the previous mode in place.
        if (TextUtils.equals(priceType, "对手价")) {
            priceMode = 0;
        } else if (TextUtils.equals(priceType, "挂单价")) {
            priceMode = 1;
        } else if (TextUtils.equals(priceType, "最新价")) {
            priceMode = 4;
        }

        // Default hand count is 1 and default split size is 10.
        String number = app.spUtils.getString("dp_number");
        if (TextUtils.isEmpty(number)) {
            number = "1";
        }
        etHand.setText(number);
        String divide = app.spUtils.getString("dp_divide_number");
        if (TextUtils.isEmpty(divide)) {
            divide = "10";
        }
        // Capped at 10, so a stored "25" gives 10 and "5" stays 5.
        splitSize = Integer.parseInt(divide);
        if (splitSize >= 10) {
            splitSize = 10;
        }
        isRiskRemind = app.spUtils.getBoolean("is_risk_remind", true);
    }

    /**
     * 调节价格
     *
     * @param v
     */
    void adjustPrice(View v) {
        // Moves ask 1 and bid 1 of cachedStock by one raw unit, never below 0 going down and with
        // no cap going up, then redraws the price rows; it does nothing before the first quote.
        if (cachedStock != null) {
            int id = v.getId();
            if (id == R.id.ll_price_del) {
                //减
                cachedStock.sellPrices[0] -= 1;
                cachedStock.buyPrices[0] -= 1;
                if (cachedStock.sellPrices[0] < 0) {
                    cachedStock.sellPrices[0] = 0;
                }
                if (cachedStock.buyPrices[0] < 0) {
                    cachedStock.buyPrices[0] = 0;
                }
            } else if (id == R.id.ll_price_add) {
                //加
                cachedStock.sellPrices[0] += 1;
                cachedStock.buyPrices[0] += 1;
            }
            // Only the order rows change, since the book is drawn from stockData.
            showOrderPrice(cachedStock);
        }
    }

    void setKcPcState(boolean isKc) {
        // Selects one of the open and close buttons and relabels the traditional buy and sell
        // buttons to match.
        btnKc.setSelected(isKc);
        btnPc.setSelected(!isKc);
        btnTraditionalBuy.setText(isKc ? "买入开仓" : "买入平仓");
        btnTraditionalSell.setText(isKc ? "卖出开仓" : "卖出平仓");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "onActivityResult:" + resultCode);
        // Result code 989 makes the next refreshData go back to the first tab.
        if (resultCode == 989) {
            needReloadTab = true;
        }
    }

    private void refreshChildFragment() {
        // Reloads the list in the current tab, choosing the query by the fragment's type; while
        // currentTabIndex is still -1, get throws and the catch logs it.
        updateContract(contractCode);
        try {
            BaseFragment fragment = subFragments.get(currentTabIndex);
            if (fragment instanceof PositionFragment) {
                ((PositionFragment) fragment).positionPresenter.queryHoldings();
            } else if (fragment instanceof OrderQueryFragment) {
                // Tab 2 queries type 221 and tab 3 queries type 224, matching the bundles set in
                // initFragments.
                if (currentTabIndex == 2) {
                    ((OrderQueryFragment) fragment).queryByType(221);
                } else {
                    ((OrderQueryFragment) fragment).queryByType(224);
                }
            } else if (fragment instanceof OrderCancelFragment) {
                ((OrderCancelFragment) fragment).queryOrders();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause.
        presenter.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unregister();
        // Clearing dishPrice lets the next loadSettings show the stored price type.
        app.dishPrice = "";
    }

    /**
     * @param eventMessage
     */
    @Override
    public void onEvent(EventMessage eventMessage) {
        // Reacts only to the disconnect-success message, and only while logged in, visible and
        // resumed.
        if (eventMessage.getType() == 3 && eventMessage.getData() instanceof String && TextUtils.equals("DisconnectQQSucceed", (String) eventMessage.getData())) {
            if (app.isTradeLogin && !isHidden() && isResumed) {
                Logger.error("=====");
                refreshData();
            }
        }
    }

    /**
     * 得到百分比
     */
    public double getPercent(double a, double b) {
        // Returns (a - b) / b as a percent rounded half up to one decimal, or 0.0 when b is 0 or a
        // equals b; e.g. a 9 and b 10 give -10.0.
        double result = 0.0;
        if (b != 0 && a != b) {
            BigDecimal n1 = new BigDecimal((a - b) / b * 100);
            Logger.debug("a=" + a + ",---b=" + b);
            result = n1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return result;
    }
}
