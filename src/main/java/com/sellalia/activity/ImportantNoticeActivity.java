/*
 * Shows a two-tab notice screen: the first tab lists what the notice manager's buildReminderList
 * returns, and the second lists option reminders built from the user's trading positions. Opening
 * the second tab while logged in to trading queries positions and exercise data over the trade
 * connection. The positions reply then fires one stock-position query per holding, and the list is
 * rebuilt only once every such reply has arrived. A separate chain on the message connection sends
 * the broker code, receives a file descriptor, subscribes to it and finally shows the stored
 * message text. All replies come back through handleMessage, keyed by msg.what and msg.arg1.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.AccountInfo;
import com.sellalia.bean.AccountRequest;
import com.sellalia.bean.DisplayItem;
import com.sellalia.bean.FileInfo;
import com.sellalia.bean.NoticeInfo;
import com.sellalia.bean.OrderItem;
import com.sellalia.bean.PositionInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.constant.NoticeManager;
import com.sellalia.protocol.RequestSender;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ImportantNoticeActivity extends BaseActivity {
    private static final String TAG = ImportantNoticeActivity.class.getSimpleName();

    private QlMobileApp app;
    private NoticeManager noticeManager;
    /**
     * Set by sendNoticeRequest from the ini file and reused by sendFileRequest, so it stays 0
     * until a notice request has been sent.
     */
    private int brokerCode;

    private String noticeText;
    private RadioGroup tabGroup;
    ImageView cursorImage;
    private RelativeLayout bufferLayout;
    private ProgressBar progressBar;
    private TextView resultText;
    private ListView noticeListView;
    private ArrayList<DisplayItem> displayItems;
    private int cursorOffset = 0;
    /**
     * Cursor width in dp; initCursor converts it to pixels to centre the cursor inside one tab.
     */
    private int cursorWidthDp = 60;
    int selectedIndex = -1;
    private int tabWidth = 0;
    String[] tabTitles = {"全部", "我的期权"};
    /**
     * Filled from the positions reply and cleared at the start of each one, so repeated queries do
     * not accumulate stale holdings.
     */
    private List<PositionInfo> holdingList = new ArrayList<PositionInfo>();
    /**
     * Collects one entry per stock-position reply; it is handed to the notice manager only when
     * pendingCount reaches zero.
     */
    private List<NoticeInfo> noticeList = new ArrayList<NoticeInfo>();
    // Number of per-holding replies still outstanding
    private int pendingCount = -1;

    private AdapterView.OnItemClickListener itemClickListener = new ImportantNoticeItemClickListener(this);

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_notice);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_back).setOnClickListener(new ImportantNoticeCloseListener(this));

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("通告");

        tabGroup = (RadioGroup) findViewById(R.id.rl_notice_tab);
        cursorImage = (ImageView) findViewById(R.id.iv_notice_cursor);
        noticeListView = (ListView) findViewById(R.id.lv_notice_grid);
        noticeListView.setDividerHeight(0);

        bufferLayout = (RelativeLayout) findViewById(R.id.rl_notice_buffer);
        progressBar = (ProgressBar) findViewById(R.id.pb_notice_bar);
        resultText = (TextView) findViewById(R.id.tv_notice_result);

        noticeManager = NoticeManager.getInstance(this);

        initTabs();
        initCursor();
        loadNoticeData();

        // Fills displayItems for the first tab before any network reply can touch the list.
        selectTab(0);
    }

    @Override
    protected void initData() {
        app = QlMobileApp.getInstance();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected void handleMessage(Message msg) {
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);

        // what 100 carries a parsed reply whose kind is in arg1; what 102 is acted on only for the
        // three trade query kinds and replaces the list with a no-data row.
        switch (msg.what) {
            case 100: {
                if (msg.arg1 == 218 && msg.obj instanceof TradeResponse) {
                    handleHoldingList((TradeResponse) msg.obj);
                } else if (msg.arg1 == 112 && msg.obj instanceof TradeResponse) {
                    Logger.info(TAG, "145,112");
                    handleRegisterResult((TradeResponse) msg.obj);
                } else if (msg.arg1 == 110 && msg.obj instanceof TradeResponse) {
                    Logger.info(TAG, "145,110");
                    handleFileInfo((TradeResponse) msg.obj);
                } else if (msg.arg1 == 111 && msg.obj instanceof TradeResponse) {
                    Logger.info(TAG, "145,111");
                    showNoticeText((TradeResponse) msg.obj);
                } else if (msg.arg1 == 226 && msg.obj instanceof TradeResponse) {
                    // Each record's fields 20 and 23 are copied into an OrderItem, and the whole
                    // list replaces the notice manager's exercise list.
                    TradeResponse stockRsp = (TradeResponse) msg.obj;
                    List<OrderItem> arrayList = new ArrayList<OrderItem>();
                    int count = stockRsp.getRecordCount();
                    for (int i = 0; i < count; i++) {
                        stockRsp.moveToRecord(i);
                        OrderItem item = new OrderItem();
                        item.contractCode = stockRsp.getString(20);
                        item.optionType = stockRsp.getString(23);
                        arrayList.add(item);
                    }
                    noticeManager.setExerciseList(arrayList);
                } else if (msg.arg1 == 252 && msg.obj instanceof TradeResponse) {
                    // Decremented before anything else, so with 3 holdings pendingCount starts at
                    // 3 and the third reply brings it to 0 and triggers the rebuild.
                    pendingCount--;

                    TradeResponse rsp = (TradeResponse) msg.obj;

                    NoticeInfo item = new NoticeInfo();
                    item.code = rsp.getString(20);
                    item.amount = rsp.getString(28);
                    item.costPrice = rsp.getString(29);
                    // An empty price field becomes 0.0, because Double.parseDouble would throw on
                    // an empty string.
                    if (TextUtils.isEmpty(rsp.getString(27))) {
                        item.price = 0.00;
                    } else {
                        item.price = Double.parseDouble(rsp.getString(27));
                    }
                    item.category = rsp.getInt(7);
                    // Only the exact string "C" maps to 0; any other value, including null, maps
                    // to 1.
                    item.callPut = "C".equals(rsp.getString(23)) ? 0 : 1;
                    noticeList.add(item);

                    Logger.print(item.toString());

                    // All replies received: build the option reminder list
                    if (pendingCount == 0) {
                        bufferLayout.setVisibility(View.GONE);
                        noticeListView.setVisibility(View.VISIBLE);

                        noticeManager.setQuotes(noticeList);
                        noticeManager.setSuspendList(holdingList);

                        displayItems = noticeManager.buildOptionReminders(true);

                        refreshList();
                    }
                }
            }
            break;

            case 102: {
                // Failures of any other request kind are ignored, which leaves the current list
                // untouched.
                if (msg.arg1 != 218
                        && msg.arg1 != 252
                        && msg.arg1 != 226) {
                    return;
                }

                bufferLayout.setVisibility(View.GONE);
                noticeListView.setVisibility(View.VISIBLE);

                displayItems.clear();
                displayItems.add(new DisplayItem(false, "无相关数据", true));
                refreshList();
            }
            break;

            default:
                break;
        }
    }

    private void initTabs() {
        // Colours come from the skin manager's selector, so the checked tab's text uses the
        // selector's checked colour.
        ColorStateList colorStateList = cn.feng.skin.manager.loader.SkinManager.getInstance().convertToColorStateList(R.color.text_main_red_selector);

        int count = tabTitles.length;
        for (int i = 0; i < count; i++) {
            RadioButton button = new RadioButton(context);

            // The id equals the tab index, so the checked id lines up with checkTab's child index
            // and the cases in selectTab.
            button.setId(i);
            button.setButtonDrawable(android.R.color.transparent);
            button.setGravity(Gravity.CENTER);
            button.setText(tabTitles[i]);
            button.setTextColor(colorStateList);
            button.setTextSize(18);

            // Every tab gets an equal share of the screen width, for example 1080 px across two
            // titles gives 540 px each.
            tabGroup.addView(button, screenWidth / count, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        tabGroup.setOnCheckedChangeListener(new ImportantNoticeTabListener(this));

        checkTab(0);
    }

    /**
     * Safe to call before the tabs exist; an index outside the child range gives null from
     * getChildAt and is ignored.
     */
    public void checkTab(int index) {
        if (tabGroup != null) {
            View view = tabGroup.getChildAt(index);
            if (view instanceof RadioButton) {
                ((RadioButton) view).setChecked(true);
            }
        }
    }

    private void initCursor() {
        tabWidth = screenWidth / tabTitles.length;
        // Centres the cursor in the first tab: with a 1080 px screen, 540 px tabs and 60 dp equal
        // to 180 px at density 3, the offset is (540 - 180) / 2 = 180 px.
        cursorOffset = (int) ((tabWidth - DensityUtils.dpToPx(context, cursorWidthDp)) / 2.0F);
        Matrix matrix = new Matrix();
        // The translation is applied through the image matrix, so the cursor drawable starts under
        // the first tab.
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);
    }

    /**
     * Tab 0 is rebuilt locally and shown at once, tab 1 goes through loadHoldings, and any other
     * id is ignored.
     */
    void selectTab(int checkId) {
        switch (checkId) {
            case 0:
                bufferLayout.setVisibility(View.GONE);
                noticeListView.setVisibility(View.VISIBLE);
                displayItems = noticeManager.buildReminderList();
                refreshList();
                break;

            case 1:
                loadHoldings();
                break;

            default:
                break;
        }
    }

    private void fetchFile(FileInfo fileinfo) {
        sendFileRequest(fileinfo);
    }

    private void requestNotice() {
        sendNoticeRequest();
    }

    /**
     * Only fileType 0 leads to a subscribe request; other types send nothing. It uses the
     * brokerCode stored by sendNoticeRequest.
     */
    private void sendFileRequest(FileInfo fileinfo) {
        if (app == null) {
            app = QlMobileApp.getInstance();
        }

        app.mMessageNet.setHandler(handler);

        String fileName = fileinfo.fileName;
        if (fileinfo.fileType == 0) {
            RequestSender.sendSubscribe(app.mMessageNet, fileName, brokerCode);
            Logger.debug(TAG, "正在发送145,111 filedName: " + fileName + " qsdm: " + brokerCode);
        }
    }

    private void sendNoticeRequest() {
        if (app == null) {
            app = QlMobileApp.getInstance();
        }

        // Creates the message connection from the stored address list when none exists yet.
        if (app.mMessageNet == null) {
            app.initMessageNet(app.spUtils.getStringList("addr_message"));
        }

        app.mMessageNet.setHandler(handler);

        // Reads the broker code from the "login" section of the ini file, falling back to 0 when
        // it is absent.
        brokerCode = app.getMIniFile().readInt("login", "qsdm", 0);
        RequestSender.sendCode(app.mMessageNet, brokerCode);

        Logger.debug(TAG, "正在发送145,110 qsdm: " + brokerCode);
    }

    private void loadNoticeData() {
        noticeManager.initDatabase();
        // A notice request is sent only when message addresses have been stored.
        if (!appState.spUtils.getStringList("addr_message").isEmpty()) {
            requestNotice();
        }
    }

    /**
     * Builds a new adapter over the current displayItems reference on every call instead of
     * notifying an existing one.
     */
    private void refreshList() {
        ImportantNoticeItemTypeProvider itemTypeProvider = new ImportantNoticeItemTypeProvider(this);
        ImportantNoticeAdapter adapter = new ImportantNoticeAdapter(this, this, displayItems, itemTypeProvider);
        noticeListView.setAdapter(adapter);
        noticeListView.setOnItemClickListener(itemClickListener);
    }

    private void loadHoldings() {
        // Logged-in users get a live position query; otherwise the option reminders are built with
        // the flag false and no request is sent.
        if (appState == null || appState.isTradeLogin) {
            showQueryProgress();
        } else {
            displayItems = noticeManager.buildOptionReminders(false);
            refreshList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 985 from a started activity re-runs the position and exercise queries.
        if (resultCode == 985) {
            showQueryProgress();
        }
    }

    /**
     * Shows the spinner, hides the list, then sends both trade queries; their replies are handled
     * independently in handleMessage.
     */
    private void showQueryProgress() {
        bufferLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.GONE);
        noticeListView.setVisibility(View.GONE);
        queryStockHoldings();
        queryAccountInfo();
    }

    public void queryStockHoldings() {
        Logger.debug(TAG, "[146,218] 个股持仓查询");

        bufferLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.GONE);
        noticeListView.setVisibility(View.GONE);

        appState.mTradeqqNet.setHandler(handler);

        AccountInfo pStr = new AccountInfo();
        pStr.accountId = appState.qqAccountInfo.basicInfo.accountId;
        pStr.password = appState.qqAccountInfo.basicInfo.password;

        // The reply is logged as kind 218, which handleMessage routes to handleHoldingList.
        appState.mTradeqqNet.queryPositions(pStr);
    }

    /**
     * Called once per holding; these replies are counted down against the pendingCount set in
     * handleHoldingList.
     */
    private void requestStockPosition(int market, String code, String name) {
        appState.mTradeqqNet.setHandler(handler);
        appState.mTradeqqNet.queryStockPosition(appState.qqAccountInfo.basicInfo.accountId, market, code, name);
    }

    /**
     * Field 25 equal to 1 triggers a new notice request, 0 is only logged, and any other value is
     * ignored.
     */
    private void handleRegisterResult(TradeResponse tradeResopnse) {
        int result = tradeResopnse.getInt(25);
        if (1 == result) {
            Logger.debug(TAG, "注册文本资讯服务器成功");
            requestNotice();
        } else if (result == 0) {
            Logger.info(TAG, "注册文本资讯服务器失败");
        }
    }

    private void showNoticeText(TradeResponse tradeResopnse) {
        if (app == null) {
            app = QlMobileApp.getInstance();
        }
        // The text shown comes from the stored "MESSAGE" preference rather than from the reply;
        // when that value is null a no-message placeholder is shown instead.
        noticeText = app.spUtils.getString("MESSAGE");
        Logger.debug(TAG, "已获取到文本数据: " + noticeText);

        if (noticeText != null) {
            resultText.setText(noticeText);
        } else {
            resultText.setText("暂无消息");
        }
    }

    private void handleFileInfo(TradeResponse tradeResponse) {
        FileInfo noticeFile = new FileInfo();
        noticeFile.fileName = tradeResponse.getString(20);
        noticeFile.fileType = tradeResponse.getInt(21);

        Logger.debug(TAG, "fileInfo.fileName: " + noticeFile.fileName + " fileInfo.fileType:" + noticeFile.fileType);
        // An empty file name means there is nothing to fetch, so the placeholder is shown instead
        // of subscribing.
        if ("".equals(noticeFile.fileName)) {
            resultText.setText("暂无消息");
        } else {
            fetchFile(noticeFile);
        }
    }

    public void handleHoldingList(TradeResponse stockRsp) {
        holdingList.clear();
        noticeList.clear();

        List<StockQuote> quotesList = new ArrayList<StockQuote>();

        int count = stockRsp.getRecordCount();
        // Set before any per-holding request goes out, so every reply can count down against the
        // full total.
        pendingCount = count;

        // With no records no per-holding reply will arrive, so the no-data row is shown straight
        // away instead of waiting.
        if (count < 1) {
            bufferLayout.setVisibility(View.GONE);
            noticeListView.setVisibility(View.VISIBLE);
            displayItems.clear();
            displayItems.add(new DisplayItem(false, "无相关数据", true));
            refreshList();
        } else {
            for (int i = 0; i < count; i++) {
                stockRsp.moveToRecord(i);
                PositionInfo holdItem = new PositionInfo();
                holdItem.market = stockRsp.getInt(7);
                holdItem.name = stockRsp.getString(5);
                holdItem.code = stockRsp.getString(20);
                holdItem.secondaryCode = stockRsp.getString(22).trim();
                holdItem.dayCount = stockRsp.getString(46);
                holdingList.add(holdItem);

                String day = holdItem.dayCount;
                Logger.debug(TAG, "持仓列表:" + holdItem.market + "," + holdItem.name + "," + holdItem.code + "," + holdItem.secondaryCode + "," + day);

                StockQuote quote = new StockQuote();
                // Market 1 maps to quote market 18 and market 2 to 19; any other market leaves the
                // quote's default value.
                if (holdItem.market == 1) {
                    quote.market = 18;
                } else if (holdItem.market == 2) {
                    quote.market = 19;
                }

                quote.code = stockRsp.getString(20);
                quotesList.add(quote);

                requestStockPosition(holdItem.market, holdItem.code, holdItem.name);
            }
        }
    }

    /**
     * Queries exercise positions; the reply, handled as kind 226, becomes the notice manager's
     * exercise list.
     */
    private void queryAccountInfo() {
        app.mTradeqqNet.setHandler(handler);

        AccountRequest accountInfo = new AccountRequest();
        accountInfo.accountId = app.qqAccountInfo.basicInfo.accountId;
        accountInfo.password = app.qqAccountInfo.basicInfo.password;

        app.mTradeqqNet.queryExercisePositions(accountInfo);
    }
}
