package com.sellalia.login;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/** 期权交易登录（交易登录页内） */
public class QLLoginQQFragment extends BaseFragment implements LoginForm.Host {

	EditText etAuthCode;
	View authCodeView;
	TextView tvAccountType, tvAuthType, tvProgressTime;
	int accountType, authCodeType;
	private LoginForm form;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ql_login_form, container, false);
	}

	@Override
	public void initViews() {
		form = new LoginForm(getActivity(), rootView, false, this);
		etAuthCode = form.etAuthCode;
		authCodeView = form.authCodeView;
		tvAccountType = form.tvAccountType;
		tvAuthType = form.tvAuthType;
		tvProgressTime = form.tvProgressTime;
		accountType = form.accountType();
		authCodeType = form.authCodeType();

		SparseArray<QQAccountOption> accountTypes = new SparseArray<QQAccountOption>();
		for (int i = 0; i < LoginForm.ACCOUNT_TYPES.length; i++) {
			accountTypes.put(i, option(LoginForm.ACCOUNT_TYPES[i], form.accountCode(i)));
		}
		SparseArray<QQAccountOption> authTypes = new SparseArray<QQAccountOption>();
		for (int i = 0; i < LoginForm.AUTH_TYPES.length; i++) {
			authTypes.put(i, option(LoginForm.AUTH_TYPES[i], i));
		}
		tvAccountType.setOnClickListener(form.picker("账户类型", LoginForm.ACCOUNT_TYPES, new QQAccountTypeListener(this, accountTypes)));
		tvAuthType.setOnClickListener(form.picker("验证方式", LoginForm.AUTH_TYPES, new QQAuthCodeListener(this, authTypes)));
		tvProgressTime.setOnClickListener(form.timePicker(new QQProgressCallback(this)));
		form.modifyPwdView.setOnClickListener(form.picker("修改密码", LoginForm.PWD_TYPES, new QQPwdModifyCallback(this, form.modifyPwdView)));
		rootView.findViewById(R.id.rl_account).setOnClickListener(new QQBrokerSelectClickListener(this));
	}

	private QQAccountOption option(String label, int type) {
		QQAccountOption option = new QQAccountOption(this);
		option.label = label;
		option.accountType = type;
		return option;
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
		EventBus.getDefault().post(new LoginEvent(1));
		getActivity().finish();
	}

	@Override
	public void onDestroyView() {
		if (form != null) form.release();
		super.onDestroyView();
	}
}
