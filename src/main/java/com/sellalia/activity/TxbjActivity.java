package com.sellalia.activity;

import android.os.Bundle;

import com.anxin.qqb.R;
import com.sellalia.fragment.QLMTxbjFragment;

/**
 * T型报价: hosts the T-quote fragment for the underlying in the "sub_index" extra (a T-menu
 * MenuItem). The fragment is set before it is placed, because its lists look it up here.
 */
public class TxbjActivity extends BaseActivity {

	public QLMTxbjFragment txbjFragment;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_my_choose);
	}

	@Override
	protected void initView() {
		txbjFragment = new QLMTxbjFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, txbjFragment).commit();
	}
}
