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
 * 股票交易登录。from_which_page 决定登录后去向：10 交易页股票(结果 988)，14 股票交易，
 * 18 策略下单(带上 visible_index、sub_index)；其余返回 RESULT_OK。
 */
public class LoginForGPActivity extends BaseActivity implements LoginForm.Host {

	int accountType;
	TextView accountTypeLabel;
	int authType;
	View authCodeLayout;
	EditText authCodeInput;
	TextView authCodeTypeView;
	TextView progressTextView;
	/** 营业部，每项 "名称,代码" */
	static String[] yybList;
	String yybItem;
	int yybPosition;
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
		((TextView) findViewById(R.id.tv_title)).setText("股票交易登录");
		findViewById(R.id.tv_back).setOnClickListener(new FinishClickListener(this));
		form = new LoginForm(this, getWindow().getDecorView(), true, this);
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
		SparseArray<LoginForGPAccountType> accountTypes = new SparseArray<LoginForGPAccountType>();
		for (int i = 0; i < LoginForm.ACCOUNT_TYPES.length; i++) {
			accountTypes.put(i, type(LoginForm.ACCOUNT_TYPES[i], i, form.accountCode(i)));
		}
		SparseArray<LoginForGPAccountType> authTypes = new SparseArray<LoginForGPAccountType>();
		for (int i = 0; i < LoginForm.AUTH_TYPES.length; i++) {
			authTypes.put(i, type(LoginForm.AUTH_TYPES[i], i, i));
		}
		accountTypeLabel.setOnClickListener(form.picker("账户类型", LoginForm.ACCOUNT_TYPES, new LoginForGPAccountTypeListener(this, accountTypes)));
		authCodeTypeView.setOnClickListener(form.picker("验证方式", LoginForm.AUTH_TYPES, new LoginForGPAuthCodeListener(this, authTypes)));
		progressTextView.setOnClickListener(form.timePicker(new LoginForGPProgressListener(this)));
		form.modifyPwdView.setOnClickListener(form.picker("修改密码", LoginForm.PWD_TYPES, new LoginForGPModifyPwdListener(this, form.modifyPwdView)));
		findViewById(R.id.rl_account).setOnClickListener(new LoginForGPBrokerClickListener(this));
		yybList = LoginForm.branches(context);
		form.spYyb.setAdapter(new LoginForGPYybAdapter(this));
	}

	private LoginForGPAccountType type(String name, int position, int code) {
		LoginForGPAccountType type = new LoginForGPAccountType(this);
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
			case 10:
				setResult(988);
				break;
			case 14:
				next = new Intent(this, TradeActivity.class);
				next.putExtra("trade_index", 1);
				break;
			case 18:
				next = new Intent(getIntent());
				next.setClass(this, QLPolicyTradeActivity.class);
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
