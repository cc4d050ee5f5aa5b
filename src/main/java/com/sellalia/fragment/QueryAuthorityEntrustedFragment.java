/*
 * Sets queryConfig from the "query_type" argument, or empty when there are no arguments.
 * setupViews routes trade replies to this fragment's callback, then calls
 * mTradeqqNet.queryEntrusted for the current account.
 */
package com.sellalia.fragment;

import com.sellalia.bean.AccountRequest;

public class QueryAuthorityEntrustedFragment extends BaseMQueryFragment {

    @Override
    protected void initData2() {
        queryConfig = getArguments() == null ? "" : getArguments().getString("query_type", "");
    }

    @Override protected void setupViews() {
        app.mTradeqqNet.setCallback(tradeCallback);
        AccountRequest request = new AccountRequest();
        request.accountNo = app.qqAccountInfo.account.accountNo;
        request.accountType = app.qqAccountInfo.account.accountType;
        app.mTradeqqNet.queryEntrusted(request);
    }

}
