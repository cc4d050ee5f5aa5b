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

/** 股票交易登录（交易登录页内） */
public class QLLoginGpFragment extends BaseFragment implements LoginForm.Host {

	EditText etAuthCode;
	View authCodeView;
	TextView tvAccountType, tvAuthType, tvProgressTime;
	int accountType, authCodeType;
	private LoginForm form;
	/** 营业部，每项 "名称,代码" */
	static String[] yybArray;
	String selectedYyb;
	int selectedYybIndex;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ql_login_form, container, false);
	}

	@Override
	public void initViews() {
		form = new LoginForm(getActivity(), rootView, true, this);
		etAuthCode = form.etAuthCode;
		authCodeView = form.authCodeView;
		tvAccountType = form.tvAccountType;
		tvAuthType = form.tvAuthType;
		tvProgressTime = form.tvProgressTime;
		accountType = form.accountType();
		authCodeType = form.authCodeType();

		SparseArray<GpAccountOption> accountTypes = new SparseArray<GpAccountOption>();
		for (int i = 0; i < LoginForm.ACCOUNT_TYPES.length; i++) {
			accountTypes.put(i, option(LoginForm.ACCOUNT_TYPES[i], form.accountCode(i)));
		}
		SparseArray<GpAccountOption> authTypes = new SparseArray<GpAccountOption>();
		for (int i = 0; i < LoginForm.AUTH_TYPES.length; i++) {
			authTypes.put(i, option(LoginForm.AUTH_TYPES[i], i));
		}
		tvAccountType.setOnClickListener(form.picker("账户类型", LoginForm.ACCOUNT_TYPES, new GpAccountTypeListener(this, accountTypes)));
		tvAuthType.setOnClickListener(form.picker("验证方式", LoginForm.AUTH_TYPES, new GpAuthCodeListener(this, authTypes)));
		tvProgressTime.setOnClickListener(form.timePicker(new GpProgressCallback(this)));
		form.modifyPwdView.setOnClickListener(form.picker("修改密码", LoginForm.PWD_TYPES, new GpPwdModifyCallback(this, form.modifyPwdView)));
		rootView.findViewById(R.id.rl_account).setOnClickListener(new GpBrokerSelectClickListener(this));
		yybArray = LoginForm.branches(context);
		form.spYyb.setAdapter(new YybSpinnerAdapter(this));
	}

	private GpAccountOption option(String label, int type) {
		GpAccountOption option = new GpAccountOption(this);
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
		EventBus.getDefault().post(new LoginEvent(2));
		getActivity().finish();
	}

	@Override
	public void onDestroyView() {
		if (form != null) form.release();
		super.onDestroyView();
	}
}
