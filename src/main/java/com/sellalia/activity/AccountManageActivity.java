/*
 * Lists saved trading accounts as rows of an expandable list and lets the user switch the options
 * account. The intent's mode picks whether stock or options accounts are listed. onResume rebuilds
 * accountList from LoginForm.savedAccounts on every return and hands a new adapter the current id
 * so that row can be marked. selectAccount drops any live options session, stores the chosen id
 * and opens the options login in place of this screen.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.AccountItem;
import com.sellalia.login.LoginForm;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户管理：登录过的账户，当前账户在首位。选中另一个期权账户即退出当前账户并用它登录；
 * from_which_page_account 为 11（股票页）时只列出股票账户，不能切换。
 */
public class AccountManageActivity extends BaseActivity {

	int mode;
	List<AccountItem> accountList = new ArrayList<AccountItem>();
	private ExpandableListView accountListView;

	@Override
	protected void initExtra() {
		mode = getIntent().getIntExtra("from_which_page_account", 0);
	}

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_account_manage);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("账户管理");
		findViewById(R.id.tv_back).setOnClickListener(new FinishClickListener(this));
		accountListView = (ExpandableListView) findViewById(R.id.elv_accounts);
		accountListView.setGroupIndicator(null);
		accountListView.setOnGroupClickListener(new AccountManageGroupClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 11 means stock accounts; any other value, including the default 0, lists options
		// accounts.
		boolean stock = mode == 11;
		List<String> accounts = LoginForm.savedAccounts(app, stock);
		String current = "";
		// Removing and then inserting at index 0 puts the logged-in id first exactly once, whether
		// or not it was already saved. For example, saved [A, B, C] with B logged in gives [B, A,
		// C].
		if (stock ? app.isGpLogin : app.isTradeLogin) {
			current = (stock ? app.gpAccountInfo : app.qqAccountInfo).basicInfo.fundAccount;
			accounts.remove(current);
			accounts.add(0, current);
		}
		accountList.clear();
		for (String id : accounts) {
			AccountItem item = new AccountItem();
			item.accountId = id;
			accountList.add(item);
		}
		if (!stock) {
			// COUNTQQ takes the size of the options list with the current account included; the
			// stock list leaves it unchanged.
			app.COUNTQQ = accountList.size();
		}
		// A fresh adapter is built on each resume so it carries the current id found just above.
		accountListView.setAdapter(new AccountManageAdapter(this, current));
	}

	/** Logs the current options account out and opens the options login with this account. */
	void selectAccount(String accountId) {
		if (app.isTradeLogin) {
			app.isTradeLogin = false;
			if (app.mTradeqqNet != null) {
				app.mTradeqqNet.disconnect();
			}
		}
		LoginForm.rememberAccount(app, false, accountId);
		startActivity(new Intent(this, LoginForQQActivity.class));
		finish();
	}

	@Override
	protected void handleMessage(Message msg) {
	}
}
