/*
 * Option login form inside the trading login page. It has the same shape as the stock form, but
 * uses option listeners, has no branch list, and builds QQAccountOption entries.
 */
package com.sellalia.login;

/** 期权交易登录（交易登录页内） */
public class QLLoginQQFragment extends LoginFormFragment {

	public QLLoginQQFragment() {
		super(false, 1);
	}

	@Override
	void bindPickers() {
		form.bindPickers(new QQAccountTypeListener(this, form.accountTypes(this)), new QQAuthCodeListener(this, form.authTypes(this)),
				new QQProgressCallback(this), new QQPwdModifyCallback(this, form.modifyPwdView), new QQBrokerSelectClickListener(this));
	}

	@Override
	public Object entry(String name, int position, int code) {
		// position is ignored; only the label and account code are kept.
		QQAccountOption option = new QQAccountOption(this);
		option.label = name;
		option.accountType = code;
		return option;
	}
}
