/*
 * Shows an options quote table in three vertically aligned lists: the left list holds one row per
 * type-0 quote, the middle list holds that quote's strike price, and the right list holds one row
 * per type-1 quote. Messages with arg1 27 replace dataList and rebuild all three lists through
 * loadTypeData, and messages with arg1 10 refresh the price header through loadMidData. onResume
 * calls reload, which rebuilds the month popup and sends both requests; onPause sets paused and
 * calls requestHq(false), so list messages arriving in between are dropped. Vertical scrolling is
 * copied from scrollSourceView to the other two lists, and horizontal scrolling is linked by
 * syncScrollViews. initViews must run before initData, because initData fills title layouts and
 * toggles tab texts that initViews looks up.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.sellalia.activity.SubMainActivity;
import com.sellalia.adapter.LeftAlignedTxbjAdapter;
import com.sellalia.adapter.LeftPriceCallback;
import com.sellalia.adapter.MidListAdapter;
import com.sellalia.adapter.RightAlignedTxbjAdapter;
import com.sellalia.adapter.QLMTxbjSwapCallback;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.QuoteListResult;
import com.sellalia.bean.StockInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.ColumnTitles;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PreferenceHelper;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TableDataUtils;
import com.sellalia.view.CustomListView;
import com.sellalia.view.TxbjHsclView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QLMTxbjFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener
{
    static final String TAG17 = QLMTxbjFragment.class.getSimpleName();

    /**
     * Field IDs from app.spUtils in display order; its size sets subscribeCount, and the same list
     * drives both title rows, both row adapters and the subscription request.
     */
    private List<Integer> subscribeList;
    private int subscribeCount;
    /**
     * Pixel width of one data column, set by updateItemWidth and passed to the title TextViews and
     * both row adapters.
     */
    private int itemWidth;
    MenuItem subInfo;

    private LinearLayout leftTitleLayout;
    private LinearLayout rightTitleLayout;
    protected List<TxbjHsclView> leftScrollViews = new ArrayList<>();//需要联动的横向滚动视图
    protected List<TxbjHsclView> rightScrollViews = new ArrayList<>();//需要联动的横向滚动视图
    private LinearLayout midGroupLayout;
    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    CustomListView leftListView;
    CustomListView midListView;
    private CustomListView rightListView;
    /**
     * The one list whose scrolling is copied to the others. Because only this view propagates, the
     * setSelectionFromTop calls made on the other two lists fire their own onScroll without
     * copying back.
     */
    private CustomListView scrollSourceView;
    private TextView titleText;
    TextView monthText;
    private TextView nowPriceText;
    private TextView riseText;
    private TextView fallText;
    private LinearLayout entryLayout;
    PopupWindow monthPopup;

    TxbjHsclView leftTitleHscl;
    private TxbjHsclView rightTitleHscl;
    TxbjHsclView leftHsclView;
    private TxbjHsclView rightHscl;

    private RadioGroup tabGroup;
    private TextView upTabText;
    private TextView downTabText;
    ImageView cursorView;
    int tabWidth;
    private int cursorOffset;
    private TextView nameText;//合约名称
    private LinearLayout zxjLayout;

    /**
     * True until the first list message on the what 100 path; that message centres the table and
     * reveals the content one second later.
     */
    private boolean firstLoad = true;
    private int scrollIndex = 0;
    /**
     * Index into subInfo.months used for the month label and for StockInfo.month in requestHq, so
     * it must stay below months.size().
     */
    int monthIndex = 0;

    //T型报价数据
    public CopyOnWriteArrayList<StockQuote> dataList = new CopyOnWriteArrayList<>();

    //中间
    private CopyOnWriteArrayList<ColoredText> midDataList = new CopyOnWriteArrayList<>();
    /**
     * Row data for the left and right adapters, rebuilt from dataList on every list message; entry
     * i of leftDataList lines up with entry i of midDataList.
     */
    private CopyOnWriteArrayList<SparseArray<ColoredText>> leftDataList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<SparseArray<ColoredText>> rightDataList = new CopyOnWriteArrayList<>();

    MidListAdapter midAdapter;
    private RightAlignedTxbjAdapter leftAdapter;
    private LeftAlignedTxbjAdapter rightAdapter;

    private CopyOnWriteArrayList<ListView> listViews = new CopyOnWriteArrayList<>();

    private String[] tabTitles = new String[]{"T型报价", "认购期权", "认沽期权"};
    int tabIndex = 0;
    /**
     * Horizontal offset at which the left tables show their two portrait (four landscape) columns
     * nearest the middle, set in updateItemWidth.
     */
    int scrollDistance = 0;

    /**
     * Never set to true in this class; when true, each what 100 list message re-centres the table
     * as well as the first one.
     */
    boolean scrollPending = false;
    /**
     * False after a what 100 list message and true after a what 101 one, then passed with
     * visibleIndex to midAdapter.setMode.
     */
    private boolean pushMode = false;
    /**
     * Set in onPause and cleared in onResume; while true, list messages with arg1 27 are ignored.
     */
    private boolean paused = false;
    /**
     * Read from the launching intent's "visible_index" extra, with -1 when absent. Any value of 0
     * or more hides the tab bar and, through the switch statements in initData and initAdapters,
     * picks the visible side and the middle-column callback.
     */
    int visibleIndex = -1;
    QLMTxbjItemCallback firstListener = null;
    QLMTxbjPairCallback secondListener = null;
    StockQuote selectedItem;//当前合约行情

    //供同包的监听器类调用私有方法
    static void accessScrollToHighlight(QLMTxbjFragment fragment, List list)
    {
        // Static bridge so listener classes in this package can reach these instance methods
        // through a fragment reference.
        fragment.scrollToHighlight(list);
    }

    static void accessOpenSubActivity(QLMTxbjFragment fragment, boolean isHy, int subIndex, StockQuote data)
    {
        fragment.openSubActivity(isHy, subIndex, data);
    }

    /**
     * Lets listeners re-send the table subscription; register false is the form onPause uses.
     */
    static void accessRequestHq(QLMTxbjFragment fragment, boolean register)
    {
        fragment.requestHq(register);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.ql_fragment_txbj, container, false);
        return rootView;
    }

    @Override
    public void initViews()
    {
        TextView backText = (TextView) rootView.findViewById(R.id.tv_back);
        backText.setOnClickListener(new QLMTxbjBackClickListener(this));
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        monthText = (TextView) rootView.findViewById(R.id.tv_month);
        entryLayout = (LinearLayout) rootView.findViewById(R.id.rl_entry);
        nowPriceText = (TextView) rootView.findViewById(R.id.tv_nowPrice);
        riseText = (TextView) rootView.findViewById(R.id.tv_zd);
        fallText = (TextView) rootView.findViewById(R.id.tv_fd);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        leftTitleHscl = (TxbjHsclView) rootView.findViewById(R.id.hscl_title_left);
        leftHsclView = (TxbjHsclView) rootView.findViewById(R.id.hscl_left);
        leftScrollViews.add(leftTitleHscl);
        leftScrollViews.add(leftHsclView);

        rightTitleHscl = (TxbjHsclView) rootView.findViewById(R.id.hscl_title_right);
        rightHscl = (TxbjHsclView) rootView.findViewById(R.id.hscl_right);
        rightScrollViews.add(rightTitleHscl);
        rightScrollViews.add(rightHscl);

        leftListView = (CustomListView) rootView.findViewById(R.id.lv_left);
        midListView = (CustomListView) rootView.findViewById(R.id.lv_mid);
        rightListView = (CustomListView) rootView.findViewById(R.id.lv_right);
        leftListView.setOnScrollListener(this);
        midListView.setOnScrollListener(this);
        rightListView.setOnScrollListener(this);
        leftTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title_left);
        rightTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title_right);
        zxjLayout = (LinearLayout) rootView.findViewById(R.id.ll_zxj);
        midGroupLayout = (LinearLayout) rootView.findViewById(R.id.ll_mid_group);

        monthText.setOnClickListener(this);
        entryLayout.setOnClickListener(this);
        // The long-click handler on the header entry is attached only when the stored "isHave"
        // value is not 1; a missing value reads as 0, so the handler is attached.
        if (app.getMIniFile().readInt("HaveStock", "isHave", 0) != 1)
        {
            entryLayout.setOnLongClickListener(titleLongClick);
        }

        tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_qqbd);
        cursorView = (ImageView) rootView.findViewById(R.id.cursor);
        upTabText = (TextView) rootView.findViewById(R.id.tv_rgu);
        downTabText = (TextView) rootView.findViewById(R.id.tv_rgou);

        // The default tab is checked inside initTabs before the check-change listener is set on
        // the next line, so the initial selection does not reach tabCheckListener.
        initTabs();
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
    }

    private void updateItemWidth()
    {
        // Screen width minus 100 dp is split into 8 columns in landscape or 4 in portrait, and
        // scrollDistance is the width of all but 4 or 2 of those columns. For example, screenWidth
        // 1080 with 100 dp equal to 300 px gives portrait columns of 195 px; with 6 fields,
        // scrollDistance is (6 - 2) * 195 = 780. Any other orientation leaves both values
        // unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            itemWidth = (screenWidth - (int) DensityUtils.dp2px(context, 100)) / 8;
            scrollDistance = ((subscribeCount - 4) * itemWidth);
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            itemWidth = (screenWidth - (int) DensityUtils.dp2px(context, 100)) / 4;
            scrollDistance = ((subscribeCount - 2) * itemWidth);
        }
    }

    @Override
    public void initData()
    {
        if (getActivity().getIntent() != null)
        {
            visibleIndex = getActivity().getIntent().getIntExtra("visible_index", -1);

            // Both branches below run before updateItemWidth, so they toggle visibility ahead of
            // the column widths being known.
            if (visibleIndex >= 0)
            {
                rootView.findViewById(R.id.rl_tab).setVisibility(View.GONE);
            }
            // Values not listed here, including the default -1, call neither method, so both sides
            // keep their layout visibility.
            switch (visibleIndex)
            {
                case 0:
                case 3:
                case 4:
                case 9:
                case 10:
                    showRightColumns();
                    break;
                case 1:
                case 2:
                case 5:
                case 8:
                case 11:
                    showLeftColumns();
                    break;
            }
        }

        //行情字段ID
        subscribeList = app.spUtils.getTxbjFields();
        subscribeCount = subscribeList.size();
        subInfo = (MenuItem) getActivity().getIntent().getSerializableExtra("sub_index");

        updateItemWidth();

        //认购反序
        for (int i = subscribeCount - 1; i >= 0; i--)
        {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText(ColumnTitles.getTitle(subscribeList.get(i)));
            textView.setTextColor(getResources().getColor(R.color.ql_txbj_subscribe_text));
            textView.setBackgroundColor(getResources().getColor(R.color.ql_txbj_subscribe_filed_bg));
            leftTitleLayout.addView(textView);
        }

        for (Integer columnId : subscribeList)
        {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText(ColumnTitles.getTitle(columnId));
            textView.setTextColor(getResources().getColor(R.color.ql_txbj_put_text));
            textView.setBackgroundColor(getResources().getColor(R.color.ql_txbj_put_filed_bg));
            rightTitleLayout.addView(textView);
        }

        // Adapters are built here, after updateItemWidth, because their constructors take
        // itemWidth.
        initAdapters();

        leftListView.setAdapter(leftAdapter);
        midListView.setAdapter(midAdapter);
        rightListView.setAdapter(rightAdapter);

        leftListView.setOnItemClickListener(itemClickListener);
        rightListView.setOnItemClickListener(itemClickListener);
        leftListView.setOnItemLongClickListener(itemLongClickListener);
        rightListView.setOnItemLongClickListener(itemLongClickListener);

        // Linking the horizontal views comes after updateItemWidth so it receives the current
        // scrollDistance.
        syncScrollViews();
        updateCursor();
    }

    private void initTabs()
    {
        ColorStateList colorStateList = cn.feng.skin.manager.loader.SkinManager.getInstance().convertToColorStateList(R.color.text_main_red_selector);

        int tabCount = tabTitles.length;
        for (int i = 0; i < tabCount; i++)
        {
            RadioButton radioButton = new RadioButton(context);
            // Each button's ID is set to its index, so the checked ID inside the group equals the
            // tab index.
            radioButton.setId(i);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setText(tabTitles[i]);
            radioButton.setTextColor(colorStateList);
            radioButton.setTextSize(16);
            // Each of the three tabs gets an equal share of the screen width, the same width that
            // updateCursor uses to place the cursor.
            tabGroup.addView(radioButton, screenWidth / tabCount, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        View defaultView = tabGroup.getChildAt(tabIndex);
        if (defaultView instanceof RadioButton)
        {
            RadioButton defaultButton = (RadioButton) defaultView;
            defaultButton.setChecked(true);
        }
    }

    private void initAdapters()
    {
        leftAdapter = new RightAlignedTxbjAdapter(context, subscribeList, itemWidth);
        rightAdapter = new LeftAlignedTxbjAdapter(context, subscribeList, itemWidth);
        midAdapter = new MidListAdapter(context);

        // Values 0 to 5 wire the left-price callback into the middle adapter, 6 to 13 wire the
        // swap callback, and anything else, including -1, wires neither.
        switch (visibleIndex)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                midAdapter.setLeftCallback(leftCallback);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                midAdapter.setRightCallback(rightCallback);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    public void loadTypeData()
    {
        try
        {
            // All three lists are cleared and rebuilt from dataList in full, so each list message
            // replaces the table rather than merging into it.
            midDataList.clear();
            leftDataList.clear();
            rightDataList.clear();
            Logger.print("T型列表NUM:" + dataList.size());
            for (StockQuote data : dataList)
            {
                // A type-0 quote adds one entry to both the middle and the left list, so those two
                // stay the same length. Type 1 adds only to the right list, and quotes of any
                // other type are skipped.
                if (data.optionType == 0)
                {
                    midDataList.add(StringUtils.formatValue(context, data.strikePrice, 3, data.strikeFlag, 3));
                    leftDataList.add(TableDataUtils.buildRow(context, data, subscribeList));
                }
                else if (data.optionType == 1)
                {
                    rightDataList.add(TableDataUtils.buildRow(context, data, subscribeList));
                }
            }
            leftAdapter.setRows(leftDataList);
            rightAdapter.setRows(rightDataList);

            midAdapter.setData(midDataList);
            midAdapter.setMode(visibleIndex, pushMode);
        }
        catch (Exception e)
        {
            Logger.e(TAG17, "loadTdata--->" + e.toString());
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        Logger.i(TAG17, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what)
        {
            case 100:
                switch (msg.arg1)
                {
                    case 10:
                        // Any arg1 10 message under what 100 or 101 stores the quote as
                        // selectedItem; the header entry's click handler needs it to be non-null.
                        if (msg.obj instanceof StockQuote)
                        {
                            selectedItem = (StockQuote) msg.obj;
                            loadMidData(selectedItem);
                        }
                        break;
                    case 27:
                        // Checking paused here drops list messages that arrive after onPause,
                        // before requestHq(false) has taken effect.
                        if (paused || !(msg.obj instanceof QuoteListResult))
                            break;
                        pushMode = false;
                        QuoteListResult typeReporter = (QuoteListResult) msg.obj;
                        // dataList is cleared and refilled before loadTypeData, which reads it,
                        // and before any posted scroll, which searches it.
                        dataList.clear();
                        dataList.addAll(typeReporter.items);
                        loadTypeData();
                        if (scrollPending)
                        {
                            // The 5 ms delay lets the adapters apply the new rows before
                            // scrollToHighlight measures a row and reads midListView's height.
                            tradeCallback.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    scrollToHighlight(dataList);
                                }
                            }, 5);
                        }
                        if (firstLoad)
                        {
                            tradeCallback.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    scrollToHighlight(dataList);
                                }
                            }, 5);

                            firstLoad = false;
                            // Sends a delayed what 1234 message to this same handler, which shows
                            // contentLayout and hides the progress bar one second after the first
                            // table arrives.
                            tradeCallback.sendEmptyMessageDelayed(1234, 1000);
                        }
                        break;
                }
                break;
            case 101:
                switch (msg.arg1)
                {
                    //行情推送数据
                    case 10:
                        if (msg.obj instanceof StockQuote)
                        {
                            selectedItem = (StockQuote) msg.obj;
                            loadMidData(selectedItem);
                        }
                        break;
                    case 27:
                        if (paused || !(msg.obj instanceof QuoteListResult))
                            break;
                        pushMode = true;
                        QuoteListResult typeReporter = (QuoteListResult) msg.obj;
                        dataList.clear();
                        dataList.addAll(typeReporter.items);
                        loadTypeData();
                        break;
                }
                break;
            case 1234:
                contentLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Finds each type-0 quote flagged 'H' and scrolls all three lists so that row sits mid-screen.
     * The loop does not stop at a match, so the last flagged quote decides the position.
     */
    void scrollToHighlight(List<StockQuote> list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).optionType == 0 && list.get(i).strikeFlag == 'H')
            {
                //找出总高度的一半应该显示的平值项
                View view = midAdapter.getView(0, null, midListView);
                // Measuring with 0 specs, which is UNSPECIFIED, gives the row's natural height.
                // Row 0 exists because a flagged type-0 quote also added a middle entry in
                // loadTypeData.
                view.measure(0, 0);
                int viewHeight = view.getMeasuredHeight();
                int num = (int) (Math.ceil(midListView.getHeight() * 1.0D / viewHeight));
                // i counts both option types in dataList, so halving it gives the table row when
                // the two types come in equal numbers. For example, i = 40, a list height of 1200
                // and a row height of 100 give num = 12 and a scrollIndex of 20 - 6 = 14.
                int scrollIndex = i / 2 - num / 2;
                // A non-positive index, which covers flagged rows near the top and a zero row
                // height (Infinity cast to int gives Integer.MAX_VALUE), pins all lists at row 0.
                if (scrollIndex <= 0)
                {
                    midListView.setSelection(0);
                    leftListView.setSelection(0);
                    rightListView.setSelection(0);
                }
                else
                {
                    midListView.setSelection(scrollIndex);
                    leftListView.setSelection(scrollIndex);
                    rightListView.setSelection(scrollIndex);
                }

            }
        }
    }

    private void reload()
    {
        // Without a MenuItem in the launching intent's "sub_index" extra nothing is requested, and
        // loadMidData would fail on subInfo.name.
        if (subInfo != null)
        {
            titleText.setText(subInfo.name);
            monthText.setText(DateUtils.formatMonthTitle(subInfo.months.get(monthIndex)));

            // The popup is rebuilt on every resume so its items match subInfo.months, and an open
            // one is dismissed first.
            initMonthPopup();
            requestQuote();
            requestHq(true);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        paused = false;

        // paused is cleared before the hidden check, so list messages are accepted again even when
        // no new request is sent.
        if (isHidden())
        {
            return;
        }
        reload();
    }

    private View.OnLongClickListener titleLongClick = new QLMTxbjLongClickListener(this);


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
            case R.id.tv_month:
                if (monthPopup == null)
                    break;
                if (monthPopup.isShowing())
                {
                    monthPopup.dismiss();
                }
                else
                {
                    // Dims the whole activity window to 70% alpha while the month popup is shown.
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getActivity().getWindow().setAttributes(lp);

                    monthPopup.showAtLocation(tabGroup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
                }
                break;
            case R.id.rl_entry:
                // Opens the detail screen on sub-page 2 for the last quote received with arg1 10;
                // clicks before any such quote do nothing.
                if (selectedItem != null)
                    openSubActivity(false, 2, selectedItem);
                break;
        }
    }

    private void loadMidData(StockQuote data)
    {
        try
        {
            // Last price is formatted against the previous close with data.decimals digits, and
            // its colour is used for the text.
            ColoredText tableType = StringUtils.formatValue(context, data.lastPrice, data.preClose, data.decimals, data.decimals);
            nowPriceText.setText(tableType.text);
            nowPriceText.setTextColor(tableType.color);

            ColoredText field3Type = StringUtils.formatChange(context, data.change, data.decimals, data.decimals, true);
            riseText.setText(field3Type.text);
            riseText.setTextColor(field3Type.color);

            // Change rate always uses 2 decimals and gets a "%" suffix added here.
            ColoredText type12 = StringUtils.formatChange(context, data.changeRate, 2, 2, true);
            fallText.setText(type12.text + "%");
            fallText.setTextColor(type12.color);

            nameText.setText(subInfo.name);

        }
        catch (Exception e)
        {
            Logger.e(TAG17, "loadMidData--->" + e.toString());
        }
    }

    private void initMonthPopup()
    {
        if (monthPopup != null && monthPopup.isShowing())
        {
            monthPopup.dismiss();
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.bg_popwindow);

        int index = 0;
        // Each month gets a clickable TextView whose listener receives its position in
        // subInfo.months. A divider follows every item except the last, so n months give n - 1
        // dividers.
        for (Integer type : subInfo.months)
        {
            TextView item = new TextView(context);
            item.setPadding(0, 20, 0, 20);
            item.setGravity(Gravity.CENTER);
            item.setText(DateUtils.formatMonth(type));
            item.setTextSize(20);
            item.setTextColor(getResources().getColor(android.R.color.black));
            item.setOnClickListener(new QLMTxbjFilterClickListener(this, index));
            layout.addView(item);

            if (index < subInfo.months.size() - 1)
            {
                LinearLayout lineLayout = new LinearLayout(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtils.dp2px(context, 1)));
                lp.setMargins(10, 0, 10, 0);
                lineLayout.setLayoutParams(lp);
                lineLayout.setBackgroundColor(getResources().getColor(R.color.ql_divider));
                layout.addView(lineLayout);
            }
            index++;
        }

        // The popup is 40 dp narrower than the screen and as tall as its items.
        monthPopup = new PopupWindow(layout, screenWidth - (int) (DensityUtils.dp2px(context, 40)),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        monthPopup.setOutsideTouchable(true);
        monthPopup.setFocusable(true);
        monthPopup.setAnimationStyle(R.style.PopupAnimation);

        // A transparent background drawable is set together with outside-touchable and focusable.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        monthPopup.setBackgroundDrawable(dw);
        monthPopup.setOnDismissListener(new QLMTxbjDismissListener(this));
    }

    private RadioGroup.OnCheckedChangeListener tabCheckListener = new QLMTxbjTabCheckedListener(this);

    AdapterView.OnItemClickListener itemClickListener = new QLMTxbjItemClickListener(this);

    AdapterView.OnItemLongClickListener itemLongClickListener = new QLMTxbjItemLongClickListener(this);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (view == scrollSourceView)
        {
            //同步三个列表的滚动位置
            final int currentFirstVisibleItem = scrollSourceView.getFirstVisiblePosition();
            final int scrollOffset = scrollSourceView.getChildAt(0) != null ? scrollSourceView.getChildAt(0).getTop() : 0;
            if (view == leftListView)
            {
                midListView.setSelectionFromTop(currentFirstVisibleItem, scrollOffset);
                rightListView.setSelectionFromTop(currentFirstVisibleItem, scrollOffset);
            }
            if (view == midListView)
            {
                leftListView.setSelectionFromTop(currentFirstVisibleItem, scrollOffset);
                rightListView.setSelectionFromTop(currentFirstVisibleItem, scrollOffset);
            }
            if (view == rightListView)
            {
                // Only on API 17 (JELLY_BEAN_MR1) is the copy from the right list posted to the
                // handler and shifted one row up; other versions apply the same position at once.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    tradeCallback.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            leftListView.setSelectionFromTop(currentFirstVisibleItem - 1, scrollOffset);
                            midListView.setSelectionFromTop(currentFirstVisibleItem - 1, scrollOffset);
                        }
                    });
                }
                else
                {
                    leftListView.setSelectionFromTop(currentFirstVisibleItem, scrollOffset);
                    midListView.setSelectionFromTop(currentFirstVisibleItem, scrollOffset);
                }
            }
        }
    }

    private void requestQuote()
    {
        // Requests the quote for the underlying named by subInfo; the answer reaches handleMessage
        // through tradeCallback, which is set as the network handler just before.
        byte city = subInfo.market;
        String code = subInfo.code;
        app.mHqNet.setHandler(tradeCallback);
        QuoteSubscriber.requestStockQuote(app.mHqNet, city, code);
    }

    //更新表格数据
    void requestHq(boolean register)
    {
        // Clears the app-wide mStockInfos list before building the single StockInfo for this
        // underlying and month.
        app.mStockInfos.clear();

        StockInfo item = new StockInfo();
        item.market = subInfo.market;
        item.code = subInfo.code;
        // Throws if monthIndex is outside subInfo.months, so callers must keep monthIndex in
        // range.
        item.month = subInfo.months.get(monthIndex);

        item.start = 0;
        item.count = -1;

        app.mHqNet.setHandler(tradeCallback);
        QuoteSubscriber.subscribeTQuote(app.mHqNet, item, subscribeList, register);
    }

    public void syncScrollViews()
    {
        // The two left views are flagged true and the two right views false; every view gets both
        // lists and the same scrollDistance.
        leftTitleHscl.setSyncScrollViews(leftScrollViews, rightScrollViews, scrollDistance, true);
        leftHsclView.setSyncScrollViews(leftScrollViews, rightScrollViews, scrollDistance, true);
        rightTitleHscl.setSyncScrollViews(leftScrollViews, rightScrollViews, scrollDistance, false);
        rightHscl.setSyncScrollViews(leftScrollViews, rightScrollViews, scrollDistance, false);
    }

    private void updateCursor()
    {
        // Centres a 60 dp cursor within the first tab. For example, screenWidth 1080 gives
        // tabWidth 360, and with 60 dp equal to 180 px the offset is 90.
        tabWidth = screenWidth / tabTitles.length;
        cursorOffset = (int) ((tabWidth - DensityUtils.dp2px(context, 60)) / 2);
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorView.setImageMatrix(matrix);
    }

    /**
     * 认购和认沽都显示
     */
    final void showAllColumns()
    {
        downTabText.setVisibility(View.VISIBLE);
        upTabText.setVisibility(View.VISIBLE);
        // Both lists hold a title view and a body view, added in pairs in initViews, so one index
        // serves both sides.
        for (int i = 0; i < rightScrollViews.size(); i++)
        {
            rightScrollViews.get(i).setVisibility(View.VISIBLE);
            leftScrollViews.get(i).setVisibility(View.VISIBLE);
            final int index = i;
            // Unlike in showLeftColumns, the left scroll here is posted 5 ms later rather than
            // applied inside the loop.
            tradeCallback.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Scrolling the reversed left tables to scrollDistance shows their last
                    // columns, which are the first fields, next to the strike column.
                    leftScrollViews.get(index).smoothScrollTo(scrollDistance, 0);
                }
            }, 5);
        }
    }

    /**
     * 仅显示认购期权
     */
    final void showLeftColumns()
    {
        upTabText.setVisibility(View.GONE);
        downTabText.setVisibility(View.VISIBLE);
        for (int i = 0; i < rightScrollViews.size(); i++)
        {
            rightScrollViews.get(i).setVisibility(View.GONE);
            leftScrollViews.get(i).setVisibility(View.VISIBLE);
            leftScrollViews.get(i).smoothScrollTo(scrollDistance, 0);
        }
    }

    /**
     * 仅显示认沽期权
     */
    final void showRightColumns()
    {
        upTabText.setVisibility(View.VISIBLE);
        downTabText.setVisibility(View.GONE);
        for (int i = 0; i < rightScrollViews.size(); i++)
        {
            rightScrollViews.get(i).setVisibility(View.VISIBLE);
            leftScrollViews.get(i).setVisibility(View.GONE);
            // The right side starts at offset 0, where its first fields sit next to the strike
            // column.
            rightScrollViews.get(i).smoothScrollTo(0, 0);
        }
    }

    private LeftPriceCallback leftCallback = new QLMTxbjStrategyListener(this);

    private QLMTxbjSwapCallback rightCallback = new QLMTxbjSwapListener(this);

    /**
     * Both branches serialize a HyInfo to JSON under the "hyinfo" preference key and then start
     * SubMainActivity with subIndex as the "sub_index" extra.
     */
    void openSubActivity(boolean isHy, int subIndex, StockQuote data)
    {
        if (isHy)
        {
            HyInfo info = new HyInfo();
            // The quote code fills both code and contractCode.
            info.code = info.contractCode = data.code;//合约代码
            info.market = data.market;
            info.contractName = data.contractName;
            info.name = data.name;
            // Only the isHy path sets optionType and callPut. Type 0 maps to "C" and every other type to "P".
            info.optionType = info.callPut = data.optionType == 0 ? "C" : "P";

            //info传给详情界面
            PreferenceHelper pf = PreferenceHelper.getInstance(context);
            pf.putString("hyinfo", new Gson().toJson(info));

            Intent intent = new Intent(context, SubMainActivity.class);
            intent.putExtra("sub_index", subIndex);
            startActivity(intent);
        }
        else
        {
            HyInfo info = new HyInfo();
            info.code = info.contractCode = data.code;//合约代码
            info.market = data.market;
            info.contractName = data.contractName;
            info.name = data.name;

            //info传给详情界面
            PreferenceHelper.getInstance(context).putString("hyinfo", new Gson().toJson(info));

            // This branch builds the intent from getActivity(), the isHy branch from context.
            Intent intent = new Intent(getActivity(), SubMainActivity.class);
            intent.putExtra("sub_index", subIndex);
            startActivity(intent);
        }
    }

    /**
     * The list set here becomes the only source that onScroll copies from.
     */
    public void setScrollSourceView(CustomListView listview)
    {
        scrollSourceView = listview;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        //界面不在前台时取消推送
        paused = true;
        Logger.i(TAG17, "onPause:取消[145,27]推送");
        // Unsubscribing needs subInfo, which requestHq reads; without it no subscription was made
        // in reload.
        if (subInfo != null)
            requestHq(false);
    }

    /**
     * Stored in a package-visible field so the listener classes in this package can read it.
     */
    public void setFirstListener(QLMTxbjItemCallback listener)
    {
        firstListener = listener;
    }

    public void setSecondListener(QLMTxbjPairCallback listener)
    {
        secondListener = listener;
    }
}
