/*
 * Provides the option-trading login screen: it passes its title and the option flag to
 * LoginFormActivity and binds this screen's own listeners to the shared form. nextScreen turns
 * from_which_page into the screen to open after login, or into a result code when no screen
 * follows.
 */
package com.sellalia.activity;

import android.content.Intent;

/**
 * 期权交易登录。from_which_page 决定登录后去向：5 锁定解锁，6 银衍转账，7 历史成交，8 行权，
 * 12 交易页期权(结果 986)，13 期权交易，19 策略交易；其余返回 RESULT_OK。
 */
public class LoginForQQActivity extends LoginFormActivity {

	public LoginForQQActivity() {
		// false selects the option (not stock) form.
		super("期权交易登录", false);
	}

	@Override
	protected void initListener() {
		form.bindPickers(new LoginForQQAccountTypeListener(this, form.accountTypes(this)),
				new LoginForQQAuthCodeListener(this, form.authTypes(this)), new LoginForQQProgressListener(this),
				new LoginForQQModifyPwdListener(this, form.modifyPwdView), new LoginForQQBrokerClickListener(this));
	}

	@Override
	public Object entry(String name, int position, int code) {
		// Builds one account-type entry for the form from a name, position and code.
		LoginForQQAccountType type = new LoginForQQAccountType(this);
		type.typeName = name;
		type.position = position;
		type.typeCode = code;
		return type;
	}

	@Override
	Intent nextScreen(int fromWhichPage) {
		Intent next = null;
		switch (fromWhichPage) {
			case 5:
				next = new Intent(this, LockUnlockActivity.class);
				break;
			case 6:
				next = new Intent(this, BankTransferActivity.class);
				break;
			case 7:
				next = new Intent(this, OptionsQueryManageActivity.class);
				next.putExtra("query_type", "opt_期权历史成交");
				break;
			case 8:
				next = new Intent(this, ExerciseActivity.class);
				break;
			case 12:
				// Only a result code is set here; returning null makes the login just close.
				setResult(986);
				break;
			case 13:
				next = new Intent(this, TradeActivity.class);
				next.putExtra("trade_index", 0);
				break;
			case 19:
				next = new Intent(this, QLPolicySelectActivity.class);
				break;
			default:
				setResult(RESULT_OK);
				break;
		}
		return next;
	}
}
