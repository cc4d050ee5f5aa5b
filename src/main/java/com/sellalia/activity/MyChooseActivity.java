package com.sellalia.activity;

import android.os.Bundle;

import com.anxin.qqb.R;
import com.sellalia.fragment.ZxFragment;

/**
 * 自选商品 opened from the home grid: the watchlist with a back button.
 */
public class MyChooseActivity extends BaseActivity {

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_my_choose);
	}

	@Override
	protected void initView() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_container, new ZxFragment().newInstance(true)).commit();
	}
}
