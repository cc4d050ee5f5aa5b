/*
 * Shows the futures quote screen and serves as the FuturesView for a FuturesPresenter. initView
 * builds the title bar, the linked left and right lists with their horizontal scroll views, and
 * the pull-up refresh area, then creates the presenter, and initData starts it. handleMessage
 * accepts codes 100 and 101. Only QuoteListResult payloads refill both list adapters, end the pull
 * refresh and close the loading dialog. Clicks reach the presenter through small listener classes
 * that hold this activity.
 */
package com.sellalia.futures;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.activity.BaseActivity;
import com.sellalia.bean.QuoteListResult;
import com.sellalia.bean.StockQuote;
import com.sellalia.stockmarket.LeftListAdapter;
import com.sellalia.stockmarket.RightListAdapter;
import com.sellalia.stockmarket.SortItem;
import com.sellalia.stockmarket.TitleAdapter;
import com.sellalia.utils.Logger;
import com.sellalia.view.MLinkageHScrollView;
import com.sellalia.view.ScrollListView;
import com.sellalia.view.TxbjHsclView;
import com.sellalia.view.internal.LoadingLayout;
import com.sellalia.view.internal.Mode;
import com.sellalia.view.internal.OnRefreshListener;
import com.sellalia.view.internal.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class QLFuturesMainActivity extends BaseActivity implements FuturesView {
    public static final String TAG = QLFuturesMainActivity.class.getSimpleName();

    public int pushRequestCode = 0x3e9;
    //标题栏的布局管理器
    private LinearLayoutManager layoutManager;

    private RecyclerView recyclerView;

    private TextView backButton;
    ImageView searchButton;
    private TextView titleText;

    private TextView titleLeftText;
    private LinearLayout titleRightLayout;

    boolean sortFlag = false;
    /**
     * ScrollView 的控件
     */
    protected MLinkageHScrollView titleScroll, contentScroll;

    /**
     * ListView的控件
     */
    protected ScrollListView leftList, rightList;

    RightListAdapter rightAdapter;
    LeftListAdapter leftAdapter;
    TitleAdapter titleAdapter;
    PullToRefreshScrollView refreshScrollView;
    /**
     * Acts only on pulls from the end, the mode set in initRefreshView.
     */
    OnRefreshListener<ScrollView> refreshListener = new RefreshListener(this);

    protected List<TxbjHsclView> headerViews = new ArrayList<>();
    /**
     * Shared by every push-field header cell; it reads the SortItem from the clicked view's tag.
     */
    private View.OnClickListener itemClickListener = new TitleItemClickListener(this);

    /**
     * Set at the end of initView; listeners and handleMessage read it, so it must exist before
     * data or clicks arrive.
     */
    FuturesPresenter presenter;

    @Override
    protected void handleMessage(Message msg) {
        Logger.d(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
            case 101:
                // Code 101 takes the same path and is only logged in addition.
                if (msg.what == 101) {
                    Logger.d(TAG, "handleMessage--->MSG_PUSH_DATA");
                }
                // Pushes of other kinds (a quote subscribed by an earlier screen) share the link.
                if (!(msg.obj instanceof QuoteListResult)) {
                    break;
                }
                QuoteListResult listResult = (QuoteListResult) msg.obj;
                // Both adapters get the quote list with the presenter's push field ids, which are
                // null when no push entries were configured.
                updateQuotes(listResult.list, presenter.getPushFieldIds());
                // Ending the refresh and dismissing the dialog here closes both the pull-up
                // spinner from loadMore and the dialog from showLoading.
                refreshScrollView.onRefreshComplete();
                dismissProgressDialog();
                break;
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_futuresmain_layout);
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("期货行情");
        backButton = (TextView) findViewById(R.id.tv_back);
        recyclerView = (RecyclerView) findViewById(R.id.first_subtitle);
        layoutManager = new LinearLayoutManager(this);
        //0为水平方向，1为竖直方向
        layoutManager.setOrientation(0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        titleAdapter = new TitleAdapter(this, screenWidth - 30);
        recyclerView.setAdapter(titleAdapter);


        // 获取ListView对象
        leftList = (ScrollListView) findViewById(R.id.content_Left);
        rightList = (ScrollListView) findViewById(R.id.content_right);

        // 获取ScrollView对象,用来做滑动联动监听
        titleScroll = (MLinkageHScrollView) findViewById(R.id.lhsv_title);
        contentScroll = (MLinkageHScrollView) findViewById(R.id.lhsv_Content);

        // 设置连动
        titleScroll.setLinkageScrollView(contentScroll);
        contentScroll.setLinkageScrollView(titleScroll);

        // Both list adapters share screenWidth and later get the same quote list in updateQuotes.
        leftAdapter = new LeftListAdapter(this, screenWidth);
        rightAdapter = new RightListAdapter(this, screenWidth);
        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);

        titleLeftText = (TextView) findViewById(R.id.title_left);
        titleLeftText.setText("名称");
        titleRightLayout = (LinearLayout) findViewById(R.id.title_right);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.contentScrollView);
        refreshScrollView.setOnRefreshListener(refreshListener);
        searchButton = (ImageView) findViewById(R.id.search_btn);
        initRefreshView();
        // Created last, after every view above exists.
        presenter = createPresenter();
    }

    /**
     * Subclasses can override this to use the six-argument constructor with another config and
     * section prefix.
     */
    protected FuturesPresenter createPresenter() {
        return new FuturesPresenter(this, context, AppState, handler);
    }

    @Override
    protected void initData() {
        // Relies on initView having already created the presenter.
        presenter.start();
    }

    @Override
    protected void initListener() {
        //返回点击事件
        backButton.setOnClickListener(new BackClickListener(this));
        //表头按钮点击事件
        titleAdapter.setOnHeaderClickListener(new HeaderClickListener(this));
        // The left title text clears all sort arrows and reloads.
        titleLeftText.setOnClickListener(new RefreshButtonListener(this));
    }

    @Override
    protected void initExtra() {

    }

    /**
     * Both adapters get the same list and field ids before both are redrawn.
     */
    public void updateQuotes(List<StockQuote> list, List<Integer> pushFields) {
        leftAdapter.setData(list, pushFields);
        rightAdapter.setData(list, pushFields);
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /* view implements */
    @Override
    public void showTitles(ArrayList<SortItem> titles) {
        titleAdapter.setData(titles);
        titleAdapter.refresh();
    }

    @Override
    public void showPushFields(ArrayList<SortItem> pushFields) {
        // Cells are rebuilt from scratch on each call, so new states and arrows appear.
        titleRightLayout.removeAllViews();
        TextView textView;
        LinearLayout.LayoutParams layoutParams;
        // 初始化标题头
        for (int i = 2; i < pushFields.size(); i++) {
            textView = new TextView(this);
            layoutParams = new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText(pushFields.get(i).getName());
            // The tag carries the SortItem back to TitleItemClickListener.
            textView.setTag(pushFields.get(i));
            textView.setOnClickListener(itemClickListener);
            // State 0 uses the skin's main text color; any other state, such as 1 for the clicked
            // field, shows red.
            if (pushFields.get(i).getState() == 0) {
                textView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
            } else {
                textView.setTextColor(Color.RED);
            }
            titleRightLayout.addView(textView);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog("正在加载中");
    }

    private void initRefreshView() {
        // Only pulling from the end is enabled, which is the one mode RefreshListener handles.
        refreshScrollView.setMode(Mode.PULL_FROM_END);
        LoadingLayout layout = refreshScrollView.getLoadingLayout(false, true);
        layout.setPullLabel("上拉加载股票");
        layout.setRefreshingLabel("正在加载中...");
        layout.setReleaseLabel("松开加载");
        layout.setLoadingDrawable(null);
        layout.setLastUpdatedLabel("----");
    }

}
