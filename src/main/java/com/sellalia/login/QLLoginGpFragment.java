/*
 * Stock login form inside the trading login page. It wires the stock-specific listeners into the
 * shared form, loads the branch list into the branch spinner, and wraps each account type as a
 * GpAccountOption.
 */
package com.sellalia.login;

/** 股票交易登录（交易登录页内） */
public class QLLoginGpFragment extends LoginFormFragment {

	/** 营业部，每项 "名称,代码" */
	static String[] yybArray;
	String selectedYyb;
	int selectedYybIndex;

	public QLLoginGpFragment() {
		super(true, 2);
	}

	@Override
	void bindPickers() {
		form.bindPickers(new GpAccountTypeListener(this, form.accountTypes(this)), new GpAuthCodeListener(this, form.authTypes(this)),
				new GpProgressCallback(this), new GpPwdModifyCallback(this, form.modifyPwdView), new GpBrokerSelectClickListener(this));
		// yybArray is static, so the branch list loaded here is shared by every instance and
		// outlives this fragment.
		yybArray = LoginForm.branches(context);
		form.spYyb.setAdapter(new YybSpinnerAdapter(this));
	}

	@Override
	public Object entry(String name, int position, int code) {
		GpAccountOption option = new GpAccountOption(this);
		option.label = name;
		option.accountType = code;
		return option;
	}
}
