/*
 * Runs an options order screen. It takes the contract from the saved "hyinfo" preference or from a
 * position picked in the positions tab, subscribes to its quote and fills the five-level book and
 * the buy, sell and close price keys. It also queries funds, maximum openable volumes and
 * per-contract margin data. Requests go out through app.mTradeqqNet or app.mHqNet with
 * tradeCallback as handler, and every reply comes back into handleMessage, keyed by msg.what and
 * msg.arg1. Orders pass through confirmOrder, an optional risk dialog, showOrderConfirm and
 * submitOrder, and the last two share the direction, offset, covered and price fields they set.
 * initData uses the views and app looked up in initViews, so that method has to run first.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.RefreshCallback;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.app.EventMessage;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.AccountRequest;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.FiveLevelItem;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.OptionInfoRequest;
import com.sellalia.bean.OrderRequest;
import com.sellalia.bean.PositionInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.TradeMenu;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;
import com.sellalia.view.NumberPadCallback;
import com.sellalia.view.OrderConfirmDialog;
import com.sellalia.view.OrderConfirmListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements RefreshCallback so a SubMainActivity host can trigger onRefresh, and
 * PositionsCallback so the positions child fragment can report a selected or cleared position.
 */
public class OrderOptionsFragment extends BaseFragment implements RefreshCallback,PositionsCallback {
    static final String TAG14 = OrderOptionsFragment.class.getSimpleName();
    CheckBox fokCheckBox;
    TextView priceText;
    EditText handEdit;
    public TextView contractText;
    TextView buyPriceText;
    TextView sellPriceText;
    /**
     * 中间价格 无仓位时显示"无仓位"
     */
    TextView curPriceText;
    /**
     * Last full quote taken from a reply or a push. updateButtons redraws the price keys from it
     * when the position state changes.
     */
    StockQuote tradeInfo;
    /**
     * 现价信息
     */
    ColoredText buyPriceInfo;
    /**
     * Coloured limit-up and limit-down texts, rebuilt by updateFiveDisc on every quote and shown
     * in priceUpText and priceDownText.
     */
    ColoredText upLimitInfo;
    ColoredText downLimitInfo;
    ImageView cursorView;
    int entrustQty = 1;//委托数量
    /**
     * Copied from the buy or sell key text in showOrderConfirm and sent unchanged as the order
     * price by submitOrder.
     */
    String entrustPrice = "";//委托价格
    /**
     * Comes from the "dp_name" preference and defaults to "对手价". loadPreferences maps it to
     * priceSource, and showOrderConfirm uses it to choose the price-type line.
     */
    String priceTypeName = "";//报价类型
    boolean fokVisible = false;
    /**
     * 五档行情数据
     */
    List<FiveLevelItem> fiveList = new ArrayList<>();
    /**
     * Left margin that centres the cursor image of cursorWidthDp inside one tab's width.
     */
    private int cursorOffset = 0;//光标动画 偏移量
    private int cursorWidthDp = 60;
    private RadioGroup tabGroup;
    /**
     * tabIndex is the tab refreshPositions selects. currentTabIndex indexes childFragments for the
     * shown tab and stays -1 until a tab is selected.
     */
    int tabIndex = 0;
    int currentTabIndex = -1;
    int tabWidth = 0;
    /**
     * Index i of these titles matches index i of childFragments: positions, cancel, query 221,
     * query 224.
     */
    private String[] tabTitles = {"持仓", "撤单", "委托", "成交"};
    private String contractName = "";
    private String contractCode = "";
    private TextView sellNumText;
    private LinearLayout priceAddLayout;
    private LinearLayout priceDelLayout;
    private TextView addUnitText;
    private TextView delUnitText;
    private TextView handAddText;
    private TextView handDelText;
    private TextView nowPriceText;
    private TextView floatRateText;
    private TextView buyNumText;
    private ListView fiveListView;
    private AbstractHolderAdapter<FiveLevelItem> fiveAdapter;
    private TextView priceUpText;
    private TextView priceDownText;
    private LinearLayout order1Layout;
    private LinearLayout order2Layout;
    private LinearLayout order3Layout;
    /**
     * showOrderConfirm sets it from the order type. It also decides whether the buy key or the
     * sell key supplies entrustPrice.
     */
    public int tradeDirection = 1;//买卖方向  1买 2卖
    private int offsetFlag = 1;//开平标志 1开仓 2平仓
    /**
     * refreshPositions copies hyinfo.market here and derives exchangeType from it: 18 gives 1,
     * anything else gives 2. onPositionCleared maps a position's marketType 1 to 18 and every
     * other value to 19.
     */
    public int marketType = 18;//合约市场
    private int exchangeType = 0;//交易市场
    private String shareholderAccount = "";//股东账号
    private String optionType;
    private String optionCode;
    private boolean coveredOrder = false;//是否备兑委托 默认false
    /**
     * Set from the selected position's positionType. The value 1 labels the close key "平备兑仓" and
     * makes close orders covered.
     */
    private int coveredType = 0;//持仓备兑标志
    private List<HyInfo> hyInfoList = new ArrayList<>();
    /**
     * priceMode and priceLimit are copied into both the max-volume request and the order request.
     * priceMode 6, 7 or 8 turns off order splitting. priceSource picks which quote fields fill the
     * price keys (0 to 4), and any other value leaves the keys as they are.
     */
    int priceMode = 1;
    int priceLimit = 0;
    int priceSource = 0;
    boolean priceNumeric = false;
    /**
     * Set by updateButtons: 0 for no position, 4 when the position direction is 0, 3 otherwise.
     * For price sources 0 and 1, value 3 gives the close key the same price as the buy key and any
     * other nonzero value gives it the sell key's price.
     */
    public int positionType = 0;
    boolean kcMode = true; //开平仓选择 true开仓 false平仓
    private LinearLayout traditionalLayout;
    private Button kcButton;
    private Button pcButton;
    private Button traditionalBuyButton;
    private Button traditionalSellButton;
    private CheckBox coveredCheckBox;//备兑
    /**
     * Field 42 of the margin reply. Shown only on the sell-open, non-covered confirmation.
     */
    private String marginText = "";//单位保证金
    /**
     * 资金显示列表
     */
    private List<TextView> summaryTexts = new ArrayList<>();
    private List<String> summaryNames = new ArrayList<>();
    private List<String> summaryValues = new ArrayList<>();
    private List<Integer> summaryKeys = new ArrayList<>();
    private LinearLayout contractLayout;
    private TextView totalAssetText;
    private TextView availableFundText;
    private TextView riskDegreeText;
    /**
     * Tells the 212 reply handler which count is arriving: true means buy-open and false means
     * sell-open. requestMaxVolume sets it from its isBuy argument.
     */
    private boolean priceRefreshFirst = true;
    /**
     * True at start and after activity result 989. The next refreshPositions then resets tabIndex
     * to 0 and clears this flag.
     */
    private boolean needReloadPositions = true;
    /**
     * When false, the next loadPreferences reads nothing and only sets it back to true, so a
     * single preference reload is skipped. onRefresh clears it on the positions tab.
     */
    private boolean skipNextRefresh = true;
    /**
     * Partial copy of the latest quote that the price +/- buttons change, so tradeInfo is left
     * untouched. copyPriceInfo replaces it on every quote, which discards any manual steps.
     */
    private StockQuote priceAdjustInfo;
    private TextView curNameText;
    private TextView buyNameText;
    TextView sellNameText;
    List<BaseFragment> childFragments = new ArrayList<>();
    /**
     * unitMargin, riskFlag and expiryDate come from fields 27, 36 and 41 of the margin reply and
     * feed checkRisk.
     */
    private double unitMargin;
    private int riskFlag;
    private String expiryDate;
    private TradeMenu menuInfo;
    /**
     * Both strings come from the selected position. They prorate the released margin shown on a
     * buy-to-close confirmation.
     */
    private String holdQty;//当前持仓张数
    private String marginUsed;//当前合约占用保证金
    /**
     * Number of order replies still expected. Each 213 reply lowers it, and the success toast
     * appears when it reaches 0.
     */
    private int pendingOrderCount = 1;
    /**
     * Quantity per part when splitting is on. It comes from "dp_divide_number", defaults to 10 and
     * is capped at 10.
     */
    private int splitSize = 10;
    private boolean splitDisabled = false;
    /**
     * From "is_risk_remind", true by default. When true, confirmOrder runs checkRisk before the
     * confirmation.
     */
    private boolean riskRemind = true;
    NumberPadCallback positionCallback = new PriceSelectCallback(this);
    /**
     * Trade config read by loadTradeConfig for the fund fields. It is separate from tradeCfg, the
     * ini file read in initViews.
     */
    private TradeConfig tradeCfg4;

