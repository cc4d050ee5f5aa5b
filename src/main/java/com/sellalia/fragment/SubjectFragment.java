/*
 * Drives a stock order-entry screen: it shows the chosen instrument, a ten-row order book and the
 * limit-up and limit-down prices from quote replies. It collects either a typed price or a
 * market-price type, plus a quantity, and hosts a lower tab pane of list fragments built by
 * createTabFragment. loadStockData and subscribeQuote send requests with tradeCallback as the
 * connection handler, and handleMessage dispatches the replies by what and arg1 to update the
 * quote views, the position list, the maximum quantity or the lower pane. Tapping buy or sell
 * first asks for the maximum tradable amount; the order button then checks the input against that
 * maximum and opens a confirmation dialog. State is shared through the app object (isPurchase,
 * isMarket, dishPrice, login and account data) and through the "hyinfo" preference JSON that
 * remembers the last instrument.
 */
package com.sellalia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.activity.LoginForGPActivity;
import com.sellalia.activity.RefreshCallback;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.adapter.OrderBookAdapter;
import com.sellalia.app.EventMessage;
import com.sellalia.bean.AccountInfo;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.DetailRow;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.OrderRequest;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PreferenceHelper;
import com.sellalia.utils.PriceUtils;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.VolumeFormatter;
import com.sellalia.view.Keyboard;
import com.sellalia.view.NumberKeyListener;
import com.sellalia.view.OrderConfirmListener;
import com.sellalia.view.PricePopup;
import com.sellalia.view.PriceSelectListener;
import com.sellalia.view.OrderConfirmDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements RefreshCallback so the hosting SubMainActivity can trigger onRefresh, and is its own
 * click listener for every button and field wired in bindListeners and initViews.
 */
public class SubjectFragment extends BaseFragment implements View.OnClickListener, RefreshCallback {
    private static final String TAG = SubjectFragment.class.getSimpleName();

    private Button buttonBuy;          // 买入模式
    private Button sellButton;        // 卖出模式
    private TextView availableText;    // 可用
    EditText codeEdit;                // 名称代码
    private RelativeLayout subtractLayout; // 价格加减区域
    private RelativeLayout addLayout;     // 加价按钮区域
    private TextView limitUpView;          // 涨停文本
    private TextView limitDownView;        // 跌停文本
    EditText priceEdit;                   // 委托价格
    public EditText quantityEdit;              // 委托数量
    private Button orderButton;        // 下单按钮

    private ListView buyListView;            // 五档盘口列表
    private RadioGroup tabGroup;          // tab分类
    private RelativeLayout priceLayout;     // 市价方式区域
    ImageView cursorView; //游标
    /**
     * Pixel offset that centres the tab cursor inside one tab, computed in initCursor.
     */
    int cursorOffset = 0;//偏移量
    /**
     * Cursor width in dp, converted to pixels through DensityUtils.dip2px before it is used.
     */
    int cursorWidth = 60;
    /**
     * Index of the lower tab, 0 to 3, read by createTabFragment whenever loadStockData or an order
     * result rebuilds the pane; it starts on 0.
     */
    int tabIndex = 0;
    private int tabWidth = 0;

    /**
     * The length of this array sets the tab count, each tab's width (screenWidth / 4) and the
     * RadioButton ids 0..3 that createTabFragment switches on.
     */
    private String[] tabNames = {"持仓", "撤单", "委托", "成交"};
    TextView priceTypeView;
    private TextView limitUpText; // 最小变动单位
    private TextView limitDownText; // 最小变动单位
    private PricePopup pricePopup;
    private String stockName = "";// 品种名称
    private String stockCode = "";// 品种代码
    private StockQuote stockQuote;
    /**
     * Last price worked with: set from the quote in showLimitPrices and re-parsed from priceEdit
     * by the plus and minus controls.
     */
    Double currentPrice;
    /**
     * Defaults to 1 and is overwritten from the saved hyinfo or from each instrument quote; it
     * picks the holder account, the default market-price text and the popup type.
     */
    byte market = 1;
    public boolean needRefresh = true;
    /**
     * Derived in showLimitPrices as 1 / 10^decimals, so 2 decimals give 0.01 and 3 give 0.001; the
     * price plus and minus controls step by it.
     */
    private Double priceUnit = 0.01; //最小变动单位
    /**
     * Gates the what 101 order-book pushes; showEmptyQuote clears it and a maximum-quantity reply
     * sets it again.
     */
    private boolean quoteEnabled = true;
    /**
     * Assigned only when tab 0 is built, so position rows and list replies in handleMessage are
     * dropped until that tab has been created once.
     */
    private SubPositionFragment positionFragment;
    /**
     * The four order-book arrays are replaced by the quote's own array references in showQuote,
     * not copied element by element.
     */
    int[] buyPrices = new int[5]; //买五价
    long[] buyVolumes = new long[5]; //买五量
    int[] sellPrices = new int[5]; //卖五价
    long[] sellVolumes = new long[5]; //卖五量
    /**
     * Always three decimals, e.g. 10.5 is written as "10.500"; used for every price written back
     * after plus, minus or a limit-price tap.
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.000");
    /**
     * Stays -1 until an arg1 26 reply arrives, so until then any positive quantity is larger and
     * the order button rejects it.
     */
    public int maxQuantity = -1;
    /**
     * Set together with the default price-type text whenever a new instrument quote arrives
     * outside a refresh.
     */
    private boolean isFiveLevelPrice = true; // 是否是五档价格
    /**
     * True only during a refresh started by onRefresh; while set, an incoming instrument quote
     * keeps the price type the user chose.
     */
    public boolean isRefreshing = false;
    /**
     * Selects the layout in createView and whether numEdit or quantityEdit is read as the order
     * quantity.
     */
    private boolean isNewLayout = true;
    Keyboard keyboard;

