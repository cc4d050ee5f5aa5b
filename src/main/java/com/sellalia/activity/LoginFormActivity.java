/*
 * Holds the shared base of the two trading login screens. initExtra keeps from_which_page, and
 * initView builds a LoginForm over the window with the subclass's stock flag. The form's views and
 * its current account and auth-code types are copied into package-visible fields for the
 * subclasses' listeners. When the form reports success, onLoginSuccess asks nextScreen where to
 * go, opens it if there is one, and always finishes.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.login.LoginForm;

/** 股票、期权交易登录页的共用部分；from_which_page 交给 nextScreen 决定登录后去向。 */
public abstract class LoginFormActivity extends BaseActivity implements LoginForm.Host, LoginForm.Entries {

	int accountType;
	TextView accountTypeLabel;
	int authType;
	View authCodeLayout;
	EditText authCodeInput;
	TextView authCodeTypeView;
	TextView progressTextView;
	private final String title;
	private final boolean stock;
	private int fromWhichPage;
	LoginForm form;

	LoginFormActivity(String title, boolean stock) {
		this.title = title;
		this.stock = stock;
	}

	/** The screen to open after login for from_which_page, or null after setting the result. */
	abstract Intent nextScreen(int fromWhichPage);

	@Override
	protected void initExtra() {
		// Defaults to 0 when the extra is missing, which falls to the subclass's default branch.
		fromWhichPage = getIntent().getIntExtra("from_which_page", 0);
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_login);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText(title);
		findViewById(R.id.tv_back).setOnClickListener(new FinishClickListener(this));
		// The form is bound to the decor view, so it finds the shared layout's widgets. This
		// activity acts as both its host and its entry factory.
		form = new LoginForm(this, getWindow().getDecorView(), stock, this);
		accountTypeLabel = form.tvAccountType;
		authCodeLayout = form.authCodeView;
		authCodeInput = form.etAuthCode;
		authCodeTypeView = form.tvAuthType;
		progressTextView = form.tvProgressTime;
		accountType = form.accountType();
		authType = form.authCodeType();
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
		// A null result means nextScreen has already set the result, so the activity only
		// finishes.
		Intent next = nextScreen(fromWhichPage);
		if (next != null) {
			startActivity(next);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// The form may be missing if the activity ends before initView.
		if (form != null) form.release();
		super.onDestroy();
	}
}