    // 供同包监听器调用私有方法
    static void performAdjustPrice(OrderOptionsFragment fragment, View view) {
        // A view whose id is neither step layout changes no price but still redraws the keys.
        // Nothing happens before the first quote.
        fragment.handlePriceClick(view);
    }

    /**
     * The caller picks the handler that will receive the 212 reply. A buy query answered through
     * tradeCallback chains the sell query automatically.
     */
    static void performRequestMaxVolume(OrderOptionsFragment fragment, boolean isBuy, Handler callback) {
        fragment.requestMaxVolume(isBuy, callback);
    }

    /**
     * Goes straight to the confirmation and skips both the price check and the risk check in
     * confirmOrder.
     */
    static void performShowOrderConfirm(OrderOptionsFragment fragment, int type) {
        fragment.showOrderConfirm(type);
    }

    /**
     * True labels the traditional keys for opening and false for closing.
     */
    static void performUpdateTradeButtons(OrderOptionsFragment fragment, boolean fs) {
        fragment.updateTradeButtons(fs);
    }

    /**
     * Full order path: price check, optional risk dialog, then the confirmation dialog.
     */
    static void performConfirmOrder(OrderOptionsFragment fragment, int type) {
        fragment.confirmOrder(type);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.ql_fragment_order_options, container, false);

