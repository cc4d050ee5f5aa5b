/*
 * Shows the strategy trading page with a fixed title, plus a back control that appears only when
 * app.getIsOpenSdk() is true.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anxin.qqb.R;

public class PolicySelectFragment extends BaseFragment {

    private TextView titleView;
    private TextView backView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ql_fragment_policy_select, container, false);
    }

    @Override
    public void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        backView = (TextView) rootView.findViewById(R.id.tv_back);
        // In open SDK mode the back view is shown and its clicks go to
        // PolicySelectBackClickListener, which receives this fragment. Otherwise the view is
        // removed from the layout with GONE.
        if(app.getIsOpenSdk()) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new PolicySelectBackClickListener(this));
        }else{
            backView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        titleView.setText("策略交易");
    }

    /**
     * No messages are handled, so any reply routed here has no effect.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
