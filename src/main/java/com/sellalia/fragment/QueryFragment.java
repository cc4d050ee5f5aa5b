/*
 * Shows a paged trade query as a two-part table: the first column sits in a fixed list and the
 * others in a horizontally scrolling list whose header scrolls in step. initHeader reads the
 * query's function ids and column layout from the trade config. requestPage or requestByDate then
 * sends a query for the current account. handleMessage passes the reply to fillData, which
 * replaces the rows, or to appendData, which adds a page, depending on loadingMore.
 * Pull-to-refresh works at both ends, and OptionsQueryManageActivity can push a new date range
 * through onResult.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.feng.skin.manager.loader.SkinManager;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.activity.OptionsQueryManageActivity;
import com.sellalia.activity.TwoStringCallback;
import com.sellalia.bean.AccountRequest;
import com.sellalia.bean.OrderItem;
import com.sellalia.bean.TradeMenu;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.MLinkageHScrollView;
import com.sellalia.view.ScrollListView;
import com.sellalia.view.internal.ILoadingLayout;
import com.sellalia.view.internal.Mode;
import com.sellalia.view.internal.OnRefreshListener;
import com.sellalia.view.internal.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class QueryFragment extends BaseFragment implements TwoStringCallback {
    /**
     * One OrderItem per response row, with its cells keyed by column id.
     */
    protected List<OrderItem> dataList=new ArrayList<>();
    /**
     * Column ids in header order, filled once by initHeader; fillData and appendData read exactly
     * these ids from each row.
     */
    protected List<Integer> columnIds=new ArrayList<>();
    /**
     * Both this and requestType are parsed from the config's func entry; requestType also filters
     * which 100 replies handleMessage accepts.
     */
    private int queryFuncId=0;
    private int requestType = 0;
    private String queryType = "";
    private String startDate;
    private String endDate;
    /**
     * Rows per page; a first page shorter than this turns off pull-up loading.
     */
    int pageSize=20;
    /**
     * Count of rows loaded so far: fillData resets it and appendData increases it.
     */
    int rowOffset= 0;
    /**
     * When true, the next 100 reply is appended instead of replacing the rows; requestByDate
     * clears it.
     */
    boolean loadingMore = false;
    TradeMenu txbjMenu = null;
    private int dividerColor;


    protected ScrollListView leftListView;
    protected ScrollListView rightListView;
    protected QueryListAdapter leftAdapter;
    protected QueryListAdapter rightAdapter;
    protected MLinkageHScrollView titleScrollView;
    protected MLinkageHScrollView contentScrollView;
    protected PullToRefreshScrollView refreshView;

    protected LinearLayout titleLayout;
    protected TextView titleTextView;
    protected RelativeLayout bufferLayout;

    private SparseArray<String> columnNames;

    public static QueryFragment newInstance(Bundle args){
        QueryFragment fragment=new QueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ql_item_mlistview_base_orderquery,container,false);
    }

    @Override
    public void initViews() {
        leftListView = rootView.findViewById(R.id.lv_Left);
        rightListView = rootView.findViewById(R.id.lv_right);
        titleScrollView = rootView.findViewById(R.id.lhsv_title);
        contentScrollView = rootView.findViewById(R.id.lhsv_Content);
        refreshView = rootView.findViewById(R.id.contentScrollView);

        titleTextView = rootView.findViewById(R.id.tv_title);
        titleLayout = rootView.findViewById(R.id.ll_title);
        bufferLayout = rootView.findViewById(R.id.rl_buffer);

        // Each scroll view is linked to the other so the header and body move together.
        titleScrollView.setLinkageScrollView(contentScrollView);
        contentScrollView.setLinkageScrollView(titleScrollView);

        refreshView.setOnRefreshListener(refreshListener);
        dividerColor= SkinManager.getInstance().getColor(R.color.ql_divider);
    }

    @Override
    public void initData() {
        // Registers for date-range results only when hosted by OptionsQueryManageActivity.
        if(getActivity() instanceof OptionsQueryManageActivity){
            ((OptionsQueryManageActivity)getActivity()).setQueryCallback(this);
        }
        // Arguments must be read before initHeader, because queryType names the config section.
        readArguments();
        initHeader(queryType);

        leftAdapter=new QueryListAdapter(this,1);
        rightAdapter=new QueryListAdapter(this,0);

        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        // Uses the in-memory trade menu when it has items, else the saved JSON copy; txbjMenu is
        // null if nothing was saved.
        if (app.mTMenu.items.size() <= 0) {
            txbjMenu = new Gson().fromJson(app.spUtils.getString("txbj_menu"), TradeMenu.class);
        } else {
            txbjMenu = app.mTMenu;
        }
        requestPage(0,pageSize);
        setupRefresh();
    }

    private void initHeader(String queryType) {
        tradeCfg=app.getTradeCfg();
        columnNames=new SparseArray<>();

        String str=queryType;

        // If the query section has a func1 entry, the number n at the start of its field 2, up to
        // the first space, names the real section "f_n"; otherwise queryType itself is the
        // section.
        String firstTR=tradeCfg.getString(queryType,"func1","");

        if(!TextUtils.isEmpty(firstTR)){
            int fno0=StringUtils.getIntField(StringUtils.getField(firstTR,2,','),1,' ');
            str= "f_"+fno0;
        }
        int cn=tradeCfg.getInt(str,"cn",0);
        String func0=tradeCfg.getString(str,"func","");
        String titleName=tradeCfg.getString(str,"c_title","");
        // func holds the query function id in field 1 and the request type in field 2.
        queryFuncId=StringUtils.getIntField(func0,1,',');
        requestType = StringUtils.getIntField(func0,2,',');



        if(getActivity() instanceof OptionsQueryManageActivity){
            ((OptionsQueryManageActivity)getActivity()).titleView.setText(titleName);
        }
        // Each column entry cN gives its header text in field 1 and its numeric id before ':' in
        // field 3. columnIds is only ever appended to, so this relies on initHeader running once.
        for(int i=0;i<cn;i++){
            String key="c"+(i+1);
            String value=tradeCfg.getString(str,key,"");
            String cname=StringUtils.getField(value,1,',');
            int cid=StringUtils.getIntField(StringUtils.getField(value,3,','),1,':');
            columnIds.add(cid);
            columnNames.put(cid,cname);
        }
        for (int i = 0; i < columnIds.size(); i++) {
            // The first header goes into the fixed title view over the left list. Every other
            // header is a new view one fifth of the screen wide, e.g. 216 px on a 1080 px screen.
            if(i==0){
                titleTextView.setText(columnNames.get(columnIds.get(i)));
                titleTextView.setTextColor(this.getResources().getColor(R.color.text_gray));
                titleTextView.setBackgroundColor(dividerColor);
                titleTextView.setTextSize(14);
            }else{
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(linearParams);
                textView.setGravity(Gravity.CENTER);
                textView.setText(columnNames.get(columnIds.get(i)));
                textView.setTextColor(this.getResources().getColor(R.color.text_gray));
                textView.setPadding(0, 15, 0, 15);
                textView.setTextSize(14);
                textView.setBackgroundColor(dividerColor);
                titleLayout.addView(textView);
            }
        }
    }

    /**
     * offset and count select the page; the stored dates and queryType go with every page, so
     * later pages keep the same range.
     */
    protected void requestPage(int startPos, int posCount) {
        app.mTradeqqNet.setCallback(tradeCallback);
        AccountRequest request=new AccountRequest();
        request.accountNo=app.qqAccountInfo.account.accountNo;
        request.accountType=app.qqAccountInfo.account.accountType;
        request.offset=startPos;
        request.count=posCount;

        request.startDate = startDate;
        request.endDate = endDate;
        Logger.print("dataStart=="+request.startDate+",dataStop=="+request.endDate);
        request.queryType = this.queryType;

        app.mTradeqqNet.query(this.queryFuncId,this.requestType,request);
    }

    /**
     * Starts a fresh query for a new range: the dates are stored for later pages, and loadingMore
     * is cleared so the reply replaces the rows.
     */
    protected void requestByDate(String beginDate, String toDate) {
        this.startDate = beginDate;
        this.endDate =  toDate;
        this.loadingMore = false;
        app.mTradeqqNet.setCallback(tradeCallback);
        AccountRequest request=new AccountRequest();
        request.accountNo=app.qqAccountInfo.account.accountNo;
        request.accountType=app.qqAccountInfo.account.accountType;
        request.offset=0;
        request.count=pageSize;

        request.startDate = beginDate;
        request.endDate = toDate;
        Logger.print("dataStart=="+beginDate+",dataStop=="+toDate);
        request.queryType = this.queryType;

        app.mTradeqqNet.query(this.queryFuncId,this.requestType,request);
    }

    protected void readArguments() {
        if(getArguments()!=null){
            queryType = getArguments().getString("query_type");
            startDate = getArguments().getString("startdate");
            endDate = getArguments().getString("enddate");
        }
    }
    
    private void setupRefresh() {
        // BOTH allows refreshing from the top and loading more from the bottom; handleMessage
        // narrows it to top-only when no more pages are expected.
        refreshView.setMode(Mode.BOTH);

        ILoadingLayout start = refreshView.getLoadingLayoutProxy(true, false);

        start.setPullLabel("下拉刷新");
        start.setRefreshingLabel("正在刷新...");
        start.setReleaseLabel("松开刷新");
        start.setLoadingDrawable(null);

        ILoadingLayout end = refreshView.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉加载");
        end.setRefreshingLabel("好嘞! 正在加载...");
        end.setReleaseLabel("松开加载");
        end.setLoadingDrawable(null);
    }

    OnRefreshListener refreshListener = new QueryPullRefreshListener(this);

    @Override public void handleMessage(Message message) {
        switch (message.what) {
            case 100: {
                // Replies for another request type are ignored.
                if(message.arg1==this.requestType) {
                    if (message.obj instanceof TradeResponse) {
                        if (this.loadingMore) {
                            this.appendData((TradeResponse) message.obj);
                        } else {
                            this.fillData((TradeResponse) message.obj);

                            // A first page shorter than pageSize means no more rows, so pulling up
                            // is disabled; e.g. 12 rows with pageSize 20 leaves only pull-down
                            // refresh.
                            if (this.dataList!=null && this.dataList.size() < this.pageSize) {
                                this.refreshView.setMode(Mode.PULL_FROM_START);
                            } else {
                                this.refreshView.setMode(Mode.BOTH);
                            }
                        }
                        // Every accepted reply hides the buffer overlay, redraws both lists and
                        // ends the refresh animation.
                        bufferLayout.setVisibility(View.GONE);
                        leftAdapter.notifyDataSetChanged();
                        rightAdapter.notifyDataSetChanged();
                        refreshView.onRefreshComplete();
                    }
                }
                break;
            }
            // These codes end the loading state with no change to the data, so the spinner and
            // overlay do not stay up.
            case 102:
            case 106: {
                bufferLayout.setVisibility(View.GONE);
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                refreshView.onRefreshComplete();
                break;
            }

        }
    }

    private void fillData(TradeResponse result) {
        // A reply that arrives after the fragment is detached is dropped.
        if(getActivity()==null){
            return;
        }
        dataList.clear();
        int count = result.getRowCount();
        for (int i = 0; i < count; i++) {
            result.selectRow(i);
            OrderItem item =new OrderItem();
            item.cells.clear();
            for (int j = 0; j < columnIds.size(); j++) {
                int key=columnIds.get(j);
                item.cells.put(key,result.getValue(key));
            }
            // Field 27 is stored separately as the row summary, whether or not it is one of the
            // columns.
            item.summary = result.getValue(27);
            this.dataList.add(item);
        }
        // The next page starts after these rows.
        this.rowOffset = count;
    }

    private void appendData(TradeResponse result) {
        if(getActivity()==null){
            return;
        }
        int count = result.getRowCount();
        // An empty page shows a toast and disables pull-up, leaving rowOffset unchanged. Otherwise
        // rowOffset grows by the page's row count, e.g. 20 then 20 gives 40.
        if(count==0){
            Toast.makeText(this.context, "没有更多数据", Toast.LENGTH_LONG).show();
            this.refreshView.setMode(Mode.PULL_FROM_START);
        }else {
            this.rowOffset=rowOffset + count; //更新偏移
            for (int i = 0; i < count; i++) {
                result.selectRow(i);

                OrderItem item =new OrderItem();
                item.cells.clear();
                // 循环取出字段放入map
                for (int j = 0; j < columnIds.size(); j++) {
                    final int key=columnIds.get(j);
                    item.cells.put(key,result.getValue(key));
                }
                item.summary = result.getValue(27);
                this.dataList.add(item);
            }
        }
    }

    @Override
    public void onResult(String startDate, String endDate) {
        // The buffer overlay shows while the new range loads, and handleMessage hides it when the
        // reply arrives.
        bufferLayout.setVisibility(View.VISIBLE);
        requestByDate(startDate, endDate);
    }
}
