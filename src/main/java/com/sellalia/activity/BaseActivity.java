/*
 * Base for these screens. onCreate fetches the shared QlMobileApp, its config and preferences, and
 * measures the screen. It then registers for EventBus events and screen-off broadcasts before
 * calling the empty stage hooks. Each stage has several hook names, and a subclass overrides
 * whichever it uses. onResume logs out trade sessions left idle too long while the app was away,
 * and onDestroy calls release and undoes each registration. The dialog helpers keep at most one
 * message dialog and one loading dialog open.
 */
package com.sellalia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.sellalia.app.EventMessage;
import com.sellalia.app.IClickCallBack;
import com.sellalia.app.QlMobileApp;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.DisplayUtils;
import com.sellalia.utils.LoadingDialog;
import com.sellalia.utils.Logger;
import com.sellalia.utils.SPUtils;
import com.sellalia.utils.TradeConfig;

import cn.feng.skin.manager.base.SkinBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs the init hooks in a fixed order (intent extras, layout, views, listeners, data, finish) and
 * passes link messages through BaseActivityHandler to handleMessage.
 */
public abstract class BaseActivity extends SkinBaseActivity {

	public static final String TAG = BaseActivity.class.getSimpleName();

	/**
	 * All eight fields hold the same app instance, assigned together in onCreate, so subclasses
	 * may use any of the names.
	 */
	public QlMobileApp app, appState, mApp, netCallback, appData, AppState, qlApp, qlMobileApp;
	public Context context;
	/**
	 * All six names point to one BaseActivityHandler created in onCreate.
	 */
	public Handler handler, hqCallback, netHandler, tradeCallback, mHandler, gpListener;
	public TradeConfig config;
	public TradeConfig tradeCfg;
	public SPUtils spUtils;
	public int screenWidth;
	public int screenHeight;
	public boolean isSubHandError;
	public DialogUtils dialog;
	public LoadingDialog loadingDialog;
	/**
	 * True between onResume and onPause.
	 */
	public boolean isForeground;
	public boolean isTradePage;
	private ScreenOffReceiver screenOffReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = appState = mApp = netCallback = appData = AppState = qlApp = qlMobileApp = QlMobileApp.getInstance();
		context = this;
		handler = hqCallback = netHandler = tradeCallback = mHandler = gpListener = new BaseActivityHandler(this, this);
		config = app.getMIniFile();
		tradeCfg = app.getTradeCfg();
		spUtils = app.spUtils;
		screenWidth = DisplayUtils.getScreenWidth(this);
		screenHeight = DisplayUtils.getScreenHeight(this);

		// The guard avoids EventBus's error on registering the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Kept in a field so onDestroy can unregister exactly this receiver.
		screenOffReceiver = new ScreenOffReceiver(this);
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

		// Stage order matters: intent values are read before the layout exists, views are found
		// after setContentView, listeners attach to found views, and data loads last.
		initExtra();
		initExtras();
		readIntent();
		readIntentArgs();
		initIntentData();
		initOther();

		initLayout(savedInstanceState);
		initContentView(savedInstanceState);
		setLayout(savedInstanceState);

		initView();
		initViews();
		bindViews();
		findViews();

		initListener();
		initListeners();
		bindListeners();

		initData();
		initViewState();
		showPolicyView();

