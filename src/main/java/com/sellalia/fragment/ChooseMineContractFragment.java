/*
 * Shows the option contracts in the user's watchlist. initData binds the adapter and uploads the
 * locally kept watchlist codes to the quote server. When the server answers with arg1 53,
 * requestMineList asks for the watchlist quotes, and the arg1 17 reply is filtered to markets 18
 * and 19 before it reaches the adapter. The two requests run in that order because the list is
 * requested only after the upload reply arrives.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.bean.QuoteListResult;
import com.sellalia.bean.QuoteRequest;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.WatchlistRequest;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChooseMineContractFragment extends BaseFragment {

    private ListView listView;

    AbstractHolderAdapter<StockQuote> adapter;

    /**
     * Created with this fragment at construction, so it is ready before initData sets it on the
     * list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ChooseMineItemClickListener(this);

    public static ChooseMineContractFragment newInstance() {
        ChooseMineContractFragment fragment = new ChooseMineContractFragment();
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ql_fragment_choose_mine_contract, container, false);
        return view;
    }

    @Override
    public void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listview);
    }

    @Override
    public void initData() {
        adapter = new ChooseMineAdapter(this, getActivity(), R.layout.ql_item_textview);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);

        // 上传自选股
        uploadMineStocks();
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug("ChooseMineContractFragment", "what:" + msg.what+" arg1:"+msg.arg1);
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 17) {//自选股
                    if (msg.obj instanceof QuoteListResult) {
                        QuoteListResult result = (QuoteListResult) msg.obj;
                        List<StockQuote> list = new ArrayList<>();
                        for (StockQuote item : result.quotes) {
                            // Only option quotes (markets 18 and 19) are listed; any other entry is
                            // dropped, and a reply with none gives an empty list.
                            if (item.market == 18 || item.market == 19) {
                                list.add(item);
                            }
                        }
                        adapter.setData(list);
                    }
                } else if (msg.arg1 == 53) { //自选股上传成功
                    Logger.info("ChooseMineContractFragment","成功上传自选股");
                    // 请求自选股
                    requestMineList();
                }
                break;
        }
    }

    // 上传自选股
    private void uploadMineStocks() {
        Logger.info("ChooseMineContractFragment","上传自选股");
        // Each request first points the shared quote connection at this fragment's tradeCallback
        // so that the replies come back here.
        app.mHqNet.setCallback(tradeCallback);

        WatchlistRequest item = new WatchlistRequest();
        item.codeList = app.getZxCodeList();
        // TextUtils.isEmpty is also true for null, so a missing code list is sent as an empty
        // string.
        if (TextUtils.isEmpty(item.codeList)) {
            item.codeList = "";
        }
        QuoteSubscriber.uploadWatchlist(app.mHqNet, item);
    }

    // 请求自选股
    private void requestMineList() {
        app.mHqNet.setCallback(tradeCallback);
        QuoteRequest item = new QuoteRequest();
        // An empty QuoteRequest and an empty extra list are sent.
        QuoteSubscriber.requestWatchlist(app.mHqNet, item, new ArrayList());
    }

}
