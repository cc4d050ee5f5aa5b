/*
 * Binds the ql_login_form views for either options (stock false) or stock login and fills them
 * from app state and preferences. The login button runs submit, which validates the fields and
 * starts the TradeLoginController. The controller calls back through the TradeLoginView methods:
 * getTradeRequest, showLoading, showMessage, showRetryDialog and onLoginSuccess. Picture codes are
 * requested by refreshAuthCode and answered through AuthCodeReplyHandler. The constructor
 * registers with EventBus for broker choices, so release must be called when the host's view goes
 * away. The static helpers keep the saved account lists and read brokers.cfg.
 */
package com.sellalia.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.anxin.qqb.R;
import com.sellalia.activity.ModfiyPwdActivity;
import com.sellalia.app.AppEvent;
import com.sellalia.app.EventMessage;
import com.sellalia.app.MessageEvent;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.BrokerBean;
import com.sellalia.bean.BrokerSelectedEvent;
import com.sellalia.bean.TradeLoginRequest;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.LoadingDialog;
import com.sellalia.utils.SPUtils;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;
import com.sellalia.view.OnItemSelectListener;
import com.sellalia.view.OnProgressListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The trade login form (ql_login_form) shared by the login fragments and activities: it is the
 * TradeLoginView of their TradeLoginController. Account and auth-code types are read from the
 * preferences the type pickers write (account_type_qq|gp, auth_code_qq|gp).
 */
public class LoginForm implements TradeLoginView, OnProgressListener {

	/**
	 * Called last in onLoginSuccess, after the account is stored and the trade screens are
	 * notified.
	 */
	public interface Host {
		void onLoginSuccess();
	}

	/** Makes a host's own picker entry. */
	public interface Entries {
		/**
		 * Receives the display name, the picker position and the code to store: an account code
		 * for account types, or the position itself for auth types.
		 */
		Object entry(String name, int position, int code);
	}

	public static final String[] ACCOUNT_TYPES = {"资金账号", "客户号"};
	public static final String[] AUTH_TYPES = {"图片验证码", "动态口令"};
	public static final String[] PWD_TYPES = {"修改交易密码"};
	/**
	 * Account codes by picker position: options uses 9 then 7, stock uses 1 then 7. Position 0 is
	 * the default, and code 7 is labelled customer number in applyTypes.
	 */
	private static final int[] QQ_ACCOUNT_CODES = {9, 7}, GP_ACCOUNT_CODES = {1, 7};
	/**
	 * A static cache shared by all forms and filled only by branches(); getTradeRequest uses it
	 * only once it has been loaded.
	 */
	private static String[] branches;

	final Activity activity;
	final QlMobileApp app;
	final boolean stock;
	private final Host host;
	private final TradeLoginController controller;
	private final Handler authCodeHandler = new AuthCodeReplyHandler(this);
	public final View authCodeView, modifyPwdView, accountRow;
	public final TextView tvAccountType, tvAuthType, tvProgressTime;
	public final EditText etAuthCode;
	public final Spinner spYyb;
	final TextView tvBroker, tvAuthCode;
	final EditText etPassword;
	final QLDropDownListView accountView;
	private LoadingDialog loadingDialog;
	/**
	 * Set by submit(true) and consumed once in onLoginSuccess, so that a password change follows
	 * the login it required.
	 */
	private boolean modifyPwdAfterLogin;

