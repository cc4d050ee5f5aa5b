/*
 * Shows the quote screen for one underlying. It has a header with the latest price, change and
 * rate, three tabs with a sliding cursor, a quote list, a month picker popup, and horizontal
 * scroll panes that are kept in step. Data comes through the inherited handler: messages with what
 * 100 carry first answers and what 101 carry refreshes, where arg1 10 is a single quote and arg1
 * 27 is a list result. menuIndex and subIndex pick the entry in app.mTMenu.items and its month,
 * and the request helpers read them from there. The activity passes itself to the listener and
 * task objects it creates so they can call its package-visible helpers and fields.
 */
package com.sellalia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.adapter.TxbjListAdapter;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.QuoteListResult;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PreferenceHelper;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.MCHScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * T型报价
 */
public class MTxbjActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = MTxbjActivity.class.getSimpleName();
    private TextView backView; // 返回
    TextView titleView; // 标题
    TextView monthView; // 月份
    private LinearLayout entryLayout; // 进入详情
    private TextView nowPriceView; // 最新价
    private TextView zdView; // 涨跌
    private TextView fdView; // 幅度
    private TextView nameView; // 名称
    ListView gridList; // 表格
    /**
     * The number of titles sets both the tab width and the cursor step, so with three titles each
     * tab is screenWidth / 3 wide.
     */
    private String[] menuTitles = new String[]{"T型报价", "认购期权", "认沽期权"}; // 标题

    private RadioGroup qqbRadioGroup;
    ImageView cursorView;
    /**
     * Read by initRadioGroup to pick the first checked tab, and by updateCursor to shift the
     * cursor by whole tab widths.
     */
    int selectedIndex = 0; // 当前选中的标签
    private int cursorOffset;
    int tabWidth;
    private ProgressBar progressBar;
    private LinearLayout contentLayout;

    MCHScrollView leftScroll;
    private MCHScrollView rightScroll;
    TextView zxjView;
    PopupWindow monthPopup;
    TxbjListAdapter menuAdapter;
    List<Integer> spList;
    LinearLayout leftContainer;
    LinearLayout rightContainer;

    StockQuote currentStock;

    /**
     * Last offsets passed to syncScroll, kept so other code can read where the panes were moved
     * to.
     */
    int scrollX;
    int scrollY;

    /**
     * Chosen in initData by comparing screenWidth and screenHeight; a square screen counts as
     * portrait.
     */
    private int layoutMode; // 0 横屏 1 竖屏
    private boolean isPortrait;

    public HorizontalScrollView scrollView;
    private boolean firstLoad = true;
    private boolean resumed = false;

    /**
     * Panes on the left and right side for syncScroll; rightScroll is added in initData and the
     * rest through registerScrollView.
     */
    public List<MCHScrollView> leftScrolls = new ArrayList<MCHScrollView>();
    public List<MCHScrollView> rightScrolls = new ArrayList<MCHScrollView>();
    protected List<TextView> titleViews = new ArrayList<TextView>();
    TextView rguView;
    TextView rgouView;
    /**
     * Index into app.mTMenu.items, used by requestHq, requestStockList and showStockPrice, so it
     * must stay within that list's range.
     */
    int menuIndex = 0; // 当前标的索引
    /**
     * Index into the months of the current menu item, used by requestStockList to pick monthCode.
     */
    int subIndex = 0; // 月份索引

    public List<StockQuote> stockInfos = new ArrayList<StockQuote>();

    /**
     * syncScroll moves the opposite side to totalWidth - l, so with totalWidth 600 and l 200 those
     * panes go to 400.
     */
    public int totalWidth = 0;

    boolean ready = true;
    private boolean scrollEnabled = true;
    boolean pending = false;
    boolean isLeftView = false;

    private int lastIndex = 0;
    /**
     * GONE in landscape and INVISIBLE in portrait, so hidden views keep their space only in
     * portrait.
     */
    int hiddenVisibility = 0;
    int pendingIndex = 0;
    /**
     * Number of rows that fit in gridList, set when the first list result arrives.
     */
    int rowCount = 0;

    // 点击切换标题
    private RadioGroup.OnCheckedChangeListener checkedListener = new TxbjTabChangeListener(
            this);
    // 长按监听
    private View.OnLongClickListener longClickListener = new TxbjLongClickListener(
            this);
    // 列表滚动监听
    AbsListView.OnScrollListener scrollListener = new TxbjScrollListener(
            this);

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_mtxbj);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * initRadioGroup runs last because it adds the buttons to qqbRadioGroup, which has to be found
     * first.
     */
    @Override
    protected void initView() {
        backView = (TextView) findViewById(R.id.tv_back);
        gridList = (ListView) findViewById(R.id.lv_grid);
        titleView = (TextView) findViewById(R.id.tv_title);
        monthView = (TextView) findViewById(R.id.tv_month);

        entryLayout = (LinearLayout) findViewById(R.id.ll_entry);
        nowPriceView = (TextView) findViewById(R.id.tv_nowPrice);
        zdView = (TextView) findViewById(R.id.tv_zd);
        fdView = (TextView) findViewById(R.id.tv_fd);
        nameView = (TextView) findViewById(R.id.tv_name);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        leftScroll = (MCHScrollView) findViewById(R.id.item_scroll_left);
        rightScroll = (MCHScrollView) findViewById(R.id.item_scroll_right);

        zxjView = (TextView) findViewById(R.id.tv_zxj);
        leftContainer = (LinearLayout) findViewById(R.id.ll_left);
        rightContainer = (LinearLayout) findViewById(R.id.ll_right);
        qqbRadioGroup = (RadioGroup) findViewById(R.id.rg_qqbd);
        cursorView = (ImageView) findViewById(R.id.cursor);
        rguView = (TextView) findViewById(R.id.tv_rgu);
        rgouView = (TextView) findViewById(R.id.tv_rgou);
        initRadioGroup();

    }

    @SuppressLint("NewApi")
    @Override
    protected void initData() {

        // Orientation is taken from the inherited screen size, not from the Configuration.
        if (screenWidth > screenHeight) {
            layoutMode = 0;
            hiddenVisibility = View.GONE;
            isPortrait = false;
        } else {
            layoutMode = 1;
            hiddenVisibility = View.INVISIBLE;
            isPortrait = true;
        }
        // The right pane from the layout and the zxjView header are registered here, before any
        // scroll sync or title handling uses the lists.
        rightScrolls.add(rightScroll);
        addTitleView(zxjView);


        // The caller can preselect a menu entry with "sub_index"; without the extra the first
        // entry is used.
        menuIndex = getIntent().getIntExtra("sub_index", 0);

        spList = app.spUtils.getIndexList();

        // The size is taken now and handed to the layout listener, which runs only after zxjView
        // has been laid out and measured.
        final int dataSize = spList.size();
        zxjView.getViewTreeObserver().addOnGlobalLayoutListener(
                new TxbjLayoutListener(this, dataSize));

    }

    /**
     * 初始化标签
     */
    private void initRadioGroup() {
        // Each button gets an id equal to its index, so a checked id maps straight to a tab
        // position; with a 1080 px screen each of the three buttons is 360 px wide.
        final ColorStateList colorStateList = cn.feng.skin.manager.loader.SkinManager.getInstance().convertToColorStateList(R.color.text_main_red_selector);
        int length = menuTitles.length;
        for (int i = 0; i < length; i++) {
            RadioButton rb = new RadioButton(context);
            rb.setId(i);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setGravity(Gravity.CENTER);
            rb.setText(menuTitles[i]);
            rb.setTextColor(colorStateList);
            rb.setTextSize(16);
            qqbRadioGroup.addView(rb,
                    screenWidth / length, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // 默认选中当前项
        View view = qqbRadioGroup.getChildAt(selectedIndex);
        // Only the tab at selectedIndex is checked, which is 0 when the activity is created.
        if (view instanceof RadioButton)
            ((RadioButton) view).setChecked(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void initListener() {
        backView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        entryLayout.setOnClickListener(this);
        entryLayout.setOnLongClickListener(longClickListener);
        qqbRadioGroup.setOnCheckedChangeListener(checkedListener);

    }

    @Override
    protected void onInitFinished() {

    }

    @Override
    protected void onHandleMessage(Message msg) {
        Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // what 100 and 101 are quote replies split by arg1, and 1234 is the delayed reveal that
        // this method posts to itself.
        switch (msg.what) {
            case 100:
                switch (msg.arg1) {
                    case 10:// 行情请求(单个股票)
                        if (msg.obj instanceof StockQuote) {
                            currentStock = (StockQuote) msg.obj;
                            showStockPrice(currentStock);
                        }
                        break;
                    case 27:// 行情列表
                        if (msg.obj instanceof QuoteListResult) {

                            QuoteListResult result = (QuoteListResult) msg.obj;
                            // After a normal load the first tab is checked again, but the result
                            // that follows an onResume reload keeps the current tab; resumed is
                            // cleared right away so only that one result is affected.
                            if (!resumed) {
                                View view = qqbRadioGroup.getChildAt(0);
                                if (view instanceof RadioButton)
                                    ((RadioButton) view).setChecked(true);
                            }
                            resumed = false;
                            // menuAdapter has to be assigned before the first list result arrives,
                            // because it is used here without a check.
                            menuAdapter.setData(result.items);

                            // Only on the first result does the list jump to the row whose item
                            // has optionType 0 and strikeFlag 'H'; if several match, the last one
                            // wins.
                            if (firstLoad) {

                                for (int i = 0; i < result.items.size(); i++) {
                                    if (result.items.get(i).optionType == 0) {
                                        if (result.items.get(i).strikeFlag == 'H') {

                                            View v = menuAdapter.getView(0, null,
                                                    gridList);
                                            v.measure(0, 0);
                                            int itemHeight = v.getMeasuredHeight();
                                            // Rows that fit are rounded up; with a list height of
                                            // 900 and a row height of 100, rowCount is 9, and a
                                            // match at i = 40 selects row 40 / 2 - 9 / 2 = 16.
                                            rowCount = (int) Math.ceil(gridList
                                                    .getHeight() * 1.0 / itemHeight);
                                            // 将该行滚动到列表中间
                                            gridList.setSelection(i / 2 - rowCount / 2);
                                        }
                                    }
                                }
                                firstLoad = false;
                                // The content is shown and the progress bar hidden one second
                                // after the first list is bound, giving the jump above time to
                                // settle.
                                handler.sendEmptyMessageDelayed(1234, 1000);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 101:
                switch (msg.arg1) {
                    case 10:// 刷新单个行情
                        if (msg.obj instanceof StockQuote) {
                            currentStock = (StockQuote) msg.obj;
                            showStockPrice(currentStock);
                        }
                        break;
                    case 27: // 刷新行情列表
                        if (msg.obj instanceof QuoteListResult) {
                            QuoteListResult result = (QuoteListResult) msg.obj;
                            // Refreshes only replace the adapter data, without moving the list or
                            // changing tabs.
                            menuAdapter.setData(result.items);
                        }
                        break;

                    default:
                        break;
                }
                break;
            case 1234:
                contentLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    final void loadMenuData() {
        // Each call creates a fresh LoadMenuTask bound to this activity.
        new LoadMenuTask(this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // firstLoad turns false only after the first list result, so the first onResume does not
        // reload; later ones restore the menu entry from the code saved under "TXbj_title_zqdm"
        // and then reload.
        if (!firstLoad) { // 不是首次进入时重新加载
            resumed = true;
            String zqdm = app.spUtils.getString("TXbj_title_zqdm");
            findMenuIndex(zqdm);
            loadMenuData();
        }

    }

    /**
     * 根据标题的zqdm，显示当前标题
     *
     * @param zqdm
     */
    final void findMenuIndex(String zqdm) {
        // Every item is scanned and the last matching code wins; with no match menuIndex stays as
        // it was. TextUtils.equals lets a null code match only a null code.
        int k = 0;
        List<MenuItem> menuItems = app.mTMenu.items;
        for (MenuItem menuItem : menuItems) {
            if (TextUtils.equals(zqdm, menuItem.code)) {
                menuIndex = k;
            }
            k++;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.tv_month:
                // Taps toggle the popup; nothing happens until changeMenuIdToTxt has built one.
                if (monthPopup != null && monthPopup.isShowing()) {
                    monthPopup.dismiss();
                } else if (monthPopup != null) {
                    monthPopup.showAsDropDown(monthView);
                }

                break;
            case R.id.ll_entry:
                if(currentStock != null){
                    // Tapping the entry does nothing before the first single quote has arrived;
                    // after that it opens the detail screen with "sub_index" 2.
                    showTradeOrder(2, currentStock);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The price is coloured against the previous close, price and change use the quote's decimals,
     * and the percentage always uses 2 decimals plus "%".
     */
    private void showStockPrice(StockQuote result) {
        ColoredText nowText = StringUtils.formatColored(context, result.lastPrice,
                result.preClose, result.decimals, result.decimals);
        nowPriceView.setText(nowText.text);
        nowPriceView.setTextColor(nowText.color);

        ColoredText zsjText = StringUtils.formatColored(context, result.change,
                result.decimals, result.decimals, true);
        zdView.setText(zsjText.text);
        zdView.setTextColor(zsjText.color);

        ColoredText openText = StringUtils.formatColored(context,
                result.changeRate, 2, 2, true);
        fdView.setText(openText.text + "%");
        fdView.setTextColor(openText.color);
        // The name comes from the menu entry, not from the quote, so it follows menuIndex.
        nameView.setText(app.mTMenu.items.get(menuIndex).name);
    }

    /**
     * 创建月份选择弹窗
     *
     * @param menuPosition
     */
    void changeMenuIdToTxt(int menuPosition) {
        // An open popup is closed before a new one replaces the field, so no earlier popup is left
        // showing.
        if (monthPopup != null) {
            if (monthPopup.isShowing())
                monthPopup.dismiss();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.bg_red);
        int count = 0;
        // Every month of the chosen entry becomes a row, and the click listener gets count, the
        // month's position in months, not the child index.
        for (Integer month : app.mTMenu.items.get(menuPosition).months) {
            TextView textView = new TextView(this);
            textView.setPadding(0, 15, 0, 15);
            textView.setGravity(Gravity.CENTER);
            textView.setText(changeMenuIdToString(month.intValue()));
            textView.setTextSize(16);// 字体大小
            textView.setTextColor(getResources().getColor(android.R.color.white));
            textView.setOnClickListener(new MenuItemClickListener(this, count));
            layout.addView(textView);
            // 添加分割线
            if (count < app.mTMenu.items.get(menuPosition).months.size() - 1) {
                LinearLayout nLinear = new LinearLayout(this);
                LinearLayout.LayoutParams nParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) DensityUtils.dpToPx(
                        context, 1));
                nParams.setMargins(10, 0, 10, 0);
                nLinear.setLayoutParams(nParams);
                nLinear.setBackgroundColor(Color.WHITE);
                layout.addView(nLinear);
            }
            count++;
        }
        // The popup is 80 dp wide and as tall as its rows; it is focusable and touchable outside,
        // with a transparent ColorDrawable as background.
        monthPopup = new PopupWindow(layout,
                (int) DensityUtils.dpToPx(context, 80),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        monthPopup.setOutsideTouchable(true);
        monthPopup.setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        monthPopup.setBackgroundDrawable(colorDrawable);
    }

    /**
     * 注册行情数据
     */
    final void requestHq() {
        // Market and code come from the current menu entry. The handler is set before subscribing
        // so that replies reach onHandleMessage.
        byte market = app.mTMenu.items.get(menuIndex).market;
        String zqdm = app.mTMenu.items.get(menuIndex).code;

        app.mHqNet.setHandler(this.handler);
        QuoteSubscriber.subscribe(app.mHqNet, market, zqdm);
    }

    /**
     * 请求行情列表
     */
    final void requestStockList() {
        // 清空数据
        app.mStockInfos.clear();

        MenuItem menuItem = new MenuItem();

        MenuItem menu = app.mTMenu.items.get(menuIndex);
        menuItem.marketType = menu.market;
        menuItem.code = menu.code;

        // Takes the month at subIndex of the current entry; subIndex has to be in range for that
        // entry's months.
        menuItem.monthCode = menu.months.get(subIndex).intValue();
        menuItem.offset = 0;
        menuItem.limit = -1;
        app.mHqNet.setHandler(this.handler);

        // 注册行情列表
        QuoteSubscriber.subscribe(app.mHqNet, menuItem, spList, true);
    }

    /**
     * 注册滑动控件，用于同步滑动
     *
     * @param scrollView
     * @param isLeft
     */
    public void registerScrollView(MCHScrollView scrollView, boolean isLeft) {
        // The side decides how syncScroll moves this pane: same offset as its own side, mirrored
        // offset for the other side.
        if (isLeft) {
            leftScrolls.add(scrollView);
        } else {
            rightScrolls.add(scrollView);
        }
        Logger.debug(TAG, "left size:" + leftScrolls.size() + "  right size:" + rightScrolls.size());

    }

    /**
     * 添加标题控件
     *
     * @param tv
     */
    public void addTitleView(TextView tv) {
        titleViews.add(tv);
    }

    /**
     * 同步滑动
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    public void syncScroll(int l, int t, int oldl, int oldt) {
        this.scrollX = l;
        this.scrollY = t;
        scrollEnabled = false;
        boolean findInLeft = false;

        for (MCHScrollView view : leftScrolls) {
            if (scrollView == view) {
                findInLeft = true;
                break;
            }
        }

        isLeftView = findInLeft;
        if (findInLeft) {
            for (MCHScrollView view : leftScrolls) {
                if (scrollView != view) {
                    view.smoothScrollTo(l, t);
                }
            }
            for (MCHScrollView view : rightScrolls) {
                if (scrollView != view) {
                    view.smoothScrollTo(totalWidth - l, t);
                }
            }
        } else {
            for (MCHScrollView view : rightScrolls) {
                if (scrollView != view) {
                    view.smoothScrollTo(l, t);
                }
            }
            for (MCHScrollView view : leftScrolls) {
                if (scrollView != view) {
                    view.smoothScrollTo(totalWidth - l, t);
                }
            }
        }
    }

    // 格式化月份 201611-->11月
    String changeMenuIdToString(int selectMonth) {
        String s = String.valueOf(selectMonth).substring(4, 6);
        if (s.equals("01"))
            return "1月";
        if (s.equals("02"))
            return "2月";
        if (s.equals("03"))
            return "3月";
        if (s.equals("04"))
            return "4月";
        if (s.equals("05"))
            return "5月";
        if (s.equals("06"))
            return "6月";
        if (s.equals("07"))
            return "7月";
        if (s.equals("08"))
            return "8月";
        if (s.equals("09"))
            return "9月";
        if (s.equals("10"))
            return "10月";
        if (s.equals("11"))
            return "11月";
        if (s.equals("12"))
            return "12月";
        return "";
    }

    /**
     * 保存合约信息并打开详情页
     *
     * @param index
     * @param stockQuote
     */
    void showTradeOrder(int index, StockQuote stockQuote) {

        // Name, code and market are stored as JSON under "hyinfo" before SubMainActivity is
        // started with the given "sub_index".
        HyInfo info = new HyInfo();
        info.name = stockQuote.name;
        info.code = stockQuote.code;
        info.market = stockQuote.market;
        Gson gson = new Gson();
        String json = gson.toJson(info);
        PreferenceHelper.getInstance(context).putString("hyinfo", json);
        Intent intent = new Intent(this, SubMainActivity.class);
        intent.putExtra("sub_index", index);
        startActivity(intent);
    }

    /**
     * 更新游标
     */
    final void updateCursor() {
        // Centres a 60 dp cursor in the selected tab: with a 1080 px screen, a tab width of 360
        // and 60 dp = 180 px, the offset is (360 - 180) / 2 = 90, plus 360 for each tab index.
        tabWidth = screenWidth / menuTitles.length;
        cursorOffset = (int) ((tabWidth - DensityUtils.dpToPx(context, 60)) / 2) + selectedIndex
                * tabWidth;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorView.setImageMatrix(matrix);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new orientation; the layout mode chosen in initData is not recomputed
        // here.
        Logger.error("横竖屏切换", getResources().getConfiguration().orientation + "");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.error("", "销毁了");
    }
}
