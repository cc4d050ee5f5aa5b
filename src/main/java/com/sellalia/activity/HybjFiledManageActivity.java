package com.sellalia.activity;

import java.util.List;

/**
 * 合约筛选字段: the column manager of the contract filter (config [hybj_filed] ids, saved as
 * "hybj_fields").
 */
public class HybjFiledManageActivity extends TxbjFiledManageActivity {

	@Override
	protected String prefKey() {
		return HybjActivity.FIELDS;
	}

	@Override
	protected String configSection() {
		return "hybj_filed";
	}

	@Override
	protected String titleText() {
		return "合约筛选字段";
	}

	@Override
	protected List<Integer> savedFields() {
		return HybjActivity.loadFields(app.spUtils);
	}
}
