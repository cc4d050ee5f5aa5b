/*
 * Builds a LockRequest for the current account and sends it through mTradeqqNet.queryLock after
 * routing replies to this fragment. queryConfig comes from the "query_type" argument, or is empty
 * without arguments.
 */
package com.sellalia.fragment;

import com.sellalia.bean.LockRequest;

public class QueryLockFragment extends BaseMQueryFragment {

    @Override protected void setupViews() {
        app.mTradeqqNet.setCallback(tradeCallback);
        LockRequest request=new LockRequest();
        request.accountNo=app.qqAccountInfo.account.accountNo;
        request.accountType=app.qqAccountInfo.account.accountType;
        app.mTradeqqNet.queryLock(request);
    }

    @Override protected void initData2() {
        queryConfig = getArguments() == null ? "" : getArguments().getString("query_type", "");
    }

}