	public LoginForm(Activity activity, View root, boolean stock, Host host) {
		this.activity = activity;
		this.app = QlMobileApp.getInstance();
		this.stock = stock;
		this.host = host;
		tvBroker = (TextView) root.findViewById(R.id.tv_broker);
		tvAccountType = (TextView) root.findViewById(R.id.tv_account_type);
		accountView = (QLDropDownListView) root.findViewById(R.id.dl_account);
		etPassword = (EditText) root.findViewById(R.id.et_password);
		tvAuthType = (TextView) root.findViewById(R.id.tv_auth_type);
		etAuthCode = (EditText) root.findViewById(R.id.et_auth_code);
		tvAuthCode = (TextView) root.findViewById(R.id.tv_auth_code);
		// The same view as tvAuthCode, exposed so that hosts can show or hide the picture-code
		// area.
		authCodeView = tvAuthCode;
		spYyb = (Spinner) root.findViewById(R.id.sp_yyb);
		tvProgressTime = (TextView) root.findViewById(R.id.tv_progress_time);
		modifyPwdView = root.findViewById(R.id.tv_modify_pwd);
		accountRow = root.findViewById(R.id.rl_account);
		controller = stock ? new GpLoginController(this) : new TradeLoginController(this);

		View.OnClickListener click = new LoginFormClickListener(this);
		root.findViewById(R.id.btn_login).setOnClickListener(click);
		accountRow.setOnClickListener(click);
		tvAuthCode.setOnClickListener(click);
		modifyPwdView.setOnClickListener(click);
		// The default time picker reports to this form; bindPickers may replace it with a host
		// listener.
		tvProgressTime.setOnClickListener(timePicker(this));
		spYyb.setVisibility(stock ? View.VISIBLE : View.GONE);

		// The broker is resolved once from the ini value qsdm and then shared through app. If
		// brokers.cfg lists none, it stays null and the broker text is blank.
		if (app.mBrokersInfo == null) {
			app.mBrokersInfo = findBroker(activity, app.getMIniFile().readInt("login", "qsdm", 0));
		}
		tvBroker.setText(app.mBrokersInfo == null ? "" : app.mBrokersInfo.name);
		List<String> accounts = savedAccounts(app, stock);
		accountView.setItems(accounts);
		// Prefills the most recently used account.
		if (!accounts.isEmpty()) accountView.setText(accounts.get(0));
		String minutes = stock ? app.ProgressTimeGP : app.ProgressTimeQQ;
		// Falls back to 30 minutes and writes that back to app, so later reads see the same
		// default.
		if (TextUtils.isEmpty(minutes)) {
			minutes = "30";
			if (stock) app.ProgressTimeGP = minutes;
			else app.ProgressTimeQQ = minutes;
		}
		tvProgressTime.setText(minutes + "分钟");
		applyTypes();
		// This registration is balanced by release(); without it the form would keep receiving
		// broker events after its view is gone.
		EventBus.getDefault().register(this);
	}

