/*
 * Watchlist screen that shows quotes for the user's saved codes in a sideways-scrolling table.
 * Each time it becomes visible it uploads the saved code list on the app's quote connection. The
 * upload acknowledgement triggers a quote request for the fixed column set, and quote replies fill
 * the adapter. Replies with what 100 are also copied into the app's watchlist list and saved as
 * JSON under "zx_data", while the header cells each carry a sort listener for their column.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.adapter.ZxAdapter;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.QuoteListResult;
import com.sellalia.bean.QuoteRequest;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.WatchlistRequest;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.ColumnTitles;
import com.sellalia.utils.Logger;
import com.sellalia.view.HScrollViewZx;

import java.util.ArrayList;
import java.util.List;

public class ZxFragment extends BaseFragment {

    private final static String TAG = ZxFragment.class.getSimpleName();
    private TextView rightTextView;
    private ListView zxListView;
    private ZxAdapter zxAdapter;
    TextView titleView;
    View contentView;
    QuoteRequest zxStockQuery;
    private LinearLayout groupLayout;
    private TextView nameTextView;

    List<Integer> columnIds;
    protected List<HScrollViewZx> scrollViews = new ArrayList<>();
    private HScrollViewZx headerScrollView;
    int selectedIndex = -1;

    /**
     * Cached per ZxFragment object, not per class, so newInstance reuses a fragment only when
     * called again on the same object.
     */
    private ZxFragment instance = null;

    public ZxFragment newInstance(boolean isshowback) {
        // Repeated calls return the cached fragment with its arguments replaced by a new Bundle
        // holding isshowback, which initViews reads.
        if (instance == null)
            instance = new ZxFragment();

        Bundle args = new Bundle();
        args.putBoolean("isshowback", isshowback);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ql_fragment_zx, container, false);
        return rootView;
    }

    @Override
    public void initViews() {
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(R.string.ql_title_zx);

        TextView backTextView = (TextView) rootView.findViewById(R.id.tv_back);
        // SDK mode always shows the back button; otherwise the isshowback argument decides, which
        // needs getArguments() to be non-null, as newInstance ensures.
        if (app.getIsOpenSdk()) {
            backTextView.setVisibility(View.VISIBLE);

            backTextView.setOnClickListener(new ZxFinishClickListener(this));
        } else if (getArguments().getBoolean("isshowback")) {
            backTextView.setVisibility(View.VISIBLE);

            backTextView.setOnClickListener(new ZxFinishClickListener(this));
        } else {
            backTextView.setVisibility(View.GONE);
        }

        rightTextView = (TextView) rootView.findViewById(R.id.tv_right);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(rightClickListener);
        zxListView = (ListView) rootView.findViewById(R.id.lv_zx);
        headerScrollView = (HScrollViewZx) rootView.findViewById(R.id.hsvc);
        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        nameTextView = (TextView) rootView.findViewById(R.id.tv_name);
    }

    @Override
    public void initData() {
        // 将头部的HorizontalScrollView添加到管理类中
        addScrollView(headerScrollView);
        nameTextView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_zx_list_text));
        nameTextView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_zx_list_title_bg));

        // This order fixes both the header order and the 20 columns passed to the adapter and
        // requested in requestZxList.
        columnIds = new ArrayList<Integer>();
        columnIds.add(5);
        columnIds.add(17);
        columnIds.add(23);
        columnIds.add(6);
        columnIds.add(160);
        columnIds.add(72);
        columnIds.add(73);
        columnIds.add(182);
        columnIds.add(178);
        columnIds.add(179);
        columnIds.add(177);
        columnIds.add(180);
        columnIds.add(181);
        columnIds.add(171);
        columnIds.add(183);
        columnIds.add(172);
        columnIds.add(173);
        columnIds.add(174);
        columnIds.add(175);
        columnIds.add(176);

        for (Integer columnId : columnIds) {
            LinearLayout layout = new LinearLayout(context);
            // Each cell is a fifth of the screen wide, so 20 columns span four screen widths: 216
            // px each and 4320 px in total on a 1080 px screen.
            layout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_zx_list_title_bg));

            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText(ColumnTitles.getTitle(columnId.intValue()));
            textView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_zx_list_text));

            // The sort listener receives both the column id and this cell's TextView.
            layout.setOnClickListener(new ZxSortClickListener(this, columnId, textView));
            layout.addView(textView);
            groupLayout.addView(layout);
        }

        zxAdapter = new ZxAdapter(getActivity(), screenWidth, columnIds, this);
        //查询当前是否有可交易的品种
        if (app.getMIniFile().getInt("HaveStock", "isHave", 0) == 1) {
            // Only a stored value of 1 reaches here; a missing entry reads as 0 and leaves the
            // adapter unchanged.
            zxAdapter.setHasStock(true);
        }
        zxListView.setAdapter(zxAdapter);

        zxListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment skips this; onHiddenChanged uploads when it is shown, and both paths
        // start the same upload-then-request chain.
        if (!isHidden())
            uploadZxList();
    }

    private void requestZxList() {
        Logger.info(TAG, "请求自选股列表");
        // The app's quote info list is cleared before the new request goes out.
        app.mStockInfos.clear();
        zxStockQuery = new QuoteRequest();
        // app.mHqNet belongs to the app object, so its callback is pointed at this fragment's
        // tradeCallback before each send.
        app.mHqNet.setCallback(tradeCallback);
        QuoteSubscriber.request(app.mHqNet, zxStockQuery, columnIds);
    }

    private void uploadZxList() {
        Logger.info(TAG, "上传自选股");
        app.mHqNet.setCallback(tradeCallback);

        WatchlistRequest watchlistRequest = new WatchlistRequest();
        watchlistRequest.codeList = app.getZxCodeList();
        // TextUtils.isEmpty also covers null, so the request always carries a string, "" when
        // nothing is saved.
        if (TextUtils.isEmpty(watchlistRequest.codeList)) {
            watchlistRequest.codeList = "";
        }

        QuoteSubscriber.upload(app.mHqNet, watchlistRequest);
    }

    /**
     * Created along with the object, before initViews attaches it to the right-hand title button.
     */
    private View.OnClickListener rightClickListener = new ZxManageClickListener(this);

    @Override
    public void handleMessage(Message msg) {
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // Only what 100 replies are saved: arg1 17 delivers quotes that are shown and stored, and
        // arg1 53 acknowledges the upload and starts the quote request. what 101 with arg1 17 only
        // updates the adapter, and any other combination is ignored.
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 17) {// 请求自选股行情
                    // The instanceof check also skips a null payload.
                    if (msg.obj instanceof QuoteListResult) {
                        QuoteListResult quoteListResult = (QuoteListResult) msg.obj;
                        zxAdapter.setData(quoteListResult.quotes);
                        saveZxStocks(quoteListResult.quotes);
                    }
                } else if (msg.arg1 == 53) {// 上传自选成功
                    Logger.info(TAG, "成功上传自选股");
                    requestZxList();
                }
                break;
            case 101:
                if (msg.arg1 == 17) {
                    if (msg.obj instanceof QuoteListResult) {
                        QuoteListResult quoteListResult = (QuoteListResult) msg.obj;
                        zxAdapter.setData(quoteListResult.quotes);
                    }
                }
                break;
        }
    }

    /**
     * initData adds the header first, so it sits at index 0; each call hands the whole shared list
     * to the newly added view.
     */
    public void addScrollView(HScrollViewZx view) {
        scrollViews.add(view);
        view.setViews(scrollViews);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG, "hidden:" + hidden);
        if (!hidden) {
            uploadZxList();
        }
    }

    /**
     * 转化一下，保存自选股到内存
     */
    private void saveZxStocks(List<StockQuote> quotes) {
        // A null list leaves both the in-memory list and the saved JSON untouched; an empty list
        // clears them and saves an empty JSON array.
        if (null != quotes) {
            app.mZxStockInfos.clear();
            HyInfo hyInfo;
            for (StockQuote stockQuote : quotes) {
                // Only code, market and name are kept from each quote.
                hyInfo = new HyInfo();
                hyInfo.code = stockQuote.code;
                hyInfo.market = stockQuote.market;
                hyInfo.name = stockQuote.name;
                app.mZxStockInfos.add(hyInfo);
            }
            // The whole list is serialized with Gson and stored through spUtils under "zx_data".
            app.spUtils.put("zx_data", new Gson().toJson(app.mZxStockInfos));
        }
    }
}
