/*
 * Option trading login screen that hands its outcome back to the caller. initView builds one
 * picker entry for every pairing of account type and verification method, and both type fields
 * open that one combined list. A pick writes the account code and method index to preferences, and
 * then the shared LoginForm re-reads them through applyTypes. When the form reports a successful
 * login through the Host callback, the screen sets RESULT_OK and finishes.
 */
package com.sellalia.login;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.activity.BaseActivity;
import com.sellalia.view.OnItemSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 期权交易登录（返回结果）：登录成功 RESULT_OK，取消 RESULT_CANCELED。登录方式是账户类型与验证方式的组合。
 */
public class QLLoginActivity extends BaseActivity implements LoginForm.Host, OnItemSelectListener {

	/**
	 * Holds one entry per label, in label order, so a picker position indexes both this list and
	 * the labels array.
	 */
	private final List<AccountInfo> accounts = new ArrayList<AccountInfo>();
	private LoginForm form;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_login);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("期权交易登录");
		findViewById(R.id.tv_back).setOnClickListener(new CancelClickListener(this));
		form = new LoginForm(this, getWindow().getDecorView(), false, this);
		// Sized for the full cross product, filled in row order. For example, 2 account types and
		// 3 methods give 6 labels, with account i and method j at index i*3+j.
		String[] labels = new String[LoginForm.ACCOUNT_TYPES.length * LoginForm.AUTH_TYPES.length];
		for (int i = 0; i < LoginForm.ACCOUNT_TYPES.length; i++) {
			for (int j = 0; j < LoginForm.AUTH_TYPES.length; j++) {
				AccountInfo info = new AccountInfo(this);
				info.label = LoginForm.ACCOUNT_TYPES[i] + "，" + LoginForm.AUTH_TYPES[j];
				info.accountType = form.accountCode(i);
				info.authType = j;
				// Before the add, accounts.size() is the next free label index, which keeps labels
				// and accounts aligned.
				labels[accounts.size()] = info.label;
				accounts.add(info);
			}
		}
		// Both fields open the same combined list, so either one sets the account type and the
		// method together.
		form.tvAccountType.setOnClickListener(form.picker("登录方式", labels, this));
		form.tvAuthType.setOnClickListener(form.picker("登录方式", labels, this));
	}

	@Override
	public void onItemSelected(String content, int position) {
		AccountInfo info = accounts.get(position);
		// The preferences are written before applyTypes so that the form picks up the new pair.
		spUtils.putInt("account_type_qq", info.accountType);
		spUtils.putInt("auth_code_qq", info.authType);
		form.applyTypes();
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	@Override
	public void onLoginSuccess() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// form is still null if initView never ran.
		if (form != null) form.release();
		super.onDestroy();
	}
}
