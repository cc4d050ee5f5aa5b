package com.sellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.login.LoginForm;

/**
 * 期权交易登录。from_which_page 决定登录后去向：5 锁定解锁，6 银衍转账，7 历史成交，8 行权，
 * 12 交易页期权(结果 986)，13 期权交易，19 策略交易；其余返回 RESULT_OK。
 */
public class LoginForQQActivity extends BaseActivity implements LoginForm.Host {

	int accountType;
	TextView accountTypeLabel;
	int authType;
	View authCodeLayout;
	EditText authCodeInput;
	TextView authCodeTypeView;
	TextView progressTextView;
	private int fromWhichPage;
	private LoginForm form;

	@Override
	protected void initExtra() {
		fromWhichPage = getIntent().getIntExtra("from_which_page", 0);
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_login);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("期权交易登录");
		findViewById(R.id.tv_back).setOnClickListener(new FinishClickListener(this));
		form = new LoginForm(this, getWindow().getDecorView(), false, this);
		accountTypeLabel = form.tvAccountType;
		authCodeLayout = form.authCodeView;
		authCodeInput = form.etAuthCode;
		authCodeTypeView = form.tvAuthType;
		progressTextView = form.tvProgressTime;
		accountType = form.accountType();
		authType = form.authCodeType();
	}

	@Override
	protected void initListener() {
		SparseArray<LoginForQQAccountType> accountTypes = new SparseArray<LoginForQQAccountType>();
		for (int i = 0; i < LoginForm.ACCOUNT_TYPES.length; i++) {
			accountTypes.put(i, type(LoginForm.ACCOUNT_TYPES[i], i, form.accountCode(i)));
		}
		SparseArray<LoginForQQAccountType> authTypes = new SparseArray<LoginForQQAccountType>();
		for (int i = 0; i < LoginForm.AUTH_TYPES.length; i++) {
			authTypes.put(i, type(LoginForm.AUTH_TYPES[i], i, i));
		}
		accountTypeLabel.setOnClickListener(form.picker("账户类型", LoginForm.ACCOUNT_TYPES, new LoginForQQAccountTypeListener(this, accountTypes)));
		authCodeTypeView.setOnClickListener(form.picker("验证方式", LoginForm.AUTH_TYPES, new LoginForQQAuthCodeListener(this, authTypes)));
		progressTextView.setOnClickListener(form.timePicker(new LoginForQQProgressListener(this)));
		form.modifyPwdView.setOnClickListener(form.picker("修改密码", LoginForm.PWD_TYPES, new LoginForQQModifyPwdListener(this, form.modifyPwdView)));
		findViewById(R.id.rl_account).setOnClickListener(new LoginForQQBrokerClickListener(this));
	}

	private LoginForQQAccountType type(String name, int position, int code) {
		LoginForQQAccountType type = new LoginForQQAccountType(this);
		type.typeName = name;
		type.position = position;
		type.typeCode = code;
		return type;
	}

	void fetchAuthCode() {
		form.refreshAuthCode();
	}

	public void modfiyPwd(View v) {
		form.modifyPwd();
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	@Override
	public void onLoginSuccess() {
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
		if (next != null) {
			startActivity(next);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		if (form != null) form.release();
		super.onDestroy();
	}
}
