/*
 * Hosts a LoginForm in a fragment of the trade login page. initViews builds the form on the
 * inflated layout, copies its views and current types into fields for subclasses, and only then
 * calls bindPickers. A successful login posts LoginEvent(loginType) and finishes the activity, and
 * onDestroyView releases the form.
 */
package com.sellalia.login;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/** 交易登录页内股票、期权登录表单的共用部分；登录成功发出 LoginEvent(loginType) 并关闭页面。 */
public abstract class LoginFormFragment extends BaseFragment implements LoginForm.Host, LoginForm.Entries {

	EditText etAuthCode;
	View authCodeView;
	TextView tvAccountType, tvAuthType, tvProgressTime;
	/**
	 * Snapshots taken once in initViews; later changes made in the form do not update them.
	 */
	int accountType, authCodeType;
	LoginForm form;
	private final boolean stock;
	private final int loginType;

	LoginFormFragment(boolean stock, int loginType) {
		this.stock = stock;
		this.loginType = loginType;
	}

	/** Hands the form's pickers to this host's listeners. */
	abstract void bindPickers();

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ql_login_form, container, false);
	}

	@Override
	public void initViews() {
		form = new LoginForm(getActivity(), rootView, stock, this);
		etAuthCode = form.etAuthCode;
		authCodeView = form.authCodeView;
		tvAccountType = form.tvAccountType;
		tvAuthType = form.tvAuthType;
		tvProgressTime = form.tvProgressTime;
		accountType = form.accountType();
		authCodeType = form.authCodeType();
		// Runs last because subclasses bind listeners to the form and the fields set above.
		bindPickers();
	}

	@Override
	public void initData() {
	}

	@Override
	public void handleMessage(Message msg) {
	}

	public void refreshAuthCode() {
		form.refreshAuthCode();
	}

	public void modfiyPwd(View v) {
		form.modifyPwd();
	}

	@Override
	public void onLoginSuccess() {
		EventBus.getDefault().post(new LoginEvent(loginType));
		getActivity().finish();
	}

	@Override
	public void onDestroyView() {
		// Releasing unregisters the form from EventBus and closes its loading dialog before the
		// view goes away; the null check covers a view destroyed before initViews.
		if (form != null) form.release();
		super.onDestroyView();
	}
}