		onInitFinished();
		loadData();
	}

	protected void initExtra() {}
	protected void initExtras() {}
	protected void readIntent() {}
	protected void readIntentArgs() {}
	protected void initIntentData() {}
	protected void initOther() {}

	protected void initLayout(Bundle savedInstanceState) {}
	protected void initContentView(Bundle savedInstanceState) {}
	protected void setLayout(Bundle savedInstanceState) {}

	protected void initView() {}
	protected void initViews() {}
	protected void bindViews() {}
	protected void findViews() {}

	protected void initListener() {}
	protected void initListeners() {}
	protected void bindListeners() {}

	protected void initData() {}
	protected void initViewState() {}
	protected void showPolicyView() {}

	protected void onInitFinished() {}
	protected void loadData() {}

	protected void release() {}

	/** Link replies after BaseActivityHandler's common handling. */
	protected void handleMessage(Message msg) {
		onHandleMessage(msg);
	}

	protected void onHandleMessage(Message msg) {
		handleNetMessage(msg);
	}

	protected void handleNetMessage(Message msg) {}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventMessage event) {}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		checkSessionTimeout();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
	}

	@Override
	protected void onDestroy() {
		// Subclass cleanup runs first, while dialogs and registrations are still in place.
		release();
		dismissLoading();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (screenOffReceiver != null) {
			unregisterReceiver(screenOffReceiver);
			screenOffReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * Back from a screen-off: a trade session idle longer than its ProgressTime (minutes) is logged
	 * out and flagged IsQQTimeOut/IsGPTimeOut.
	 */
	private void checkSessionTimeout() {
		// Runs only once after the app has been flagged as in the background; the flag is cleared
		// at the end, so later resumes skip the check.
		if (!app.IsBackground) {
			return;
		}
		long now = System.currentTimeMillis();
		// 0 means no time was recorded. After one check the stamp is reset to 0, whether or not
		// the session expired. For example, with ProgressTimeQQ "5" and 6 minutes away, 360000 >
		// 300000, so the session is dropped.
		if (app.lastTimeQQ != 0) {
			if (app.isTradeLogin && now - app.lastTimeQQ > minutes(app.ProgressTimeQQ) * 60000L) {
				app.isTradeLogin = false;
				app.IsQQTimeOut = true;
				if (app.mTradeqqNet != null) {
					app.mTradeqqNet.stop();
				}
			}
			app.lastTimeQQ = 0;
		}
		if (app.lastTimeGP != 0) {
			if (app.isGpLogin && now - app.lastTimeGP > minutes(app.ProgressTimeGP) * 60000L) {
				app.isGpLogin = false;
				app.IsGPTimeOut = true;
				if (app.mTradegpNet != null) {
					app.mTradegpNet.stop();
				}
			}
			app.lastTimeGP = 0;
		}
		app.IsBackground = false;
	}

	private static long minutes(String progress) {
		try {
			// An empty or non-numeric value gives Long.MAX_VALUE / 60000; multiplying back by
			// 60000 cannot overflow, so that session never times out.
			return TextUtils.isEmpty(progress) ? Long.MAX_VALUE / 60000L : Long.parseLong(progress.trim());
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE / 60000L;
		}
	}

	public FragmentManager obtainFragmentManager() {
		return getSupportFragmentManager();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showMessageDialog(String title, String msg, boolean tip) {
		showMessageDialog(title, msg, tip, null);
	}

	/**
	 * Returns without showing anything once the activity is finishing, and logs any failure while
	 * showing instead of throwing it.
	 */
	void showMessageDialog(String title, String msg, boolean tip, IClickCallBack callBack) {
		if (isFinishing()) {
			return;
		}
		try {
			// Closes a dialog that is already showing, so only one message dialog is open at a
			// time.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
				dialog.dismiss();
			}
			dialog = new DialogUtils(this, title, msg, null, tip);
			dialog.setonClick(callBack);
			dialog.show();
		} catch (Exception ex) {
			Logger.error(TAG, "DialogShow--->" + ex.toString());
		}
	}

	public void showTipDialog(String msg) {
		// Null or empty text shows nothing.
		if (TextUtils.isEmpty(msg)) return;
		showMessageDialog("提示", msg, true);
	}

	public void showMessage(String msg) { showTipDialog(msg); }
	public void showTip(String msg) { showTipDialog(msg); }

	public void showLoading(String msg) {
		if (isFinishing()) {
			return;
		}
		// Replaces an existing loading dialog instead of stacking a second one.
		dismissLoading();
		loadingDialog = new LoadingDialog(this, msg);
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void showProgressDialog(String msg) { showLoading(msg); }
	public void showProgress(String msg) { showLoading(msg); }
	public void hideProgressDialog() { dismissLoading(); }
	public void dismissProgressDialog() { dismissLoading(); }
	public void hideProgress() { dismissLoading(); }

	/** The options trade link was lost while logged in: tell the user and open the options login. */
	public void reloginQq(BaseActivity activity) {
		// The dialog is shown on the activity passed in, not on this one, so any screen's instance
		// can call this on behalf of another.
		activity.showMessageDialog("提示", "期权交易连接已断开，请重新登录", true, new ReloginCallback(activity, LoginForQQActivity.class));
	}

	public void reloginGp(BaseActivity activity) {
		activity.showMessageDialog("提示", "股票交易连接已断开，请重新登录", true, new ReloginCallback(activity, LoginForGPActivity.class));
	}

	public void notifyTradeLogout(BaseActivity activity) { reloginQq(activity); }
	public void notifyGpLogout(BaseActivity activity) { reloginGp(activity); }

}
