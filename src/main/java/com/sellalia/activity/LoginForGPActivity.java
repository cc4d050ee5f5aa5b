/*
 * Provides the stock-trading login screen: it passes its title and the stock flag to
 * LoginFormActivity and binds this screen's own picker, progress, password and broker listeners to
 * the shared form. It also loads the branch list for the branch spinner. After login, nextScreen
 * picks where to go.
 */
package com.sellalia.activity;

import android.content.Intent;

import com.sellalia.login.LoginForm;

/**
 * 股票交易登录。from_which_page 决定登录后去向：10 交易页股票(结果 988)，14 股票交易，
 * 18 策略下单(带上 visible_index、sub_index)；其余返回 RESULT_OK。
 */
public class LoginForGPActivity extends LoginFormActivity {

	/** 营业部，每项 "名称,代码" */
	static String[] yybList;
	String yybItem;
	int yybPosition;

	public LoginForGPActivity() {
		super("股票交易登录", true);
	}

	@Override
	protected void initListener() {
		form.bindPickers(new LoginForGPAccountTypeListener(this, form.accountTypes(this)),
				new LoginForGPAuthCodeListener(this, form.authTypes(this)), new LoginForGPProgressListener(this),
				new LoginForGPModifyPwdListener(this, form.modifyPwdView), new LoginForGPBrokerClickListener(this));
		// The static branch list is filled before the spinner adapter is attached.
		yybList = LoginForm.branches(context);
		form.spYyb.setAdapter(new LoginForGPYybAdapter(this));
	}

	/**
	 * Builds one account-type entry for the form from a name, position and code.
	 */
	@Override
	public Object entry(String name, int position, int code) {
		LoginForGPAccountType type = new LoginForGPAccountType(this);
		type.typeName = name;
		type.position = position;
		type.typeCode = code;
		return type;
	}

	@Override
	Intent nextScreen(int fromWhichPage) {
		Intent next = null;
		switch (fromWhichPage) {
			case 10:
				// Only a result code is set here; with no next screen the login just closes.
				setResult(988);
				break;
			case 14:
				next = new Intent(this, TradeActivity.class);
				next.putExtra("trade_index", 1);
				break;
			case 18:
				// The launching intent is copied so its extras carry over to the strategy screen.
				next = new Intent(getIntent());
				next.setClass(this, QLPolicyTradeActivity.class);
				break;
			default:
				setResult(RESULT_OK);
				break;
		}
		return next;
	}
}