	/** Shows the saved account and auth-code types; a picture code is fetched at once. */
	public void applyTypes() {
		// Any code other than 7 is labelled as a fund account.
		tvAccountType.setText(accountType() == 7 ? "账户类型(客户号)" : "账户类型(资金帐号)");
		// Type 0 means a picture code; every other value is treated as a dynamic password, which
		// is masked and needs no picture.
		boolean picture = authCodeType() == 0;
		tvAuthType.setText(AUTH_TYPES[picture ? 0 : 1]);
		authCodeView.setVisibility(picture ? View.VISIBLE : View.GONE);
		etAuthCode.setInputType(picture ? InputType.TYPE_CLASS_NUMBER
				: InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		etAuthCode.setHint(picture ? "请输入验证码" : "请输入口令验证码");
		if (picture) refreshAuthCode();
	}

	public int accountType() {
		// Without a saved choice, the type is the code at position 0: 9 for options and 1 for
		// stock.
		return prefInt(stock ? "account_type_gp" : "account_type_qq", accountCode(0));
	}

	public int authCodeType() {
		return prefInt(stock ? "auth_code_gp" : "auth_code_qq", 0);
	}

	public int accountCode(int position) {
		// Position must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
		return (stock ? GP_ACCOUNT_CODES : QQ_ACCOUNT_CODES)[position];
	}

	private int prefInt(String key, int def) {
		return activity.getSharedPreferences(SPUtils.FILE, Context.MODE_PRIVATE).getInt(key, def);
	}

	public View.OnClickListener picker(String title, String[] items, OnItemSelectListener listener) {
		return new PickerClickListener(activity, title, items, listener);
	}

	public View.OnClickListener timePicker(OnProgressListener listener) {
		return new PickerClickListener(activity, listener);
	}

	/** Entries for the account type picker, coded by accountCode(). */
	public SparseArray<Object> accountTypes(Entries host) {
		return entries(ACCOUNT_TYPES, true, host);
	}

	/** Entries for the auth-code type picker, coded by position. */
	public SparseArray<Object> authTypes(Entries host) {
		return entries(AUTH_TYPES, false, host);
	}

	private SparseArray<Object> entries(String[] names, boolean accountCodes, Entries host) {
		SparseArray<Object> entries = new SparseArray<Object>();
		for (int i = 0; i < names.length; i++) {
			// For example, a stock form's account picker gets (0, "资金账号", code 1) and (1, "客户号",
			// code 7), while the auth picker gets codes 0 and 1.
			entries.put(i, host.entry(names[i], i, accountCodes ? accountCode(i) : i));
		}
		return entries;
	}

	/** Hands the type, time and password pickers and the broker row to the host's listeners. */
	public void bindPickers(OnItemSelectListener accountType, OnItemSelectListener authType, OnProgressListener time,
			OnItemSelectListener pwd, View.OnClickListener broker) {
		// Replaces the listeners the constructor set on the account-type, auth-type, time and
		// password views and on the broker row.
		tvAccountType.setOnClickListener(picker("账户类型", ACCOUNT_TYPES, accountType));
		tvAuthType.setOnClickListener(picker("验证方式", AUTH_TYPES, authType));
		tvProgressTime.setOnClickListener(timePicker(time));
		modifyPwdView.setOnClickListener(picker("修改密码", PWD_TYPES, pwd));
		accountRow.setOnClickListener(broker);
	}

	@Override
	public void onProgressChanged(String minutes) {
		tvProgressTime.setText(minutes + "分钟");
		// Stores the minutes both in preferences and in app, keyed by form kind.
		app.spUtils.putString(stock ? "ProgressTimeGP_progress" : "ProgressTimeQQ_progress", minutes);
		if (stock) app.ProgressTimeGP = minutes;
		else app.ProgressTimeQQ = minutes;
	}

	/** Asks the trade server for a new picture code (253); the reply is shown in tv_auth_code. */
	public void refreshAuthCode() {
		tvAuthCode.setText("获取中");
		// The connection is rebuilt from the saved addresses. If it is still null afterwards, the
		// code text falls through to the tap-to-refresh text at the end.
		List<String> addrs = app.spUtils.getStringList(stock ? "addr_trade_gp" : "addr_trade_qq");
		if (stock) {
			app.initGpTradeNet(addrs);
			if (app.mTradegpNet != null) {
				// The reply handler is switched to authCodeHandler, so the next 253 reply updates
				// this form.
				app.mTradegpNet.setHandler(authCodeHandler);
				app.mTradegpNet.requestAuthCode();
				return;
			}
		} else {
			app.initQqTradeNet(addrs);
			if (app.mTradeqqNet != null) {
				app.mTradeqqNet.setHandler(authCodeHandler);
				app.mTradeqqNet.requestAuthCode();
				return;
			}
		}
		tvAuthCode.setText("点击刷新");
	}

	public void login() {
		submit(false);
	}

	/** Opens the password change for the logged-in account; logs in first when needed. */
	public void modifyPwd() {
		if (stock ? app.isGpLogin : app.isTradeLogin) {
			Intent intent = new Intent(activity, ModfiyPwdActivity.class);
			// The extra modfiy_pwd is true for options and false for stock; pwd_type is always 1
			// here.
			intent.putExtra("modfiy_pwd", !stock);
			intent.putExtra("pwd_type", 1);
			activity.startActivity(intent);
		} else {
			// Not logged in: login first with the flag set, and onLoginSuccess calls modifyPwd
			// again afterwards.
			submit(true);
		}
	}

	private void submit(boolean modifyPwd) {
		// The checks run in order and the first failing one shows a toast and stops. The password
		// is not trimmed, and the auth code is required only for picture codes.
		if (TextUtils.isEmpty(accountView.getText().trim())) {
			toast("请输入账号");
		} else if (TextUtils.isEmpty(etPassword.getText().toString())) {
			toast("请输入密码");
		} else if (authCodeType() == 0 && TextUtils.isEmpty(etAuthCode.getText().toString().trim())) {
			toast("请输入验证码");
		} else {
			modifyPwdAfterLogin = modifyPwd;
			controller.startLogin();
		}
	}

	private void toast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A second call does nothing more, because unregistering is guarded by isRegistered.
	 */
	public void release() {
		hideLoading();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BrokerSelectedEvent event) {
		// The chosen broker is stored app-wide, so other forms reading app.mBrokersInfo see it
		// too.
		app.mBrokersInfo = event.broker;
		tvBroker.setText(event.broker.name);
	}

	@Override
	public void showMessage(String msg) {
		hideLoading();
		// Loading is hidden first even when the activity is finishing, so a dialog is never left
		// open.
		if (activity.isFinishing()) return;
		new DialogUtils(activity, "提示", msg, null, true).show();
	}

	@Override
	public TradeLoginRequest getTradeRequest() {
		TradeLoginRequest request = new TradeLoginRequest();
		request.account = accountView.getText().trim();
		request.password = etPassword.getText().toString();
		request.authCode = etAuthCode.getText().toString().trim();
		request.accountType = accountType();
		// The branch is used only on stock forms, and only when branches are loaded and the
		// selection is in range. It stores the second ',' field of the "name,code" entry in
		// app.yybCode as a side effect.
		int branch = spYyb.getSelectedItemPosition();
		if (stock && branches != null && branch >= 0 && branch < branches.length) {
			app.yybCode = StringUtils.getField(branches[branch], 2, ',');
		}
		return request;
	}

	@Override
	public QlMobileApp getApp() {
		return app;
	}

	@Override
	public Context getContext() {
		return activity;
	}

	@Override
	public void showLoading() {
		// Any previous dialog is dismissed first, so at most one loading dialog is open at a time.
		hideLoading();
		loadingDialog = new LoadingDialog(activity, "正在登录...");
		loadingDialog.show();
	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void showRetryDialog() {
		if (activity.isFinishing()) return;
		DialogUtils dialog = new DialogUtils(activity, "提示", "连接交易服务器失败，是否重试？", null, false);
		// Retry and cancel are handled by RetryLoginCallback with this form's controller.
		dialog.setonClick(new RetryLoginCallback(controller));
		dialog.show();
	}

	/** Remembers the account, tells open trade screens (type 3 event) and hands over to the host. */
	@Override
	public void onLoginSuccess() {
		// Stores the fund account from the account info the login returned, not the typed text,
		// and clears the secrets from the fields.
		rememberAccount(app, stock, (stock ? app.gpAccountInfo : app.qqAccountInfo).basicInfo.fundAccount);
		etPassword.setText("");
		etAuthCode.setText("");
		// Stock logins post an AppEvent and options logins post a MessageEvent, both of type 3.
		EventMessage event = stock ? new AppEvent() : new MessageEvent();
		event.setType(3);
		event.setData(stock ? "DisconnectGPSucceed" : "DisconnectQQSucceed");
		EventBus.getDefault().post(event);
		// The flag is cleared before modifyPwd runs, so a password change is chained at most once
		// per request.
		if (modifyPwdAfterLogin) {
			modifyPwdAfterLogin = false;
			modifyPwd();
		}
		host.onLoginSuccess();
	}

	/** Accounts that logged in before, the last one first (pref accounts_qq / accounts_gp). */
	public static List<String> savedAccounts(QlMobileApp app, boolean stock) {
		// The list from spUtils is changed in place by rememberAccount and then stored again.
		return app.spUtils.getStringList(stock ? "accounts_gp" : "accounts_qq");
	}

	public static void rememberAccount(QlMobileApp app, boolean stock, String account) {
		if (TextUtils.isEmpty(account)) return;
		List<String> accounts = savedAccounts(app, stock);
		// Moves the account to the front without duplicating it: saved [A, B] with login B becomes
		// [B, A].
		accounts.remove(account);
		accounts.add(0, account);
		app.spUtils.putList(accounts, stock ? "accounts_gp" : "accounts_qq");
		// Only options logins update COUNTQQ.
		if (!stock) app.COUNTQQ = accounts.size();
	}

	private static TradeConfig brokersCfg(Context context) {
		TradeConfig cfg = new TradeConfig();
		// brokers.cfg is read again on every call.
		cfg.load(cfg.readFile(context, "brokers.cfg"));
		return cfg;
	}

	/** The broker of brokers.cfg [list_all] ("id,name") with this id, else the first one. */
	static BrokerBean findBroker(Context context, int id) {
		TradeConfig cfg = brokersCfg(context);
		BrokerBean first = null;
		int num = cfg.readInt("list_all", "num", 0);
		// Entries are numbered c1..cnum. With num=3 and a match in c2, c2 is returned; with no
		// match, c1 is returned; with num=0, the result is null.
		for (int i = 1; i <= num; i++) {
			String item = cfg.readString("list_all", "c" + i, "");
			BrokerBean broker = new BrokerBean();
			broker.id = StringUtils.getFieldInt(item, 1, ',');
			broker.name = StringUtils.getField(item, 2, ',');
			if (broker.id == id) return broker;
			if (first == null) first = broker;
		}
		return first;
	}

	/** Stock branches of brokers.cfg [yyb], each "name,code". */
	public static String[] branches(Context context) {
		// Loaded lazily once for the whole process and never reloaded; later context arguments are
		// ignored.
		if (branches == null) {
			TradeConfig cfg = brokersCfg(context);
			String[] list = new String[cfg.readInt("yyb", "num", 0)];
			for (int i = 0; i < list.length; i++) {
				list[i] = cfg.readString("yyb", "c" + (i + 1), "");
			}
			branches = list;
		}
		return branches;
	}
}