    public static SubjectFragment newInstance() {
        SubjectFragment fragment = new SubjectFragment();
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isNewLayout) {
            rootView = inflater.inflate(R.layout.ql_fragment_subject_new, container, false);
        } else {
            rootView = inflater.inflate(R.layout.ql_fragment_subject, container, false);
        }
        return rootView;
    }


    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        // rootView must already be inflated by createView; every view field used later in the
        // fragment is filled here.
        buttonBuy = (Button) rootView.findViewById(R.id.btn_sub_mairu);
        sellButton = (Button) rootView.findViewById(R.id.btn_sub_maichu);
        availableText = (TextView) rootView.findViewById(R.id.tv_ky);
        codeEdit = (EditText) rootView.findViewById(R.id.tv_contract);
        // subLayout is the price-decrease control the user taps, while subtractLayout below is the
        // whole price-entry area that initData shows or hides.
        subLayout = (RelativeLayout) rootView.findViewById(R.id.ll_sub_jian);
        addLayout = (RelativeLayout) rootView.findViewById(R.id.ll_sub_jia);
        limitUpView = (TextView) rootView.findViewById(R.id.tv_sub_zt);
        limitDownView = (TextView) rootView.findViewById(R.id.tv_sub_dt);
        priceEdit = (EditText) rootView.findViewById(R.id.tv_sub_ztdtjia);
        quantityEdit = (EditText) rootView.findViewById(R.id.tv_sub_zdkm);
        orderButton = (Button) rootView.findViewById(R.id.btn_sub_mr);
        buyListView = (ListView) rootView.findViewById(R.id.lst_sub_Buy);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.rl_tab);
        subtractLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sub_subtract);
        priceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sub_price);
        priceTypeView = (TextView) rootView.findViewById(R.id.et_sub_price);
        limitUpText = (TextView) rootView.findViewById(R.id.tv_sub_zttv);
        limitDownText = (TextView) rootView.findViewById(R.id.tv_sub_dttv);

        //新切换的界面
        if (isNewLayout) {
            // numEdit, addButton and deleteButton exist only in the new layout, so they stay null
            // otherwise and only their click handlers are wired here.
            deleteButton = (Button) rootView.findViewById(R.id.btn_sub_delete);
            addButton = (Button) rootView.findViewById(R.id.btn_sub_add);
            numEdit = (EditText) rootView.findViewById(R.id.ed_sub_num);

            deleteButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
        }

        // Must follow the lookups above, since every listener is attached to a field assigned in
        // this method.
        bindListeners();
    }

    /**
     * 为系列对象设置一些监听器
     */
    private void bindListeners() {
        // Registers with the host activity so its refresh action reaches onRefresh; other hosts
        // get no refresh callback.
        if (getActivity() instanceof SubMainActivity) {
            ((SubMainActivity) getActivity()).setRefreshCallback(this);
        }
        buttonBuy.setOnClickListener(this);
        sellButton.setOnClickListener(this);
        codeEdit.setOnClickListener(this);

        addLayout.setOnClickListener(this);
        subLayout.setOnClickListener(this);
        priceEdit.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        priceTypeView.setOnClickListener(this);

        limitUpView.setOnClickListener(this);
        limitDownView.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Runs after initViews and restyles the buy and sell buttons from the shared
        // app.isPurchase flag.
        updateBuySellTabs(app.isPurchase);    // 设置买入卖出样式
        // With app.isMarket true the typed-price area with plus and minus is shown; with false the
        // market-price-type selector replaces it.
        if (app.isMarket) {//市价委托和限价委托的切换
            subtractLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
        } else {
            subtractLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
        }

        codeEdit.setOnTouchListener(new SubjectInputTouchListener(this));
        // Restores the last instrument saved by handleMessage, so the code field and market are
        // filled before any quote arrives.
        String hyJson = app.spUtils.getString("hyinfo");
        if (!TextUtils.isEmpty(hyJson)) {
            HyInfo hyInfo = new Gson().fromJson(hyJson, HyInfo.class);
            stockName = hyInfo.name;
            stockCode = hyInfo.code;
            market = hyInfo.market;
            codeEdit.setText(stockCode + " " + stockName);
        }
        getActivity().getBaseContext().getResources();
        // One skin colour state list is shared by all tab buttons so their checked and unchecked
        // text colours follow the current skin.
        ColorStateList csl = cn.feng.skin.manager.loader.SkinManager.getInstance().convertToColorStateList(R.color.text_main_red_selector);
        int count = tabNames.length;
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = new RadioButton(context);
            // Using the index as the view id lets the checked id map straight to a tab index and
            // to the cases of createTabFragment.
            radioButton.setId(i);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setText(tabNames[i]);
            radioButton.setTextColor(csl);
            radioButton.setTextSize(18);
            // Each tab takes an equal share of the screen, e.g. 1080 px / 4 = 270 px, the same
            // division initCursor uses.
            tabGroup.addView(radioButton, screenWidth / count, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        initCursor();
        // The listener is attached before the first button is checked, so the initial selection of
        // tab 0 is delivered to it as well.
        tabGroup.setOnCheckedChangeListener(new SubjectTabChangeListener(this));
        View view = tabGroup.getChildAt(0);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);//第一次进入设置状态
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the host activity's currentTab is 4 and the user is logged in;
        // resetting the flags rebuilds the lower pane and lets the default price type apply again.
        if (((SubMainActivity) getActivity()).currentTab == 4 && app.isGpLogin) {
            needRefresh = true;
            isRefreshing = false;
            loadStockData(stockCode, market);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the shared flag in typed-price mode for the next instance of the screen.
        app.isMarket = true;
    }


    /**
     * 处理行情和交易回包
     */
    @Override
    public void handleMessage(Message msg) {
        // what 100 carries replies and what 101 carries order-book pushes; within each, arg1
        // selects the kind of payload.
        switch (msg.what) {
            case 100:
                Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
                // arg1 10 carries either a TradeResponse of position rows or a StockQuote for the
                // selected instrument; the instanceof checks tell them apart.
                if (msg.arg1 == 10) {
                    if (msg.obj instanceof TradeResponse && positionFragment != null) {
                        TradeResponse response = (TradeResponse) msg.obj;
                        if (getActivity() != null) {
                            if (response != null) {
                                // Each row is read by fixed column index after moveTo(i) positions
                                // the response on that row, producing one AccountInfo per row.
                                int count = response.getRowCount();
                                List<AccountInfo> data = new ArrayList<AccountInfo>();
                                for (int i = 0; i < count; i++) {
                                    AccountInfo account = new AccountInfo();
                                    response.moveTo(i);
                                    account.shareholderAccount = response.getString(1);
                                    account.securityName = response.getString(9);
                                    account.assetStructure = response.getInt(37);
                                    account.marketValue = response.getString(24);
                                    account.currency = response.getString(23);
                                    account.exchangeType = response.getInt(7);
                                    account.securityCode = response.getString(8);
                                    account.holdAmount = response.getString(25);
                                    account.availableQuantity = response.getString(26);
                                    account.price = response.getString(39);
                                    account.costPrice = response.getString(34);
                                    account.profit = response.getInt(22);
                                    data.add(account);
                                }
                                // The whole shared position list is replaced, so other users of
                                // app.lstStock see only this reply's rows.
                                app.lstStock = data;
                            }
                            // An empty reply leaves app.lstStock empty but does not push it, so
                            // the child fragment keeps showing its previous rows.
                            if (app.lstStock.size() > 0)
                                positionFragment.updateStockList(app.lstStock);
                        }
                    } else if (msg.obj instanceof StockQuote) {
                        // The quote is always drawn, but the instrument fields, limit prices,
                        // saved preference and favourite flag change only when both code and name
                        // are present.
                        stockQuote = (StockQuote) msg.obj;

                        if (getActivity() != null) {
                            if (stockQuote != null) showQuote(stockQuote);
                            if (!TextUtils.isEmpty(stockQuote.code) && !TextUtils.isEmpty(stockQuote.name)) {
                                codeEdit.setText(stockQuote.code + " " + stockQuote.name);
                                stockCode = stockQuote.code;
                                stockName = stockQuote.name;
                                if (TextUtils.isEmpty("" + stockQuote.market)) {
                                    market = codeEdit.getText().toString().contains("000") ? (byte) 2 : (byte) 1;
                                } else {
                                    market = stockQuote.market;
                                }
                                showLimitPrices(stockQuote);

                                //切换品种刷新个股界面  第一次是默认五档即成剩撤，否则防止重置  如果是刷新  就不设置默认
                                if (!isRefreshing) {
                                    // Market 1 defaults to the five-level text and any other
                                    // market to the counterparty-best text; these are the texts
                                    // getPriceTypeCode maps to "04" and "01".
                                    if (market == 1) {
                                        isFiveLevelPrice = true;
                                        priceTypeView.setText("五档即成剩撤");
                                    } else {
                                        isFiveLevelPrice = false;
                                        priceTypeView.setText("对方最优价格");
                                    }
                                }

                                // Posts SubjectRefreshTask 500 ms later on a Handler bound to the
                                // current thread's looper.
                                new Handler().postDelayed(new SubjectRefreshTask(this), 500);

                                // Persisting code, name and market as JSON lets initData and
                                // loadStockData restore this instrument later.
                                HyInfo hyInfo = new HyInfo();
                                hyInfo.name = stockQuote.name;
                                hyInfo.market = stockQuote.market;
                                hyInfo.code = stockQuote.code;
                                PreferenceHelper.getInstance(context).putString("hyinfo", new Gson().toJson(hyInfo));

                                // Scans the favourites list by code, stopping at the first match,
                                // and mirrors the result on the title bar's favourite toggle.
                                boolean isInZixuan = false;
                                // 是否已在自选中
                                for (HyInfo item : app.mZxStockInfos) {
                                    if (TextUtils.equals(item.code, stockQuote.code)) {
                                        isInZixuan = true;
                                        break;
                                    }
                                }
                                if (getActivity() instanceof SubMainActivity) {
                                    SubMainActivity context = (SubMainActivity)getActivity();
                                    if (context != null && context.titleBar != null) {
                                        context.titleBar.setFavoriteChecked(isInZixuan);
                                    }
                                }
                            }
                        }
                    }
                } else if (msg.arg1 == 26) { // 最大可买卖数量
                    // Reply to the maximum-amount query sent by placeOrder; msg.obj is unboxed
                    // from Integer and becomes the upper bound checked by the order button.
                    dismissLoading();
                    maxQuantity = (Integer) msg.obj;
                    if (getActivity() != null) {
                        if (app.isPurchase) {
                            quantityEdit.setHint("最大可买:" + maxQuantity);
                        } else {
                            quantityEdit.setHint("最大可卖:" + maxQuantity);
                        }
                        // The new layout shows the same maximum in numEdit's hint, with buy or
                        // sell wording taken from app.isPurchase.
                        if (isNewLayout) {
                            if (app.isPurchase) {
                                numEdit.setHint("可买:" + maxQuantity);
                            } else {
                                numEdit.setHint("可卖:" + maxQuantity);
                            }
                        }

                        // A valid maximum re-enables the order-book pushes that showEmptyQuote
                        // switched off.
                        quoteEnabled = true;
                    }
                } else if (msg.arg1 == 27) { // 下单结果，提示后刷新列表
                    // Shows the text in column 19 of the reply, then rebuilds the current tab so
                    // its list reflects the order just sent.
                    if (getActivity() != null && msg.obj instanceof TradeResponse) {
                        TradeResponse response = (TradeResponse) msg.obj;
                        String err = response.getString(19);
                        response.getString(10);
                        Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                        android.support.v4.app.FragmentTransaction trans = getFragmentManager().beginTransaction();
                        trans.replace(R.id.fl_query, createTabFragment(tabIndex));
                        trans.commit();
                    }
                } else if (msg.arg1 == 7 || msg.arg1 == 5 || msg.arg1 == 3) {
                    if (msg.obj instanceof TradeResponse && positionFragment != null) {
                        TradeResponse response = (TradeResponse) msg.obj;
                        positionFragment.updateDealList(response);
                    }
                }
                break;
            case 101:
                //前五档报价监听
                if (msg.arg1 == 10) {
                    if (quoteEnabled) {
                        if (msg.obj instanceof StockQuote) {
                            stockQuote = (StockQuote) msg.obj;
                            if (stockQuote != null)
                                showQuote(stockQuote);
                        }
                    }
                }
                break;
        }
    }


    /**
     * 展示五档盘口
     */
    private void showQuote(StockQuote stockQuote) {
        // Skips all work once the fragment is detached, since context and the list view would no
        // longer be usable.
        if (getActivity() != null) {
            buyPrices = stockQuote.buyPrices;
            buyVolumes = stockQuote.buyVolumes;
            sellPrices = stockQuote.sellPrices;
            sellVolumes = stockQuote.sellVolumes;
            // A quote without a code resets the screen to placeholders instead of building rows.
            if (stockQuote.code == null) {
                showEmptyQuote();
            } else {
                List<DetailRow> data = new ArrayList<DetailRow>();
                // Rows run from the fifth ask down to the best ask, a blank separator, then the
                // best bid up to the fifth bid, so list positions are 0 = ask five, 5 = separator,
                // 6 = bid one and 10 = bid five.
                data.add(new DetailRow("卖五", StringUtils.formatPrice(context, stockQuote.sellPrices[4], stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.format(stockQuote.sellVolumes[4],stockQuote.volumeUnit), null, null));
                data.add(new DetailRow("卖四", StringUtils.formatPrice(context, stockQuote.sellPrices[3], stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.format(stockQuote.sellVolumes[3],stockQuote.volumeUnit), null, null));
                data.add(new DetailRow("卖三", StringUtils.formatPrice(context, stockQuote.sellPrices[2], stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.format(stockQuote.sellVolumes[2],stockQuote.volumeUnit), null, null));
                data.add(new DetailRow("卖二", StringUtils.formatPrice(context, stockQuote.sellPrices[1], stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.format(stockQuote.sellVolumes[1],stockQuote.volumeUnit), null, null));
                data.add(new DetailRow("卖一", StringUtils.formatPrice(context, stockQuote.sellPrices[0], stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.format(stockQuote.sellVolumes[0],stockQuote.volumeUnit), null, null));

                data.add(new DetailRow("", null, "", "", null));

                data.add(new DetailRow("买一", StringUtils.formatPrice(context, stockQuote.buyPrices[0], stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.format(stockQuote.buyVolumes[0],stockQuote.volumeUnit), null, null));
                data.add(new DetailRow("买二", StringUtils.formatPrice(context, stockQuote.buyPrices[1], stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.format(stockQuote.buyVolumes[1],stockQuote.volumeUnit), null, null));
                data.add(new DetailRow("买三", StringUtils.formatPrice(context, stockQuote.buyPrices[2], stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.format(stockQuote.buyVolumes[2],stockQuote.volumeUnit), null, null));
                data.add(new DetailRow("买四", StringUtils.formatPrice(context, stockQuote.buyPrices[3], stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.format(stockQuote.buyVolumes[3],stockQuote.volumeUnit), null, null));
                data.add(new DetailRow("买五", StringUtils.formatPrice(context, stockQuote.buyPrices[4], stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.format(stockQuote.buyVolumes[4],stockQuote.volumeUnit), null, null));

                // A fresh adapter and click listener are built for each quote, and the listener
                // gets the same row list so a tapped position maps to that row's price.
                SubjectOrderAdapter adapter = new SubjectOrderAdapter(this, context, R.layout.ql_item_subject_lst, data);
                buyListView.setAdapter(adapter);
                buyListView.setOnItemClickListener(new SubjectPriceItemClickListener(this, data));
            }
        }
    }

    private void showLimitPrices(StockQuote stockQuote) {    //刷新涨跌停价
        // Both limit prices are formatted against preClose with the quote's decimals; their text
        // also signals a missing quote through the "----" check below.
        ColoredText up = StringUtils.formatPrice(context, stockQuote.limitUp, stockQuote.preClose, stockQuote.decimals, stockQuote.decimals);
        ColoredText down = StringUtils.formatPrice(context, stockQuote.limitDown, stockQuote.preClose, stockQuote.decimals, stockQuote.decimals);
        limitUpView.setText("涨停：" + up.text);
        limitDownView.setText("跌停：" + down.text);
        priceUnit = 1 / Math.pow(10, stockQuote.decimals); //最小变动单位
        // A last price of 0 falls back to preClose; three-decimal instruments go through
        // priceFormat, e.g. 1.2 becomes "1.200", others use the toPrice value's own string.
        if (stockQuote.lastPrice == 0) {
            if (stockQuote.decimals == 3) //委托价格
                priceEdit.setText("" + priceFormat.format(PriceUtils.toPrice(stockQuote.preClose, stockQuote.decimals, stockQuote.decimals)));
            else
                priceEdit.setText("" + PriceUtils.toPrice(stockQuote.preClose, stockQuote.decimals, stockQuote.decimals));
        } else {
            if (stockQuote.decimals == 3) //委托价格
                priceEdit.setText("" + priceFormat.format(PriceUtils.toPrice(stockQuote.lastPrice, stockQuote.decimals, stockQuote.decimals)));
            else
                priceEdit.setText("" + PriceUtils.toPrice(stockQuote.lastPrice, stockQuote.decimals, stockQuote.decimals));
        }
        
        // A non-empty app.dishPrice overrides the quote-derived price; onPause clears it.
        if (!TextUtils.isEmpty(app.dishPrice))
            priceEdit.setText(app.dishPrice);

        // currentPrice is only taken from the quote when a real limit-up text was formatted.
        if (!up.text.equals("----")) { //当前价格
            currentPrice = PriceUtils.toPrice(stockQuote.lastPrice, stockQuote.decimals, stockQuote.decimals).doubleValue();
        }
        // Both labels show the step size, e.g. "0.01" for a two-decimal instrument.
        limitUpText.setText("" + priceUnit);
        limitDownText.setText("" + priceUnit);
    }

    /**
     * 初始化tab游标
     */
    private void initCursor() {
        cursorView = (ImageView) rootView.findViewById(R.id.cursor);
        tabWidth = screenWidth / tabNames.length;
        // Centres the cursor within one tab, e.g. a 270 px tab and a 180 px cursor (60 dp at
        // density 3) give an offset of (270 - 180) / 2 = 45 px.
        cursorOffset = (int) ((tabWidth - DensityUtils.dip2px(context, cursorWidth)) / 2.0f);
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorView.setImageMatrix(matrix);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Switching side restyles the buttons and then calls placeOrder, which re-queries the
        // maximum amount for the new direction.
        if (vId == R.id.btn_sub_mairu) { // 买入
            app.isPurchase = true;
            updateBuySellTabs(app.isPurchase);
            placeOrder();
        } else if (vId == R.id.btn_sub_maichu) { // 卖出
            app.isPurchase = false;
            updateBuySellTabs(app.isPurchase);
            placeOrder();
        } else if (vId == R.id.ll_sub_jian) {  // 价格减一个变动单位
            // Parses the typed price, steps it down by priceUnit and clamps at 0, e.g. "10.00"
            // with a 0.01 step becomes "9.990".
            if (isInvalidNumber(priceEdit.getText().toString().trim())) {
                showToast("请输入购买数量！");
            } else {
                currentPrice = Double.parseDouble(priceEdit.getText().toString().trim());
                currentPrice -= priceUnit;
                if (currentPrice <= 0) {
                    currentPrice = 0.0;
                }
                priceEdit.setText(priceFormat.format(currentPrice));
            }
        } else if (vId == R.id.ll_sub_jia) { // 价格加一个变动单位
            if (isInvalidNumber(priceEdit.getText().toString().trim())) {
                showToast("请输入购买数量！");
            } else {
                // Steps up without an upper bound, e.g. "10.00" with a 0.01 step becomes "10.010".
                currentPrice = Double.parseDouble(priceEdit.getText().toString().trim());
                currentPrice += priceUnit;
                priceEdit.setText("" + priceFormat.format(currentPrice));
            }
        } else if (vId == R.id.tv_sub_ztdtjia) { // 委托价格输入框，不处理
        } else if (vId == R.id.btn_sub_mr) { // 买入或者卖出
            // Checks in order that the code is filled and the quantity is a non-empty integer
            // shorter than 9 characters, not above maxQuantity and above 0; "-5" passes the
            // integer check but is stopped by the last test.
            if (isNewLayout) {
                if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    showToast("请输入正确的券商代码！");
                    return;
                }
                if (TextUtils.isEmpty(numEdit.getText().toString().trim())) {
                    showToast("请输入委托数量！");
                    return;
                }
                if (isInvalidQuantity(numEdit.getText().toString().trim())) {
                    showToast("委托数量格式有误");
                    return;
                }
                // Keeping to at most 8 characters keeps Integer.parseInt within int range for the
                // comparisons that follow.
                if (numEdit.getText().toString().trim().length() >= 9) {
                    showToast("最大可卖超出范围");
                    return;
                }
                if (Integer.parseInt(numEdit.getText().toString().trim()) > maxQuantity) {
                    showToast("最大可卖超出范围");
                    return;
                }
                if (Integer.parseInt(numEdit.getText().toString().trim()) <= 0) {
                    showToast("委托数量不能小于0");
                    return;
                }
            } else {
                // The older layout checks for text, the numeric pattern, length and maxQuantity,
                // with no positive-quantity test.
                if (TextUtils.isEmpty(quantityEdit.getText().toString().trim())) {
                    showToast("请输入委托数量！");
                    return;
                }
                if (isInvalidNumber(quantityEdit.getText().toString().trim())) {
                    showToast("委托数量格式有误");
                    return;
                }
                if (quantityEdit.getText().length() >= 9) {
                    showToast("最大可买超出范围");
                    return;
                }
                if (Integer.parseInt(quantityEdit.getText().toString().trim())
                        > maxQuantity) {
                    showToast("最大可买超出范围");
                    return;
                }
            }

            // Both layouts still need a holder account for the current market before the
            // confirmation dialog opens.
            if (TextUtils.isEmpty(app.gpAccountInfo.getHolderAccount(market))) {
                showToast("股东账号为空");
            } else {
                showOrderConfirm(app.isPurchase);
            }
        } else if (vId == R.id.et_sub_price) { // 市价方式选择
            // Hides the soft keyboard, then opens the price-type popup titled with the code
            // field's text; market 1 requests the five-level variant.
            hideKeyboard(quantityEdit);
            boolean isFiveLevel = (market == 1) ? true : false;
            priceTypeView.setSelected(true);
            pricePopup = new PricePopup(getActivity(), isFiveLevel);
            pricePopup.setTitle("" + codeEdit.getText().toString());
            pricePopup.setOnPriceSelectListener(priceSelectListener);
            pricePopup.setOnDismissListener(new SubjectPopupDismissListener(this));
            pricePopup.show(rootView.findViewById(R.id.ll_subject_main));
        } else if (vId == R.id.btn_sub_delete) { // 数量减100
            // Decreases only when the count is above 100, e.g. 150 becomes 50 while 100 or 50 stay
            // as they are.
            if (isInvalidQuantity(numEdit.getText().toString().trim())) {
                showToast("请输入购买数量！");
            } else {
                int count = Integer.parseInt(numEdit.getText().toString().trim());
                if (count > 100) {
                    count -= 100;
                    numEdit.setText("" + count);
                }
            }
        } else if (vId == R.id.btn_sub_add) { // 数量加100
            if (isInvalidQuantity(numEdit.getText().toString().trim())) {
                // Empty or non-integer input starts the quantity at 100.
                numEdit.setText("100");
            } else {
                // A valid integer is raised by 100, e.g. 200 becomes 300.
                int count = Integer.parseInt(numEdit.getText().toString().trim());
                count += 100;
                numEdit.setText("" + count);
            }
        } else if (vId == R.id.tv_sub_zt) { //委托价格设为涨停价
            // Copies the limit-up price into the price field in three-decimal form; the tap does
            // nothing until a quote has arrived.
            if (stockQuote != null) {
                priceEdit.setText(priceFormat.format(PriceUtils.toPrice(stockQuote.limitUp, stockQuote.decimals, stockQuote.decimals)));
            }
        } else if (vId == R.id.tv_sub_dt) { //委托价格设为跌停价
            if (stockQuote != null) {
                priceEdit.setText(priceFormat.format(PriceUtils.toPrice(stockQuote.limitDown, stockQuote.decimals, stockQuote.decimals)));
            }
        }
    }

    /**
     * Writes placeholders that placeOrder and placeOrderDirect recognise and skip as a price,
     * pauses live pushes, and clears the row click listener so no placeholder price can be picked.
     */
    final void showEmptyQuote() {
        priceEdit.setText("----");
        limitUpView.setText("涨停：----");
        limitDownView.setText("跌停：----");
        numEdit.setHint("");
        quoteEnabled = false;
        OrderBookAdapter adapter = new OrderBookAdapter(getActivity());
        buyListView.setAdapter(adapter);
        buyListView.setOnItemClickListener(null);
    }

    @Override
    public void onRefresh() {
        // isRefreshing true keeps the user's market-price type when the instrument quote comes
        // back.
        needRefresh = true;
        isRefreshing = true;
        loadStockData(stockCode, market);
    }

    /**
     * 根据tab下标创建子页面
     */
    BaseFragment createTabFragment(int today) {
        // The argument is a tab index 0..3 matching the RadioButton ids; tabs 1 to 3 pass
        // sub_child_type 7, 5 and 3, and tab 0 and any other value pass 100.
        Bundle bundle1 = new Bundle();
        SubPositionFragment fragment;
        switch (today) {
            case 0: //持仓List
                bundle1.putInt("sub_child_type", 100); //传值请求下一个界面
                bundle1.putString("hyname", stockName);
                // Only tab 0 updates positionFragment; the default branch builds the same kind of
                // page without storing it.
                positionFragment = SubPositionFragment.newInstance(this, bundle1, market);
                fragment = positionFragment;
                break;
            case 1:
                bundle1.putInt("sub_child_type", 7);
                bundle1.putString("HYDM", stockCode);
                bundle1.putString("hyname", stockName);
                // Passes the order button's current label, so the page sees the side chosen in
                // updateBuySellTabs.
                bundle1.putString("MMLB", "" + orderButton.getText().toString().trim());
                fragment = SubPositionFragment.newInstance(this, bundle1, market);
                break;
            case 2:
                bundle1.putInt("sub_child_type", 5);
                fragment = SubPositionFragment.newInstance(this, bundle1, market);
                break;
            case 3:
                bundle1.putInt("sub_child_type", 3);
                fragment = SubPositionFragment.newInstance(this, bundle1, market);
                break;
            default:
                bundle1.putInt("sub_child_type", 100);
                fragment = SubPositionFragment.newInstance(this, bundle1, market);
                break;
        }
        return fragment;
    }

    private RelativeLayout subLayout;

    private Button addButton;
    private Button deleteButton;
    private EditText numEdit;

    /**
     * 设置买入卖出界面
     * @param isBuy  是买入的数值
     */
    private void updateBuySellTabs(boolean isBuy) {
        // Swaps the selected and unselected colours between the two side buttons and gives the
        // order button matching text and colour.
        if (isBuy) {
            //买入状态
            buttonBuy.setBackgroundColor(getResources().getColor(R.color.sub_btn_qbg));
            sellButton.setBackgroundColor(getResources().getColor(R.color.sub_btn_bg));
            buttonBuy.setTextColor(getResources().getColor(R.color.sub_text_white));
            sellButton.setTextColor(getResources().getColor(R.color.sub_text_red));
            orderButton.setText("买入");
            orderButton.setBackgroundColor(getResources().getColor(R.color.red));
        } else {
            //卖出状态
            buttonBuy.setBackgroundColor(getResources().getColor(R.color.sub_btn_bg));
            sellButton.setBackgroundColor(getResources().getColor(R.color.sub_btn_qbg));
            buttonBuy.setTextColor(getResources().getColor(R.color.sub_text_red));
            sellButton.setTextColor(getResources().getColor(R.color.sub_text_white));
            orderButton.setText("卖出");
            orderButton.setBackgroundColor(getResources().getColor(R.color.sub_text_green));
        }
    }


    /**
     * 市价方式选择回调
     */
    private PriceSelectListener priceSelectListener = new SubjectNumberSelectListener(this);

    /**
     * 数字键盘回调
     */
    NumberKeyListener numberKeyListener = new SubjectKeypadListener(this);

    /**
     * 弹出下单确认框
     */
    private void showOrderConfirm(boolean isBuy) {
        // Builds the dialog's lines from account data and the current fields; the price line
        // appears in typed-price mode and the price-type line otherwise.
        ArrayList<String> contentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("order_name", "委托下单");
        contentList.add("资金账号：" + app.gpAccountInfo.loginInfo.fundAccount);
        contentList.add("股东账号：" + app.gpAccountInfo.getHolderAccount(market));
        // Rewrites the shared stockCode from the code field, keeping its first 6 characters, e.g.
        // "600000 NAME" becomes "600000"; later requests use this value.
        stockCode = codeEdit.getText().toString().trim();
        if (stockCode.length() > 6) {
            stockCode = stockCode.substring(0, 6);
        }
        Logger.debug(TAG, "合约代码 ：" + stockCode);
        contentList.add("标的代码：" + stockCode + "(" + stockName + ")");
        if (isBuy) {
            contentList.add("买卖类型：买入");
        } else {
            contentList.add("买卖类型：卖出");
        }
        if (app.isMarket) {
            contentList.add("委托价格：" + priceEdit.getText().toString().trim());
        } else {
            contentList.add("市价方式：" + priceTypeView.getText().toString().trim());
        }
        // The quantity line reads numEdit or quantityEdit according to the active layout.
        if (isNewLayout) {
            contentList.add("委托数量：" + numEdit.getText().toString().trim());
        } else {
            contentList.add("委托数量：" + quantityEdit.getText().toString().trim());
        }
        bundle.putStringArrayList("order_content", contentList);
        OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(bundle);
        dialog.setOnConfirmListener(orderConfirmListener);
        dialog.show(getFragmentManager(), "entrustConfirmDialog");
    }

    /**
     * 下单确认回调
     */
    private OrderConfirmListener orderConfirmListener = new SubjectRefreshCallback(this);


    public void subscribeQuote(String code, byte market) {
        // The quote connection's handler is set before the request is sent, so the reply is
        // delivered to tradeCallback.
        app.mHqNet.setHandler(tradeCallback); //回调引擎
        QuoteSubscriber.requestQuote(app.mHqNet, market, code); //查询包发送
    }

    final void placeOrder() {
        // Clears numEdit's hint until the maximum-amount reply refills it.
        numEdit.setHint("");
        // Sends a maximum-amount query (requestType 22) rather than an order; the result comes
        // back as arg1 26 in handleMessage.
        app.mTradegpNet.setHandler(tradeCallback);
        OrderRequest bean = new OrderRequest();
        
        String gdzhString = app.gpAccountInfo.getHolderAccount(market);
        if (TextUtils.isEmpty(gdzhString)) {
            showToast("股东账号不能为空");
            return;
        }
        // Returns without a message when the fund account or password is missing.
        if (TextUtils.isEmpty(app.gpAccountInfo.loginInfo.fundAccount) || TextUtils.isEmpty(app.gpAccountInfo.loginInfo.password)) {
            return;
        }
        bean.holderAccount = gdzhString;
        bean.market = market;
        bean.fundAccount = app.gpAccountInfo.loginInfo.fundAccount;
        bean.password = app.gpAccountInfo.loginInfo.password;
        bean.stockCode = stockCode;

        // A placeholder price from showEmptyQuote is left out of the request.
        if (!"---".equals(priceEdit.getText().toString().trim()) && !"----".equals(priceEdit.getText().toString().trim())) {
            bean.wtPrice = priceEdit.getText().toString().trim();
        }
        if (app.isPurchase) {
            bean.direction = 1;
        } else {
            bean.direction = 2;
        }
        bean.requestType = 22;
        // Typed-price mode always sends "0"; otherwise the code comes from the price-type text.
        String priceTypeCode = app.isMarket ? "0" : getPriceTypeCode();
        app.mTradegpNet.queryMaxAmount(bean, 1, priceTypeCode);
    }

    private String getPriceTypeCode() {
        String priceTypeCode = "0";
        // The first label contained in the text wins, e.g. the counterparty-best label gives "01"
        // and the five-level label "04"; unmatched text keeps "0".
        if (priceTypeView.getText().toString().trim().contains("对方最优价格")) {
            priceTypeCode = "01";
        } else if (priceTypeView.getText().toString().trim().contains("本方最优价格")) {
            priceTypeCode = "02";
        } else if (priceTypeView.getText().toString().trim().contains("即时成交剩余撤销")) {
            priceTypeCode = "03";
        } else if (priceTypeView.getText().toString().trim().contains("五档即成剩撤")) {
            priceTypeCode = "04";
        } else if (priceTypeView.getText().toString().trim().contains("全额成交或撤销")) {
            priceTypeCode = "05";
        } else if (priceTypeView.getText().toString().trim().contains("五档即成剩撤")) {
            priceTypeCode = "04";
        } else if (priceTypeView.getText().toString().trim().contains("五档即成剩转限价")) {
            priceTypeCode = "06";
        }
        return priceTypeCode;
    }

    /**
     * Each failed check shows its own toast and sets cancel, so nothing is sent; the checks stop
     * at the first failure.
     */
    final void placeOrderDirect() {
        boolean cancel = false;
        if (TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
            Toast.makeText(context, "委托价格无效", Toast.LENGTH_LONG).show();
            cancel = true;
        } else {
            String gdzhString = app.gpAccountInfo.getHolderAccount(market);
            if (TextUtils.isEmpty(gdzhString)) {
                Toast.makeText(context, "股东账号不能为空", Toast.LENGTH_LONG)
                        .show();
                cancel = true;
            } else if (TextUtils.isEmpty(app.gpAccountInfo.loginInfo.fundAccount)) {
                Toast.makeText(context, "资金帐号不能为空", Toast.LENGTH_LONG)
                        .show();
                cancel = true;
            } else if (TextUtils.isEmpty(stockCode)) {
                Toast.makeText(context, "交易市场不能为空", Toast.LENGTH_LONG)
                        .show();
                cancel = true;
            }

            if (!cancel) {
                app.mTradegpNet.setHandler(tradeCallback);

                OrderRequest bean = new OrderRequest();
                bean.holderAccount = gdzhString;
                bean.market = market; //SH 1  SZ 2
                bean.fundAccount = app.gpAccountInfo.loginInfo.fundAccount;
                bean.password = app.gpAccountInfo.loginInfo.password;
                bean.stockCode = stockCode;

                // An empty quantity field falls back to maxQuantity, which is still -1 if no
                // maximum has been received.
                if (isNewLayout) {
                    if(TextUtils.isEmpty(numEdit.getText().toString().trim())){
                        bean.wtNum = maxQuantity;
                    } else {
                        bean.wtNum = Integer.parseInt(numEdit.getText().toString().trim());
                    }
                } else {
                    if (TextUtils.isEmpty(quantityEdit.getText().toString().trim())) {
                        bean.wtNum = maxQuantity;
                    } else {
                        bean.wtNum = Integer.parseInt(quantityEdit.getText().toString().trim());
                    }
                }

                String priceTypeCode = "0";
                // In typed-price mode a placeholder price leaves wtPrice unset and the type code
                // stays "0".
                if (app.isMarket) {// 限价委托
                    if (!"---".equals(priceEdit.getText().toString().trim()) && !"----".equals(priceEdit.getText().toString().trim())) {
                        bean.wtPrice = priceEdit.getText().toString().trim();
                        priceTypeCode = "0";
                    }
                } else {
                    // Market-price orders send an empty price and return without a message if no
                    // price type is shown; the text-to-code mapping is the same as in
                    // getPriceTypeCode.
                    bean.wtPrice = "";
                    if (TextUtils.isEmpty(priceTypeView.getText().toString().trim())) {
                        return;
                    }
                    if (priceTypeView.getText().toString().trim().contains("对方最优价格")) {
                        priceTypeCode = "01";
                    } else if (priceTypeView.getText().toString().trim().contains("本方最优价格")) {
                        priceTypeCode = "02";
                    } else if (priceTypeView.getText().toString().trim().contains("即时成交剩余撤销")) {
                        priceTypeCode = "03";
                    } else if (priceTypeView.getText().toString().trim().contains("五档即成剩撤")) {
                        priceTypeCode = "04";
                    } else if (priceTypeView.getText().toString().trim().contains("全额成交或撤销")) {
                        priceTypeCode = "05";
                    } else if (priceTypeView.getText().toString().trim().contains("五档即成剩撤")) {
                        priceTypeCode = "04";
                    } else if (priceTypeView.getText().toString().trim().contains("五档即成剩转限价")) {
                        priceTypeCode = "06";
                    }
                }
                if (app.isPurchase) {
                    bean.direction = 1;
                } else {
                    bean.direction = 2;
                }
                Logger.info("买入下单：", "" + priceTypeCode);
                Logger.info("  bean.wtPrice ：", "" + bean.wtPrice);
                // Sent through mTradegpNet, whose handler was set to tradeCallback just above.
                app.mTradegpNet.sendOrder(bean, 0, priceTypeCode);
            }
        }
    }

    /**
     * 显示时订阅行情，未登录则跳转登录
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG, "onHiddenChanged");
        // Becoming visible while logged in re-subscribes to the current instrument; becoming
        // visible while logged out opens the login screen.
        if (!hidden && app.isGpLogin) {
            subscribeQuote(stockCode, market);
        } else if (!hidden && !app.isGpLogin) {
            startActivity(new Intent(getActivity(), LoginForGPActivity.class));
        }
    }

    //判断是否不为数字
    public boolean isInvalidNumber(String str) {
        // Accepts an optional minus sign and a decimal, e.g. "12", "12.", "12.5", ".5" and "-3"
        // are valid, while "", "1.2.3" and "abc" are invalid.
        String regEx = "-?([0-9]+\\.?[0-9]*|\\.[0-9]+)";
        Pattern pat = Pattern.compile(regEx);  //非法数字为true,合法数字为false
        Matcher mat = pat.matcher(str);
        return TextUtils.isEmpty(str) || !mat.matches();
    }

    //判断是否不为整数
    private boolean isInvalidQuantity(String str) {
        // Accepts an optional minus sign and digits only, so "100" and "-5" are valid and "1.5" or
        // "" are invalid.
        return TextUtils.isEmpty(str) || !str.matches("-?[0-9]+");
    }

    public void loadStockData(String stockcode, byte market) {
        // Needs an attached fragment, a login, visibility and a saved hyinfo; each missing one
        // returns without requesting anything.
        if (getActivity() == null) return;
        if (!app.isGpLogin || isHidden()) return;
        String hyJson = app.spUtils.getString("hyinfo");
        if (TextUtils.isEmpty(hyJson)) return;
        HyInfo hyInfo = new Gson().fromJson(hyJson, HyInfo.class);
        // The saved code is only checked for presence; the subscription uses the stockcode and
        // market arguments.
        if (!TextUtils.isEmpty(hyInfo.code)) {
            showLoading("请求数据,请稍后...");
            subscribeQuote(stockcode, market);
        }
        // needRefresh is not cleared here, so every later call that gets this far rebuilds the
        // current tab again.
        if (!needRefresh) return;
        android.support.v4.app.FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.replace(R.id.fl_query, createTabFragment(tabIndex)); //创建tab
        trans.commit();
    }

    //隐藏键盘
    public static void hideKeyboard(View v) {
        // Uses the view's window token, so any attached view of the window can dismiss the
        // keyboard.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the shared override means showLimitPrices uses quote prices after the screen
        // returns.
        app.dishPrice = "";
    }


    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);
        // Type 3 events carrying the "DisconnectGPSucceed" tag reload the screen only when logged
        // in, not hidden and visible to the user.
        if (message.getType() == 3) {
            if (message.getData() instanceof String) {
                String tag = (String) message.getData();
                if (TextUtils.equals("DisconnectGPSucceed", tag)) {
                    if (app.isGpLogin && !isHidden() && getUserVisibleHint()) {
                        needRefresh = true;
                        isRefreshing = false;
                        loadStockData(stockCode, market);
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible while attached and logged in forces a full reload, including the lower
        // tab pane.
        if (isVisibleToUser) {
            if (getActivity() == null) return;
            if (app.isGpLogin) {
                needRefresh = true;
                isRefreshing = false;
                loadStockData(stockCode, market);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