        return rootView;
    }

    @Override
    public void initViews() {
        ImageView searchView = (ImageView) rootView.findViewById(R.id.tbt_search);
        app = QlMobileApp.getInstance();
        tradeCfg = app.getMIniFile();
        // When the ini value qsdm in section login is 61, a different search icon is used.
        // Otherwise the layout's icon stays.
        if (61 == tradeCfg.getInt("login","qsdm",0)){
            searchView.setImageResource(R.mipmap.qqbd_search);
        }
        //资金
        totalAssetText = (TextView) rootView.findViewById(R.id.tv_zzc);
        availableFundText = (TextView) rootView.findViewById(R.id.tv_kyzj);
        riskDegreeText = (TextView) rootView.findViewById(R.id.tv_fxd);
        // Their add order fixes which configured fund field each view shows in loadTradeConfig and
        // onQuoteUpdated.
        summaryTexts.add(totalAssetText);
        summaryTexts.add(availableFundText);
        summaryTexts.add(riskDegreeText);
        //合约
        contractLayout = (LinearLayout) rootView.findViewById(R.id.ll_contract);
        //操作
        handEdit = (EditText) rootView.findViewById(R.id.et_hand);//手数
        contractText = (TextView) rootView.findViewById(R.id.tv_contract);//合约
        priceText = (TextView) rootView.findViewById(R.id.tv_price);//价格
        priceAddLayout = (LinearLayout) rootView.findViewById(R.id.ll_price_add);//价格加
        priceDelLayout = (LinearLayout) rootView.findViewById(R.id.ll_price_del);//价格减
        handAddText = (TextView) rootView.findViewById(R.id.tv_hand_add);// 加手数
        handDelText = (TextView) rootView.findViewById(R.id.tv_hand_del); // 减手数
        delUnitText = (TextView) rootView.findViewById(R.id.tv_del_unit);//减的价格单元
        addUnitText = (TextView) rootView.findViewById(R.id.tv_add_unit);// 加的价格单元

        //行情
        nowPriceText = (TextView) rootView.findViewById(R.id.tv_price_now);//现价
        floatRateText = (TextView) rootView.findViewById(R.id.tv_fd);// 浮动百分比
        buyNumText = (TextView) rootView.findViewById(R.id.tv_buy_num);// 买入数量
        sellNumText = (TextView) rootView.findViewById(R.id.tv_sell_num); // 卖出数量
        fokCheckBox = (CheckBox) rootView.findViewById(R.id.cb_fok);// fok选项
        fiveListView = (ListView) rootView.findViewById(R.id.lv_five);// 五档行情列表
        priceUpText = (TextView) rootView.findViewById(R.id.tv_price_up);//涨停价
        priceDownText = (TextView) rootView.findViewById(R.id.tv_price_down);// 跌停价

        //五档行情卖，现价
        order1Layout = (LinearLayout) rootView.findViewById(R.id.ll_order1);
        order2Layout = (LinearLayout) rootView.findViewById(R.id.ll_order2);
        order3Layout = (LinearLayout) rootView.findViewById(R.id.ll_order3);
        threeKeyLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_threekey);
        buyPriceText = (TextView) rootView.findViewById(R.id.tv_bPrice);//买价
        buyNameText = (TextView) rootView.findViewById(R.id.tv_cName1);//买入
        sellPriceText = (TextView) rootView.findViewById(R.id.tv_sPrice);// 卖价
        sellNameText = (TextView) rootView.findViewById(R.id.tv_cName2);//卖出
        curPriceText = (TextView) rootView.findViewById(R.id.tv_cPrice);//中间现价
        curNameText = (TextView) rootView.findViewById(R.id.tv_cName3);//平仓

        traditionalLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_traditional);
        kcButton = (Button) rootView.findViewById(R.id.btn_kc);// 开仓
        pcButton = (Button) rootView.findViewById(R.id.btn_pc);//平仓
        traditionalBuyButton = (Button) rootView.findViewById(R.id.btn_traditional_buy);
        traditionalSellButton = (Button) rootView.findViewById(R.id.btn_traditional_sell);
        coveredCheckBox = (CheckBox) rootView.findViewById(R.id.cb_covered); //备兑
        coveredCheckBox.setOnCheckedChangeListener(coveredChangeListener);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.rl_tab);
        // Must come last, because it attaches listeners to every view looked up above.
        bindListeners();
    }

    /**
     * 初始化slide
     */
    private void initCursor(){
        cursorView = (ImageView) rootView.findViewById(R.id.cursor);
        // Example: screenWidth 1080 with four tabs gives tabWidth 270. A 60 dp cursor at density 3
        // is 180 px, so the offset is (270 - 180) / 2 = 45.
        tabWidth = screenWidth/tabTitles.length;
        cursorOffset = (int) ((tabWidth- DensityUtils.dipToPx(context, cursorWidthDp))/2.0f);
        Matrix matrix =new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        //设置初始偏移
        cursorView.setImageMatrix(matrix);
    }

    @Override
    public void initData() {
        // Both the funds config and the preferences are read before the tabs exist.
        // initChildFragments fills childFragments before selectTab(0) checks the first tab.
        loadTradeConfig();
        loadPreferences();
        initFiveList();
        initChildFragments();
        ColorStateList textColorList = cn.feng.skin.manager.loader.SkinManager.getInstance().convertToColorStateList(R.color.text_main_red_selector);
        int tabCount = tabTitles.length;
        for (int i=0; i<tabCount; i++){
            RadioButton radioButton = new RadioButton(context);
            // The id equals the index, so getChildAt(i) in selectTab returns tab i.
            radioButton.setId(i);
            radioButton.setButtonDrawable(android.R.color.transparent);//消除默认圆圈
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setText(tabTitles[i]);
            radioButton.setTextColor(textColorList);
            radioButton.setTextSize(18);
            // Each tab gets an equal share of the screen width. A height of -1 is MATCH_PARENT.
            tabGroup.addView(radioButton, screenWidth/tabCount, -1);
        }
        // An empty in-memory menu falls back to the JSON cached under "txbj_menu". checkRisk later
        // walks menuInfo.items.
        if (app.mTMenu.items.size() <= 0 ){
             menuInfo = new Gson().fromJson(app.spUtils.getString("txbj_menu"),TradeMenu.class);
        }else {
             menuInfo = app.mTMenu;
        }
        // Runs after the tabs are added because it needs screenWidth divided by the tab count.
        initCursor();
        selectTab(0);
    }

    private void loadTradeConfig() {
        tradeCfg4 = app.getTradeCfg();
        // Section "opt_期权下单资金" holds a count "cn" and entries c1 to cn, each a comma-separated
        // value. Field 1 is the display name, and field 3 is split on ':' with its field 1 giving
        // the response key. Names beyond the three views are still collected and are read by
        // onQuoteUpdated.
        int cn = tradeCfg4.getInt("opt_期权下单资金", "cn", 0);
        for (int i = 0; i < cn; i++) {
            String fileds = "c" + (i + 1);
            String filedStr = tradeCfg4.getString("opt_期权下单资金", fileds, "");
            // 资金名称
            String filedName = StringUtils.getField(filedStr, 1, ',');
            summaryNames.add(filedName);
            if (i < summaryTexts.size()){
                summaryTexts.get(i).setText(filedName);
            }
            // key
            String filedKey = StringUtils.getField(filedStr, 3, ',');
            int key = StringUtils.getIntField(filedKey, 1, ':');
            Logger.debug(TAG14, "filedKey:" + key);
            summaryKeys.add(key);
        }
    }

    /**
     * 初始化五档行情
     */
    private void initFiveList() {
        // Placeholder rows with no price and no volume, so the labels show before any quote
        // arrives.
        for (int i = 0; i < 5; i++) {
            fiveList.add(new FiveLevelItem("卖" + (5 - i), null,""));
        }
        for (int i = 0; i < 5; i++) {
            fiveList.add(new FiveLevelItem("买" + (i + 1), null,""));
        }
        // Row clicks go to fiveItemClickListener.
        fiveAdapter = new OrderPriceListAdapter(this, context, R.layout.ql_item_listview_five_disc, fiveList);
        fiveListView.setAdapter(fiveAdapter);
        fiveListView.setOnItemClickListener(fiveItemClickListener);
    }

    /**
     * 初始化Fragment
     */
    private void initChildFragments() {
        PositionsFragment positionsFragment = new PositionsFragment();
        positionsFragment.setListener(this);
        OrderCancelFragment cancelFragment = new OrderCancelFragment();
        Bundle bundle1 = new Bundle();
        // 221 and 224 are the same codes refreshCurrentTab passes to queryByType for tabs 2 and 3,
        // and two of the arg1 values handleMessage forwards to the shown child.
        bundle1.putInt("query_child_type", 221);
        OrderQueryFragment queryFragment1 = OrderQueryFragment.newInstance(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("query_child_type", 224);
        OrderQueryFragment queryFragment2 = OrderQueryFragment.newInstance(OrderOptionsFragment.this, bundle2);
        childFragments.add(positionsFragment);
        childFragments.add(cancelFragment);
        childFragments.add(queryFragment1);
        childFragments.add(queryFragment2);
    }

    /** 读取保存的合约信息 **/
    public HyInfo getHoldingInfo() {
        // Returns null when nothing is saved, and refreshPositions then returns without requesting
        // anything.
        String hyinfo = app.spUtils.getString("hyinfo");
        return TextUtils.isEmpty(hyinfo) ? null: new Gson().fromJson(hyinfo, HyInfo.class);
    }
    /**
     * 添加监听器
     */
    private void bindListeners() {
        // Only a SubMainActivity host gets this fragment as its refresh callback.
        if (getActivity() instanceof SubMainActivity) {
            ((SubMainActivity) getActivity()).setRefreshCallback(this);
        }
        tabGroup.setOnCheckedChangeListener(new OrderTabCheckedListener(this));
        contractLayout.setOnClickListener(orderOptionsListener);
        priceText.setOnClickListener(orderOptionsListener);
        order1Layout.setOnClickListener(closeOrderListener);
        order2Layout.setOnClickListener(closeOrderListener);
        order3Layout.setOnClickListener(closeOrderListener);
        traditionalBuyButton.setOnClickListener(traditionalOrderListener);
        traditionalSellButton.setOnClickListener(traditionalOrderListener);
        kcButton.setOnClickListener(kcPcListener);
        pcButton.setOnClickListener(kcPcListener);
        priceAddLayout.setOnClickListener(priceAdjustListener);
        priceDelLayout.setOnClickListener(priceAdjustListener);
        handAddText.setOnClickListener(handCountListener);
        handDelText.setOnClickListener(handCountListener);
        fokCheckBox.setOnCheckedChangeListener(fokChangeListener);
        rootView.findViewById(R.id.ll_price_now).setOnClickListener(priceClickListener);
        priceUpText.setOnClickListener(priceClickListener);
        priceDownText.setOnClickListener(priceClickListener);
        priceText.addTextChangedListener(priceTextWatcher);
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug(TAG14, "what:" + msg.what + " arg1:" + msg.arg1);
        // The loading dialog is dismissed for every message, whatever its kind. msg.what selects
        // the group and msg.arg1 the kind of data.
        dismissLoading();
        switch (msg.what) {
            case 100:
                // 217 carries the fund fields and goes to onQuoteUpdated.
                if (msg.arg1 == 217) {
                    if (msg.obj instanceof TradeResponse) {
                        onQuoteUpdated((TradeResponse) msg.obj);
                    }
                } else if (msg.arg1 == 10) {
                    // The snapshot for price stepping is taken first. updatePriceView then also
                    // sets the tick texts and may reload preferences.
                    if (msg.obj instanceof StockQuote) {
                        tradeInfo = (StockQuote) msg.obj;
                        copyPriceInfo(tradeInfo);
                        updatePriceView(tradeInfo);
                    }
                } else if (msg.arg1 == 252) {
                    // 252 supplies unit margin, risk flag, expiry date, option code and margin
                    // text.
                    if (msg.obj instanceof TradeResponse) {
                        TradeResponse info = (TradeResponse) msg.obj;
                       parseOrderInfo(info);// 获取单位保证金
                    }
                } else if (msg.arg1 == 213) {// 下单成功
                    // Each split part produces its own 213 reply. The toast waits until
                    // pendingOrderCount reaches 0, but the shown tab is refreshed on every reply.
                    if (msg.obj instanceof String) {
                        pendingOrderCount--;
                        if (pendingOrderCount == 0) {
                            Toast.makeText(context,"委托成功",Toast.LENGTH_LONG).show();
                        }
                        refreshCurrentTab();
                    }
                } else if (msg.arg1 == 212 && msg.obj instanceof TradeResponse) {// 查询买开卖开
                    // The count is field 27. The first reply is the buy-open count and triggers
                    // the sell query. requestMaxVolume(false, …) sets priceRefreshFirst to false,
                    // so the next 212 reply is labelled "卖开".
                    TradeResponse info = (TradeResponse) msg.obj;
                    String count = info.getString(27);
                    if (priceRefreshFirst){
                        Logger.info(TAG14,"买开:"+count);
                        buyNumText.setText("买开:" +count);
                        requestMaxVolume(false, tradeCallback);
                        priceRefreshFirst = false;
                    }else {
                        Logger.info(TAG14,"卖开:"+count);
                        sellNumText.setText("卖开:" + count);
                    }
                } else if (msg.arg1 == 218
                        || msg.arg1 == 222
                            || msg.arg1 == 221
                                || msg.arg1 == 224) {

                    // Forwards to the child fragment of the shown tab, indexed by currentTabIndex.
                    if (childFragments.get(currentTabIndex) != null) {
                        childFragments.get(currentTabIndex).handleMessage(msg);
                    }
                }
                break;
            case 101:
                // 推送的行情数据
                if (msg.arg1 == 10) {
                    // A pushed quote refreshes the book and the keys but skips updatePriceView.
                    // The tick texts are not rewritten and preferences are not reloaded.
                    if (msg.obj instanceof StockQuote) {
                        tradeInfo = (StockQuote) msg.obj;
                        copyPriceInfo(tradeInfo);
                        updateFiveDisc(tradeInfo);
                        updateOrderPrices(tradeInfo);
                    }
                }
                break;
            case 102:
                if (msg.arg1 == 218
                        || msg.arg1 == 222
                            || msg.arg1 == 221
                                || msg.arg1 == 224) {
                    if (childFragments.get(currentTabIndex) != null) {
                        childFragments.get(currentTabIndex).handleMessage(msg);
                    }
                }
                break;
            case 106:
                Logger.error(TAG14,"----期权超时----");
                break;
            case 204:// 网络断开
                Logger.error(TAG14,"----期权断开----");
                break;
            default:
                break;
        }
    }

    /**
     * Validates the hand count field and, on success, copies it into entrustQty for the
     * confirmation and the order. Example: "12" sets 12, "0" is refused, and "1.5" fails to parse.
     */
    final boolean checkVolumeInput() {
        boolean ret = false;
        String txt = handEdit.getText().toString().trim();
        if (TextUtils.isEmpty(txt)) {
            showToast("请输入手数");
            return ret;
        }
        try {
            // On a non-integer entry this shows a message and returns false, and entrustQty keeps
            // its previous value. A count of 0 or less is refused.
            int qty = Integer.parseInt(txt);
            if (qty <= 0) {
                showToast("委托数量必须大于0");
                return false;
            }
            entrustQty = qty;
            ret = true;
        } catch (Exception ignored) {
            showToast("请输入有效的手数");
        }
        return ret;
    }

    /**
     * 取盘口信息
     * @param hydm 合约代码
     */
    public void requestQuote(String hydm) {
        // An empty code sends nothing. The quote connection's handler is switched to tradeCallback
        // so the quote reply reaches handleMessage.
        if (!TextUtils.isEmpty(hydm)) {
            app.mHqNet.setHandler(tradeCallback);
            Logger.debug(TAG14, "交易市场："+exchangeType+" 合约市场:"+marketType + " 合约代码:" + hydm);
            QuoteSubscriber.subscribe(app.mHqNet, marketType, hydm);
        }
    }

    /** 更新盘口信息 **/
    private void updatePriceView(StockQuote sk) {
        if (getActivity() != null && sk != null) {
            // Text for one raw price unit at the quote's precision, which is the step each +/-
            // click applies in handlePriceClick.
            String unit_price = PriceUtils.format(1, sk.decimals, sk.decimals);
            addUnitText.setText(unit_price);
            delUnitText.setText(unit_price);
            // Re-reads price type, hand count and split size on every requested quote, unless
            // skipNextRefresh was cleared.
            loadPreferences();
            updateFiveDisc(sk);
            updateOrderPrices(sk);
        }
    }
    /** 更新五档行情 **/
    private void updateFiveDisc(StockQuote sk) {
        if (getActivity() != null && sk != null) {
            // Prices are coloured against the previous settlement (previous close when there is none).
            final int ref = sk.preSettle != 0 ? sk.preSettle : sk.preClose;
            final ColoredText buyPrice1 = StringUtils.getPriceText(context, sk.buyPrices[0], ref,sk.decimals, sk.decimals);
            final ColoredText buyPrice2 = StringUtils.getPriceText(context, sk.buyPrices[1], ref,sk.decimals, sk.decimals);
            final ColoredText buyPrice3 = StringUtils.getPriceText(context, sk.buyPrices[2], ref,sk.decimals, sk.decimals);
            final ColoredText buyPrice4 = StringUtils.getPriceText(context, sk.buyPrices[3], ref,sk.decimals, sk.decimals);
            final ColoredText buyPrice5 = StringUtils.getPriceText(context, sk.buyPrices[4], ref,sk.decimals, sk.decimals);
            final ColoredText sellPrice1 = StringUtils.getPriceText(context, sk.sellPrices[0], ref,sk.decimals, sk.decimals);
            final ColoredText sellPrice2 = StringUtils.getPriceText(context, sk.sellPrices[1], ref,sk.decimals, sk.decimals);
            final ColoredText sellPrice3 = StringUtils.getPriceText(context, sk.sellPrices[2], ref,sk.decimals, sk.decimals);
            final ColoredText sellPrice4 = StringUtils.getPriceText(context, sk.sellPrices[3], ref,sk.decimals, sk.decimals);
            final ColoredText sellPrice5 = StringUtils.getPriceText(context, sk.sellPrices[4], ref,sk.decimals, sk.decimals);

            // Rebuilt in display order, from sell 5 at the top down to sell 1, then buy 1 to buy
            // 5. Each volume is divided by volumeUnit.
            fiveList.clear();
            fiveList.add(new FiveLevelItem("卖" + 5, sellPrice5,formatVolume(sk.sellVolumes[4],sk.volumeUnit)));
            fiveList.add(new FiveLevelItem("卖" + 4, sellPrice4,formatVolume(sk.sellVolumes[3],sk.volumeUnit)));
            fiveList.add(new FiveLevelItem("卖" + 3, sellPrice3,formatVolume(sk.sellVolumes[2],sk.volumeUnit)));
            fiveList.add(new FiveLevelItem("卖" + 2, sellPrice2,formatVolume(sk.sellVolumes[1],sk.volumeUnit)));
            fiveList.add(new FiveLevelItem("卖" + 1, sellPrice1,formatVolume(sk.sellVolumes[0],sk.volumeUnit)));
            fiveList.add(new FiveLevelItem("买" + 1, buyPrice1,formatVolume(sk.buyVolumes[0],sk.volumeUnit)));
            fiveList.add(new FiveLevelItem("买" + 2, buyPrice2,formatVolume(sk.buyVolumes[1],sk.volumeUnit)));
            fiveList.add(new FiveLevelItem("买" + 3, buyPrice3,formatVolume(sk.buyVolumes[2],sk.volumeUnit)));
            fiveList.add(new FiveLevelItem("买" + 4, buyPrice4,formatVolume(sk.buyVolumes[3],sk.volumeUnit)));
            fiveList.add(new FiveLevelItem("买" + 5, buyPrice5,formatVolume(sk.buyVolumes[4],sk.volumeUnit)));
            fiveAdapter.updateData(fiveList);
            // 更新现价
            buyPriceInfo = StringUtils.getColoredPrice(context, sk.lastPrice, ref, sk.decimals,
                    sk.decimals);
            nowPriceText.setText(buyPriceInfo.text);
            nowPriceText.setTextColor(buyPriceInfo.color);
            // 涨跌幅
            ColoredText upDownInfo = StringUtils.getColoredRate(context, sk.changeRate, 2, 2, true);
            floatRateText.setText(upDownInfo.text + "%");
            floatRateText.setTextColor(upDownInfo.color);

            // 涨跌停
            upLimitInfo = StringUtils.getPriceText(context, sk.limitUp, ref,sk.decimals, sk.decimals);
            downLimitInfo = StringUtils.getPriceText(context, sk.limitDown, ref,sk.decimals, sk.decimals);
            priceUpText.setText(String.format(getString(R.string.ql_sjwt_price_up), upLimitInfo.text));
            priceDownText.setText(String.format(getString(R.string.ql_sjwt_price_down), downLimitInfo.text));
        }
    }
    private String formatVolume(long num,short m){
        // Integer division drops any remainder: 2550 with unit 100 gives "25". A unit of 0 leaves
        // the raw count.
        String value = "";
        if(m!=0){
            value = String.valueOf(num/m);
        }else
            value = String.valueOf(num);
        return value;
    }
    /** 更新完价信息 **/
    private void updateOrderPrices(StockQuote sk) {
        // A priceSource outside 0 to 4 leaves all three keys as they are. So does a missing
        // activity or quote.
        if (getActivity() == null || priceSource < 0 || priceSource > 4) {
            return;
        }
        if (sk == null) {
            return;
        }
        final int market = sk.market;
        String price = null;
        ColoredText saleInfo = StringUtils.getPriceText(context, sk.sellPrices[0], market,
                sk.decimals, sk.decimals);// 卖一价格
        ColoredText buyInfo = StringUtils.getPriceText(context, sk.buyPrices[0], market,
                sk.decimals, sk.decimals);// 买一价格
        ColoredText curInfo = StringUtils.getPriceText(context, sk.lastPrice, market,
                sk.decimals, sk.decimals);// 现价
        // Price source 0: the buy key shows sell level 1 and the sell key shows buy level 1. The
        // close key shows "无仓位" without a position, sell level 1 for positionType 3, and buy level
        // 1 otherwise.
        if (priceSource == 0) {// 对手价
            buyPriceText.setText(formatPrice(saleInfo.text));
            sellPriceText.setText(formatPrice(buyInfo.text));
            if (positionType == 0) {
                curPriceText.setText("无仓位");
            } else if (positionType == 3) {
                curPriceText.setText(formatPrice(saleInfo.text));
            } else {
                curPriceText.setText(formatPrice(buyInfo.text));
            }
        } else if (priceSource == 1) {// 挂单价
            buyPriceText.setText(formatPrice(buyInfo.text));
            sellPriceText.setText(formatPrice(saleInfo.text));
            if (positionType == 0) {
                curPriceText.setText("无仓位");
            } else if (positionType == 3) {
                curPriceText.setText(formatPrice(buyInfo.text));
            } else {
                curPriceText.setText(formatPrice(saleInfo.text));
            }
        } else if (priceSource == 2) {// 涨停价
            price = formatPrice(PriceUtils.format(sk.limitUp, sk.decimals,sk.decimals));
            buyPriceText.setText(price);
            sellPriceText.setText(price);
            if (positionType == 0) {
                curPriceText.setText("无仓位");
            } else {
                curPriceText.setText(formatPrice(price));
            }
        } else if (priceSource == 3) {// 跌停价
            price = formatPrice(PriceUtils.format(sk.limitDown, sk.decimals,sk.decimals));
            buyPriceText.setText(price);
            sellPriceText.setText(price);
            if (positionType == 0) {
                curPriceText.setText("无仓位");
            } else {
                curPriceText.setText(formatPrice(price));
            }
        } else if (priceSource == 4) {// 最新价
            // Price source 4 puts the last price on all three keys.
            buyPriceText.setText(formatPrice(curInfo.text));
            sellPriceText.setText(formatPrice(curInfo.text));
            if (positionType == 0) {
                curPriceText.setText("无仓位");
            } else {
                curPriceText.setText(formatPrice(curInfo.text));
            }
        }
    }
    /**
     * 格式化期权盘口
     */
    final String formatPrice(final String info) {
        // An empty text or the "- - - -" placeholder becomes "0.000", which confirmOrder then
        // refuses as a zero price.
        if (TextUtils.isEmpty(info) || TextUtils.equals(info, "- - - -")) {
            return "0.000";
        }
        return info;
    }
    /**
     * 选择仓位信息 更新 三键是操作
     * @param fs 是否有仓位
     * @param direction 仓位方向
     */
    private void updateButtons(final boolean fs, int direction) {
        // "entrust_btn_style", true by default, shows the three-key layout and hides the
        // traditional one, or the other way round.
        boolean isThreeKeyStyle = app.spUtils.getBoolean("entrust_btn_style",true);
        threeKeyLayout.setVisibility(isThreeKeyStyle?View.VISIBLE:View.GONE);
        traditionalLayout.setVisibility(isThreeKeyStyle?View.GONE:View.VISIBLE);
        if (isThreeKeyStyle) {//仓位状态更新
            // Example: a position with direction 0 sets positionType 4 and labels the close key
            // "卖平". Any other direction sets 3 and "买平". The covered label overrides both when
            // coveredType is 1.
            if (fs) {
                if (direction == 0) {
                    positionType = 4;
                    curNameText.setText(coveredType == 1 ? "平备兑仓":"卖平");
                } else {
                    positionType = 3;
                    curNameText.setText(coveredType == 1 ? "平备兑仓":"买平");
                }
            } else {
                positionType = 0;
                curNameText.setText("平仓");
                curPriceText.setText("无仓位");
            }
            buyNameText.setText("买开");
            // The sell key reads "备兑开仓" while the covered box is checked.
            sellNameText.setText(coveredCheckBox.isChecked()?"备兑开仓":"卖开");
            //仓位状态切换时更新五档操作的挂单数据
            updateOrderPrices(tradeInfo);
        } else {//传统版按钮改变
            updateTradeButtons(kcMode);
        }
    }

    // 备兑
    private void updateCoveredCheck(String type){
        int color = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
        // The box is always unchecked here. It is enabled, in the main text colour, only for
        // option type "C"; any other type, null included, makes it grey and disabled.
        coveredCheckBox.setChecked(false);
        coveredCheckBox.setTextColor(TextUtils.equals(type,"C") ? color  : getResources().getColor(R.color.text_gray));
        coveredCheckBox.setEnabled(TextUtils.equals(type,"C"));
    }

    /**
     * 下单对话框
     *
     * @param type 买开卖开
     */
    void confirmOrder(final int type) {
        // Buy orders (1, 3) take the buy key's price and sell orders the sell key's; an empty or
        // zero price is refused before anything is sent.
        String price = (type == 1 || type == 3 ? buyPriceText : sellPriceText).getText().toString().trim();
        // && binds tighter than ||, so a price is refused when it is empty, or when it is numeric
        // and at most 0. Non-numeric text passes through.
        if (TextUtils.isEmpty(price) || isNumeric(price) && Double.parseDouble(price) <= 0) {
            showToast("委托价格无效");
            return;
        }
        // checkRisk returns the first warning that applies. A non-empty warning is shown in a
        // dialog, and OrderCancelConfirmCallback is given the order type and that dialog.
        if (riskRemind){
            String riskTips = checkRisk();
            if (TextUtils.isEmpty(riskTips)){
                showOrderConfirm(type);
            }else{
              DialogUtils dialogUtils = new DialogUtils(context,"提醒",riskTips,null,false);
                dialogUtils.show();
                dialogUtils.setonClick(new OrderCancelConfirmCallback(this,type,dialogUtils));
            }
        }else {
            showOrderConfirm(type);
        }
    }

    private String checkRisk() {
        double tip = 0.0;
        // The reference value is yesterdayClose of the menu item whose code equals optionCode. It
        // stays 0.0 when no item matches.
        for (MenuItem item : menuInfo.items){
           if (TextUtils.equals(item.code,optionCode)){
               tip = item.yesterdayClose;
               break;
           }
        }
        // 认购虚实度 或者认沽虚实度
        if (TextUtils.equals(optionType,"C")){//认购
            Logger.debug("认购虚实度=="+calcRate(tip,unitMargin));
            if ( calcRate(tip,unitMargin) <= -10){
                return context.getResources().getString(R.string.order_risk_xs);
            }
        }else {//认沽
            Logger.debug("认沽虚实度=="+calcRate(unitMargin,tip));
            if (calcRate(unitMargin,tip) >= 10){
                return context.getResources().getString(R.string.order_risk_xs);
            }
        }
        //----判断当前日期到期还有几天
        if (!TextUtils.isEmpty(expiryDate)){
            // Calendar days to expiry. Any result up to 5, including negative ones, gives a
            // warning, and exactly 0 gives the same-day message.
            int toDate = DateUtils.daysBetween(expiryDate, DateUtils.getToday());
            if (toDate <= 5){
                if (toDate == 0) {
                    return context.getResources().getString(R.string.order_risk_today_dq);
                }else {
                    return String.format(context.getResources().getString(R.string.order_risk_dq), toDate);
                }
            }
        }
        // Checked only after the moneyness and expiry checks found nothing. Any nonzero flag gives
        // its own message.
        if (riskFlag != 0){
           return context.getResources().getString(R.string.order_risk_tz);
        }
        // An empty string means no warning, and confirmOrder goes straight to the confirmation.
        return "";
    }

    void showOrderConfirm(final int type) {
        // Type 1 is never covered, type 2 follows the covered box, and types 3 and 4 are covered
        // when coveredType is 1. Any other type keeps the previous direction, offset and covered
        // values and leaves the labels empty.
        ArrayList<String> contentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        String orderName = "";
        String bsName = "";
        String kpName = "";
        switch (type) {
            case 1:// 买开
                tradeDirection = 1;
                offsetFlag = 1;
                orderName = "买入开仓";
                bsName = "买卖类型:买入";
                kpName = "开平类型:开仓";
                coveredOrder = false;
                break;
            case 2:// 卖开
                tradeDirection = 2;
                offsetFlag = 1;
                coveredOrder =  coveredCheckBox.isChecked();
                kpName = "开平类型:开仓";
                bsName = "买卖类型:卖出";
                orderName = "卖出开仓";
                break;
            case 3:// 买入平
                tradeDirection = 1;
                offsetFlag = 2;//平仓标识
                coveredOrder = coveredType == 1;
                kpName = "开平类型:平仓";
                bsName = "买卖类型:买入";
                orderName = "买入平仓";
                break;
            case 4:// 卖平
                tradeDirection = 2;
                offsetFlag = 2;
                coveredOrder = coveredType == 1;
                kpName = "开平类型:平仓";
                bsName = "买卖类型:卖出";
                orderName = "卖出平仓";
                break;
        }
        // Buy orders take the price shown on the buy key and sell orders the one on the sell key.
        // The price sent is whatever updateOrderPrices or handlePriceClick last wrote there.
        entrustPrice = tradeDirection == 1 ? buyPriceText.getText().toString() : sellPriceText.getText().toString();
        bundle.putString("order_name", orderName);
        contentList.add("资金账号：" + app.qqAccountInfo.userInfo.account);
        contentList.add("股东账号：" + shareholderAccount);
        contentList.add("合约代码：" + contractCode+"("+contractName+")");
        contentList.add(bsName);
        contentList.add(kpName);
        if (coveredOrder) {
            contentList.add("备兑标识:备兑");
        }
        // A numeric priceTypeName comes from a typed price and is labelled as a limit order.
        // Otherwise the type name itself is shown.
        if (isNumeric(priceTypeName)) {
            contentList.add("价格类型：限价");
            contentList.add("委托价格：" + entrustPrice);
        } else {
            contentList.add("价格类型：" + priceTypeName);
        }
        // The price line is added whenever priceSource is not -1.
        if (priceSource != -1) {
            contentList.add("委托价格：" + entrustPrice);
        }
        contentList.add("委托数量：" + entrustQty);

        // Example of the released margin for type 3: marginUsed "3000", holdQty "3" and entrustQty
        // 2 give 2000.0. If either string is null or not a number, that line is dropped without a
        // message.
        if (type == 2 && !coveredOrder){
            contentList.add("保证金:"+ marginText +" (预估值,仅供参考)");
        }else if (type == 3){
            try {
                float mbzj = Float.parseFloat(marginUsed) /Float.parseFloat(holdQty) * entrustQty;
                Logger.debug(TAG14, "占用保证金:"+marginUsed+" 实际持仓张数:" + holdQty + "委托张数:" + entrustQty);
                contentList.add("释放保证金:"+mbzj+" (预估值,仅供参考)");
            } catch (Exception ignored) {
            }
        }
        // Same rule as in submitOrder, so the split message matches what is actually sent.
        switch (priceMode) {
            case 6:
            case 7:
            case 8:
                splitDisabled = true;
                break;
            default:
                splitDisabled = false;
                break;
        }
        // 委托分拆提示
        if (!splitDisabled && app.spUtils.getBoolean("dp_is_divide", false)) {
            // Example: 25 lots with splitSize 10 give size 3 and mod 5. size-- prints 3 and then
            // 2, giving "将分成3笔委托,前2笔每笔10张，最后1笔5张". 20 lots give two parts of 10. Up to splitSize
            // lots, no line is added.
            if (entrustQty > splitSize) {
                int size = 1;
                if (entrustQty % splitSize > 0) {
                    size = entrustQty / splitSize + 1;
                } else {
                    size = entrustQty / splitSize;
                }
                int mod = entrustQty % splitSize;// 整除后的余数
                if (mod == 0) {
                    contentList.add("将分成" + size + "笔委托,每笔" + splitSize + "张");
                } else {
                    contentList.add("将分成" + (size--) + "笔委托,前" + size + "笔每笔" + splitSize + "张，最后1笔" + mod+"张");
                }
            }
        }

        bundle.putStringArrayList("order_content", contentList);
        OrderConfirmDialog confirmDialog = OrderConfirmDialog.newInstance(bundle);
        confirmDialog.setOnConfirmListener(confirmCallback);
        // "is_order_confirm", true by default, shows the dialog, whose confirmCallback then acts
        // on the choice. When it is false the order is sent at once.
        if (app.spUtils.getBoolean("is_order_confirm",true)) {
            confirmDialog.show(getFragmentManager(), "orderConfirmDialog");
        }else{
            submitOrder();
        }
    }

    /**
     * 查询合约持仓
     */
    private void requestPositions() {
        // Without a contract code no position query is sent. The reply arrives through
        // tradeCallback.
        if (TextUtils.isEmpty(contractCode)) return;
        String account = app.qqAccountInfo.userInfo.account;
        app.mTradeqqNet.setHandler(tradeCallback);
        app.mTradeqqNet.queryPosition(account, exchangeType, contractCode, shareholderAccount);
    }


    /**
     * The whole text must match: leading digits, then optionally one character followed by more
     * digits. An empty string, a sign or a leading letter does not match.
     */
    final boolean isNumeric(final String text) {
        Pattern pattern = Pattern.compile("^[0-9]+(.[0-9]*)?$");
        Matcher m = pattern.matcher(text);
        return m.matches();
    }

    /**
     * 请求最大可开权利仓/义务仓
     *
     * @param isBuy    是否是买入
     * @param callback 回调
     */
    void requestMaxVolume(final boolean isBuy, Handler callback) {
        // Labels the coming 212 reply. The buy query uses the buy key's price and the sell query
        // the sell key's price, and covered comes from coveredOrder as showOrderConfirm last set
        // it.
        priceRefreshFirst = isBuy;
        String price = buyPriceText.getText().toString().trim();
        String sellprice = sellPriceText.getText().toString().trim();
        // Without a shareholder account or a contract no query is sent and both counts are shown
        // blank.
        if (TextUtils.isEmpty(shareholderAccount) || TextUtils.isEmpty(contractCode)) {
            buyNumText.setText("买开:" );
            sellNumText.setText("卖开:");
            return;
        }
        OptionInfoRequest request = new OptionInfoRequest();
        request.account = app.qqAccountInfo.userInfo.account;// 资金账号
        request.password = app.qqAccountInfo.userInfo.password;
        request.exchangeType = exchangeType;// 交易市场
        request.priceMode = priceMode;
        request.priceLimit = priceLimit;
        request.covered = coveredOrder?1:0;//	是否备兑   0 否    1 是
        request.shareholderAccount = shareholderAccount;
        request.contractCode = contractCode;
        request.direction = isBuy ? 1 : 2;// 买卖方向
        request.price = isBuy ? price : sellprice;// 委托价格
        app.mTradeqqNet.setHandler(callback);
        Logger.info(TAG14, "最大可开权利仓/义务仓--->" + request.toString());
        app.mTradeqqNet.queryMaxVolume(request);
    }

    /**
     * 下单 包括单笔及批量
     */
    final void submitOrder() {
        // Every field comes from state set earlier, mainly by showOrderConfirm and
        // checkVolumeInput. Nothing is read from the views here.
        showLoading("委托中，请稍后...");
        app.mTradeqqNet.setHandler(tradeCallback);
        OrderRequest request = new OrderRequest();
        request.account = app.qqAccountInfo.userInfo.account;// 资金账号
        request.password = app.qqAccountInfo.userInfo.password;
        request.shareholderAccount = shareholderAccount;// 股东账号
        request.contractCode = contractCode;// 期权代码
        request.exchangeType = exchangeType;// 交易市场
        request.offsetFlag = offsetFlag;// 开平标志
        request.direction = tradeDirection;// 买卖方向
        request.price = entrustPrice;// 委托价格
        if (coveredOrder) {// 如果是备兑委托 添加备兑字段
            request.covered = 1;
        }
        request.priceMode = priceMode;
        request.priceLimit = priceLimit;
        switch (priceMode) {
            case 6:
            case 7:
            case 8:
                splitDisabled = true;
                break;
            default:
                splitDisabled = false;
                break;
        }
        // 以下是分拆下单
        if (!splitDisabled && app.spUtils.getBoolean("dp_is_divide", false)) {
            // Example with splitSize 10: 25 lots send 10, 10 and 5 with pendingOrderCount 3, 30
            // lots send three of 10, and 7 lots send one part of 7. The same request object is
            // reused, and only quantity changes between the placeOrder calls.
            int count = 0;
            int splitAmount = entrustQty;
            if (splitAmount % splitSize > 0) {
                count = splitAmount / splitSize + 1;
            } else {
                count = splitAmount / splitSize;
            }
            pendingOrderCount = count;
            // 拆单下单
            for (int j = 1; j <= count; j++) {
                request.quantity = splitSize;
                if (j == count && entrustQty % splitSize > 0) { // 最后1笔
                    request.quantity = entrustQty % splitSize;
                }
                app.mTradeqqNet.placeOrder(request);
            }
        } else {
            request.quantity = entrustQty;// 委托数量
            // A single order expects one 213 reply.
            pendingOrderCount = 1;
            app.mTradeqqNet.placeOrder(request);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the host's currentPage is 4, trading is logged in, and the fragment
        // is not hidden.
        if (((SubMainActivity) getActivity()).currentPage == 4 && app.isTradeLogin && !isHidden()){
            refreshPositions();
        }
    }
    private void refreshPositions() {
        // Loads the saved contract and, in order, resets contract fields, the favourite star, the
        // fund query, the quote subscription and the selected tab.
        HyInfo hyinfo = getHoldingInfo();
        if (hyinfo == null) {
            return;
        }
        contractName = hyinfo.name;// 期权名称
        contractCode = hyinfo.code;// 期权代码
        marketType = hyinfo.market;//期权市场
        // The shareholder account is looked up per exchange, so it depends on this derived value.
        exchangeType = hyinfo.market == 18 ? 1 : 2;//期权交易所
        optionType = hyinfo.optionType;//期权类型
        shareholderAccount = app.qqAccountInfo.getShareholderAccount(exchangeType);
        Logger.info(TAG14,"交易市场:"+exchangeType+" 股东账号:"+shareholderAccount);
        // Without a name the text shows "点击选择合约" and is marked selected.
        contractText.setText(TextUtils.isEmpty(contractName) ? "点击选择合约" : contractName);
        if (TextUtils.isEmpty(contractName)){
            contractText.setSelected(true);
        }
        boolean isCollected = false;
        // The favourite star shows whether contractCode appears among app.mZxStockInfos.
        for (HyInfo hyInfo : app.mZxStockInfos) {
            if (TextUtils.equals(hyInfo.b,contractCode)) {
                isCollected = true;
                break;
            }
        }
        if (getActivity() instanceof SubMainActivity) {
            SubMainActivity activity = (SubMainActivity) getActivity();
            if (activity != null && activity.favoriteView != null) {
                activity.favoriteView.setFavorite(isCollected);
            }
        }
        requestAccountData();
        // 请求盘口数据
        requestQuote(contractCode);
        // After a 989 result, or on the first call, the positions tab is selected again.
        if (needReloadPositions) {
            tabIndex = 0;
            needReloadPositions = false;
        }
        selectTab(tabIndex);
    }

    private void selectTab(int tabIndex) {
        try {
            // Checking the radio button fires the group's listener. An index with no child returns
            // null and is ignored, and other failures are only logged.
            View selectedTab = tabGroup.getChildAt(tabIndex);
            if (selectedTab instanceof RadioButton) {
                ((RadioButton)selectedTab).setChecked(true);
            }
        } catch (Exception e) {
            Logger.error(TAG14, "changeIndex--->" + e.toString());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG14, "onHiddenChanged");
        // On being shown, a logged-in user gets the current tab refreshed. Otherwise the login
        // screen opens, unless app.isQQDisconnect is set.
        if (!hidden) {
            if (app.isTradeLogin) {
                refreshCurrentTab();
            }else {
                if (!app.isTradeLogin && !app.isQQDisconnect) {
                    startActivity(new Intent(getActivity(), LoginForQQActivity.class));
                }
            }
        }
        // On being hidden, every visible child is hidden as well. commitAllowingStateLoss lets
        // this run even after state has been saved, and failures are only logged.
        if (isHidden()) {
            try {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                for(BaseFragment baseFragment:childFragments){
                    if (!baseFragment.isHidden()){
                        ft.hide(baseFragment);
                    }
                }
                ft.commitAllowingStateLoss();
            }catch (Exception e){
                Logger.error(TAG14,"Hidden child fragment:"+e.toString());
            }
        }
    }

    /** 读取交易设置 **/
    private void loadPreferences() {
        if (!skipNextRefresh) {
            skipNextRefresh = true;
        }else {
            // 读取默认价格类型
            priceTypeName = app.spUtils.getString("dp_name");
            if(TextUtils.isEmpty(priceTypeName)){
                priceTypeName = "对手价";
            }
            priceText.setText(priceTypeName);
            // 判断对话框返回的价格 显示
            if (!TextUtils.isEmpty(app.dishPrice)){
                priceText.setText(app.dishPrice);
            }
            // 设置价格来源
            if (TextUtils.equals(priceTypeName, "对手价")) {
                priceSource = 0;
            } else if (TextUtils.equals(priceTypeName, "挂单价")) {
                priceSource = 1;
            } else if (TextUtils.equals(priceTypeName, "最新价")) {
                priceSource = 4;
            }
            // 委托手数
            String txt = app.spUtils.getString("dp_number");
            if (TextUtils.isEmpty(txt)) {
                txt = "1";
            }
            // Sets only the field text. entrustQty changes later, in checkVolumeInput.
            handEdit.setText(txt);
            // 委托分拆
            String splitString = app.spUtils.getString("dp_divide_number");
            if (TextUtils.isEmpty(splitString)) {
                splitString = "10";
            }
            // Example: "15" is capped to 10 and "5" stays 5.
            splitSize = Integer.parseInt(splitString);
            if (splitSize >= 10) { // 上限为10
                splitSize = 10;
            }
            riskRemind = app.spUtils.getBoolean("is_risk_remind",true);
        }
    }

    /**
     * 更新报价
     * @param v -
     */
    void handlePriceClick(final View v) {
        // Nothing happens before the first quote, because copyPriceInfo creates the object.
        if (priceAdjustInfo == null) {
            return;
        }
        int viewID = v.getId();
        if (viewID == R.id.ll_price_del) {
            // Prices are integer ticks at sk.decimals, so one step moves both level-1 prices by
            // one tick, the unit shown in addUnitText. Decreasing stops at zero; increasing has no
            // cap here.
            priceAdjustInfo.sellPrices[0]--;
            priceAdjustInfo.buyPrices[0]--;
            if (priceAdjustInfo.sellPrices[0] < 0) {
                priceAdjustInfo.sellPrices[0] = 0;
            }
            if (priceAdjustInfo.buyPrices[0] < 0) {
                priceAdjustInfo.buyPrices[0] = 0;
            }
        } else if (viewID == R.id.ll_price_add) {
            priceAdjustInfo.sellPrices[0]++;
            priceAdjustInfo.buyPrices[0]++;
        }
        // The keys are redrawn from the adjusted copy. The next quote replaces the copy and
        // overwrites any steps.
        updateOrderPrices(priceAdjustInfo);
    }


    /**
     * 复制一份行情报价数据 用于调整报价
     * @param sk 完价信息
     */
    private void copyPriceInfo(final StockQuote sk) {
        // Only the fields updateOrderPrices reads are copied: market, decimals, last price,
        // level-1 prices and both limits.
        priceAdjustInfo = new StockQuote();
        priceAdjustInfo.market = sk.market;
        priceAdjustInfo.decimals = sk.decimals;
        priceAdjustInfo.lastPrice = sk.lastPrice;
        priceAdjustInfo.sellPrices[0] = sk.sellPrices[0];
        priceAdjustInfo.buyPrices[0] = sk.buyPrices[0];
        priceAdjustInfo.limitUp = sk.limitUp;
        priceAdjustInfo.limitDown = sk.limitDown;
    }

    /**
     * 开平仓按钮状态
     * @param fs 开仓 true 平仓 false
     */
    void updateTradeButtons(boolean fs) {
        // Exactly one of the two mode buttons is selected, and the traditional keys are relabelled
        // to match.
        kcButton.setSelected(fs);
        pcButton.setSelected(!fs);
        traditionalBuyButton.setText(fs ? "买入开仓" :"买入平仓");
        traditionalSellButton.setText(fs ? "卖出开仓" :"卖出平仓");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG14,"onActivityResult:"+resultCode);
        // Only marks the positions tab for reselection. The next refreshPositions acts on it.
        if (resultCode == 989){
            needReloadPositions = true;
        }
    }

    /**
     * 刷新一个当前页面
     */
    private void refreshCurrentTab() {
        // Refreshes funds and the quote, then re-queries the shown child: positions, cancellable
        // orders, or query type 221 for tab 2 and 224 otherwise. An invalid index such as -1 is
        // caught and logged.
        requestAccountData();
        requestQuote(contractCode);
        try {
            BaseFragment fragment = childFragments.get(currentTabIndex);
            if (fragment instanceof PositionsFragment){
                ((PositionsFragment) fragment).queryPositions();
            }else if (fragment instanceof OrderQueryFragment){
                if (currentTabIndex == 2){
                    ((OrderQueryFragment) fragment).queryByType(221);
                }else {
                    ((OrderQueryFragment) fragment).queryByType(224);
                }
            }else if (fragment instanceof OrderCancelFragment){
                ((OrderCancelFragment) fragment).queryOrders();
            }
        }catch (Exception e){
            Logger.error(TAG14,e.toString());
        }
    }

    @Override
    public void onRefresh() {
        if (app.isTradeLogin) {
            // On the positions tab, the quote reply from this refresh skips its preference reload,
            // so the hand count and price typed on screen are kept.
            if (currentTabIndex == 0){
                skipNextRefresh = false;
            }
            refreshCurrentTab();
        }
    }

    /**
     * 解析获取单位保证金和合约代码及风险值
     * @param info
     */
    public void parseOrderInfo(TradeResponse info) {
        // Reads the first row. An empty field 27 gives a unit margin of 0.0, while other field
        // numbers are read as they are.
        info.moveToFirst();
        if (TextUtils.isEmpty(info.getString(27))){
            unitMargin = 0.0;
        }else {
            unitMargin = Double.parseDouble(info.getString(27));
        }
        riskFlag = info.getInt(36);
        expiryDate = info.getString(41);
        optionCode = info.getString(28);
        marginText = info.getString(42);
        Logger.info(TAG14,"单位保证金:"+marginText);
    }

    private void requestAccountData() {
        // The fund reply comes back through tradeCallback and is then laid out by onQuoteUpdated.
        app.mTradeqqNet.setHandler(tradeCallback);
        AccountRequest request = new AccountRequest();
        request.account = app.qqAccountInfo.userInfo.account;// 资金账号
        request.password = app.qqAccountInfo.userInfo.password;
        app.mTradeqqNet.queryAccount(request);
    }

    @Override
    public void onQuoteUpdated(TradeResponse info) {
        if (getActivity() != null){
            summaryValues.clear();
            int riskInx = 0;
            int sssuyLy = 0;
            int summaryIndx = 0;
            // Reads one value per configured key. The index of the last name containing "实时风险度"
            // and the last other "风险度" name are remembered.
            for(Integer key:summaryKeys){
                String filedName = summaryNames.get(summaryIndx);
                String filedValue = info.getString(key);
                Logger.debug(TAG14,"key:"+key+"  "+filedName+filedValue);
                if (filedName.contains("风险度")){
                    if (filedName.contains("实时风险度")){
                        sssuyLy = summaryIndx;
                    }else {
                        riskInx = summaryIndx;
                    }
                }
                // A risk value without "%" is scaled to percent: "0.5" becomes "50.0%". A value
                // that fails to parse is kept as it is and the error is logged.
                if (filedName.contains("风险度") && !filedValue.contains("%")){
                    try {
                        float result = Float.parseFloat(filedValue) *100;
                        String str = result+"%";
                        filedValue = str;
                    }catch (Exception e){
                        Logger.error(TAG14,e.toString());
                    }
                }
                // Empty values show as "0.0".
                if (TextUtils.isEmpty(filedValue)){
                    filedValue = "0.0";
                }
                summaryValues.add(filedValue);
                summaryIndx++;
            }
            summaryIndx = 0;
            for(TextView textView:summaryTexts){
                // With more values than views, the last view shows whichever of the two risk
                // values is larger, and a tie picks the "实时风险度" one. Example: "12.0%" against
                // "30.0%" shows the 30.0% entry. A value that fails to parse counts as 0.
                if (summaryValues.size() > summaryTexts.size()){//风险度展示
                    if (summaryIndx >= summaryTexts.size()-1){
                       float a = 0;
                       float b = 0;
                       try {
                           a = Float.parseFloat(summaryValues.get(riskInx).split("%")[0]);
                           b = Float.parseFloat(summaryValues.get(sssuyLy).split("%")[0]);
                       } catch (NumberFormatException e) {
                           Logger.error(TAG14, e.toString());
                       }
                        if (a <= b){//选择最大的风险度展示
                            summaryTexts.get(summaryIndx).setText(summaryNames.get(sssuyLy) + summaryValues.get(sssuyLy));
                        }else {
                            summaryTexts.get(summaryIndx).setText(summaryNames.get(riskInx) + summaryValues.get(riskInx));
                        }
                    }else {
                        summaryTexts.get(summaryIndx).setText(summaryNames.get(summaryIndx) + summaryValues.get(summaryIndx));
                    }
                }else {
                    summaryTexts.get(summaryIndx).setText(summaryNames.get(summaryIndx) + summaryValues.get(summaryIndx));
                }
                summaryIndx++;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A price picked through the dialog lasts only until the fragment pauses.
        app.dishPrice = "";
    }

    /**
     * 持仓持仓点击回调
     */
    @Override
    public void onPositionSelected(PositionInfo positionInfo) {
        Logger.debug(TAG14, "加载仓位信息--->loadPositionsInfo");
        // coveredType is reset on every call, so a selection without a position clears covered
        // closing.
        coveredType = 0;
        if (positionInfo.hasPosition) { // 当前有持仓
            contractName = positionInfo.contractName;
            contractCode = positionInfo.contractCode;
            // The position's marketType is used directly as the exchange code here.
            // onPositionCleared maps it to 18 or 19 for the quote market.
            exchangeType = positionInfo.marketType;
            shareholderAccount = positionInfo.shareholderAccount;
            optionType = positionInfo.optionType;
            coveredType = positionInfo.positionType;
            holdQty = positionInfo.holdQty;
            marginUsed = positionInfo.marginUsed;//占用保证金
        }
        Logger.info(TAG14, "----开始加载仓位信息-----"+positionInfo.optionType);
        // The buttons come first, then the covered box is set for the option type, and finally the
        // position query runs for the chosen contract.
        updateButtons(positionInfo.hasPosition, positionInfo.direction);
        updateCoveredCheck(optionType);
        requestPositions();
    }

    @Override
    public void onPositionCleared(PositionInfo positionInfo){
        if (null != positionInfo){
            Logger.debug(TAG14, "onClickPosition--->合约名称:" + positionInfo.contractName + "hydm:" + positionInfo.contractCode);// 点击持仓查询合约
            // Shows the position's contract, switches the quote market and subscribes to its
            // quote. It then runs the full selection path and leaves the covered box unchecked.
            contractText.setText(positionInfo.contractName);
            marketType = positionInfo.marketType == 1 ? 18 : 19;//期权市场
            // 请求盘口数据
            requestQuote(positionInfo.contractCode);
            onPositionSelected(positionInfo);
            coveredCheckBox.setChecked(false);
        }
    }

    /**
     * Each listener holds this fragment and is built when the field is initialised. They are
     * attached in initViews and bindListeners.
     */
    private AdapterView.OnItemClickListener fiveItemClickListener = new OptionsItemClickListener(this);

    private CompoundButton.OnCheckedChangeListener coveredChangeListener = new RematchCheckedListener(this);

    private OrderConfirmListener confirmCallback = new OptionsRefreshCallback(this);

    //五档信息点击回调
    private View.OnClickListener priceClickListener = new PriceFillClickListener(this);
    private TextWatcher priceTextWatcher = new OrderPriceTextWatcher(this);
    //fok选项变化
    private CompoundButton.OnCheckedChangeListener fokChangeListener = new ValidityCheckedListener(this);
    private View.OnClickListener priceAdjustListener = new PriceAdjustClickListener(this);
    private View.OnClickListener handCountListener = new HandCountClickListener(this);
    private View.OnClickListener kcPcListener = new KcPcToggleClickListener(this);
    private View.OnClickListener traditionalOrderListener = new TraditionalOrderClickListener(this);
    private View.OnClickListener closeOrderListener = new CloseOrderClickListener(this);
    private LinearLayout threeKeyLayout;
    private View.OnClickListener orderOptionsListener = new OrderOptionsClickListener(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes visible, it refreshes only if an activity exists, trading is
        // logged in, the fragment is not hidden and isResumed is set.
        if (isVisibleToUser) {
            if (getActivity() == null) {
                return;
            }
            if (app.isTradeLogin && !isHidden() && isResumed){
                refreshPositions();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 计算偏离百分比
     */
    public  double calcRate(double i, double j) {
        // Percent deviation of i from j, rounded half up to one decimal. It returns 0 when j is 0
        // or the two values are equal. Example: i 1.05 and j 1.00 give 5.0, and i 0.9 and j 1.0
        // give -10.0.
        double temp = 0;
        if (j == 0 || i == j) {
            return temp;
        }
        double a = i - j;
        double b = a / j;
        b = b * 100;
        BigDecimal bd = new BigDecimal(b);
        Logger.debug("a="+i+",---b="+j);
        b = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        return b;
    }

    @Override
    public void onEvent(EventMessage eventMessage) {
        // Only type 3 events carrying the string "DisconnectQQSucceed" act. They refresh under the
        // same visibility and login conditions as setUserVisibleHint.
        if (eventMessage.getType() == 3) {
            if (eventMessage.getData() instanceof String) {
                String event = (String) eventMessage.getData();
                if (TextUtils.equals("DisconnectQQSucceed",event)){
                    if (app.isTradeLogin && !isHidden() && isResumed) {
                        Logger.error("=====");
                        refreshPositions();
                    }
                }
            }
        }
    }
}
