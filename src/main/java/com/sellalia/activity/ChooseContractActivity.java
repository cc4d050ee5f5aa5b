/*
 * Hosts two contract-picking fragments in one container and switches between them with a radio
 * group. initData looks up both fragments by tag before creating any. After a recreation, a
 * fragment the FragmentManager restored is reused instead of being added twice. The all-contracts
 * fragment is added at once, and the mine fragment only on the first switch to it. Switching hides
 * one fragment and shows the other, so each keeps its state.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.fragment.ChooseAllContractFragment;
import com.sellalia.fragment.ChooseMineContractFragment;

/**
 * 选择合约：全部合约（按认购/认沽、标的、到期月筛选）与自选合约两页；选中后以 989 返回，返回键以 988 返回。
 */
public class ChooseContractActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private Fragment allFragment;
    private Fragment mineFragment;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_choose_contract);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择合约");
        findViewById(R.id.tv_back).setOnClickListener(new ChooseContractConfirmListener(this));
        ((RadioGroup) findViewById(R.id.rg_choose)).setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        allFragment = getSupportFragmentManager().findFragmentByTag("all");
        mineFragment = getSupportFragmentManager().findFragmentByTag("mine");
        if (allFragment == null) {
            allFragment = ChooseAllContractFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, allFragment, "all").commit();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (checkedId == R.id.rb_mine) {
            if (mineFragment == null) {
                mineFragment = ChooseMineContractFragment.newInstance();
                transaction.add(R.id.fl_container, mineFragment, "mine");
            }
            // hide and show keep both fragments alive, so the all page keeps its filters when the
            // user switches back.
            transaction.hide(allFragment).show(mineFragment);
        } else {
            if (mineFragment != null) transaction.hide(mineFragment);
            transaction.show(allFragment);
        }
        // Lets a switch after onSaveInstanceState go through instead of throwing, though that
        // change may then not be restored.
        transaction.commitAllowingStateLoss();
    }
}
