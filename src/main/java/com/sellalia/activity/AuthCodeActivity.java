/*
 * Runs the SMS check that has to pass before the main screen opens. initData fills a login request
 * with device details, builds the trade link from saved addresses, points it at AuthCodeHandler
 * and connects. accountType is fixed at 9 here, so the options link is used on every path. Send
 * validates the phone number, asks the link for a code and starts a countdown. Confirm sends the
 * entered code together with authKey. showAuthError then acts on the verdict only while a check is
 * pending.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.TradeLoginRequest;
import com.sellalia.protocol.PacketProcessor;
import com.sellalia.utils.DeviceUtils;

/**
 * 启动时的短信验证：取短信验证码（121，应答 authKey），连接成功时发送设备信息与校验（122），
 * 校验通过后保存手机号并进入首页。
 */
public class AuthCodeActivity extends BaseActivity implements View.OnClickListener {

	Button sendButton, countdownButton;
	EditText codeEdit;
	private EditText phoneEdit;
	String authCode;
	String authKey;
	/**
	 * 9 selects the options link and its address list in every branch; any other value switches
	 * all of them to the stock link.
	 */
	int accountType = 9;
	TradeLoginRequest request;
	private AuthCodeHandler authHandler;
	private AuthCodeTimer timer;
	/**
	 * Set when a code is sent for checking and cleared by the first verdict, so replies that
	 * arrive with no check pending are ignored.
	 */
	private boolean checking;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_auth_code);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("短信验证");
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_auth_code);
		sendButton = (Button) findViewById(R.id.btn_send);
		countdownButton = (Button) findViewById(R.id.btn_countdown);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(new AuthCodeCancelListener(this));
		sendButton.setOnClickListener(this);
		countdownButton.setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		authHandler = new AuthCodeHandler(this);
		request = new TradeLoginRequest();
		request.requestType = 6;
		request.accountType = accountType;
		request.ipAddress = DeviceUtils.getLocalIpAddress();
		request.macAddress = DeviceUtils.getMacAddress(this);
		request.imei = appData.IMEI;
		request.version = getString(R.string.ql_version);
		request.yybCode = appData.yybCode;
		request.deviceInfo = Build.MODEL;
		request.protocolVersion = "20150215.01";
		// The link is built from the saved address list before tradeNet() reads it. If it is still
		// null afterwards, a toast is shown and nothing connects.
		if (accountType == 9) {
			appData.initQqTradeNet(spUtils.getStringList("addr_trade_qq"));
		} else {
			appData.initGpTradeNet(spUtils.getStringList("addr_trade_gp"));
		}
		PacketProcessor net = tradeNet();
		if (net == null) {
			showToast("无交易服务器地址");
			return;
		}
		// The handler is attached before connect so the first replies reach this screen.
		net.setHandler(authHandler);
		if (accountType == 9) {
			appData.mTradeqqNet.connect();
		} else {
			appData.mTradegpNet.connect();
		}
	}

	private PacketProcessor tradeNet() {
		return accountType == 9 ? (PacketProcessor) appData.mTradeqqNet : appData.mTradegpNet;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm) {
			checkCode();
		} else {
			sendSmsCode();
		}
	}

	private void sendSmsCode() {
		String phone = phoneEdit.getText().toString().trim();
		// Needs exactly 11 digits starting with 1 after trimming; a 10-digit or 12-digit entry is
		// rejected.
		if (!phone.matches("1\\d{10}")) {
			showToast("请输入正确的手机号");
			return;
		}
		if (tradeNet() == null) {
			showToast("无交易服务器地址");
			return;
		}
		request.phone = phone;
		// The link lives on the app object, so its handler is set again before each request.
		tradeNet().setHandler(authHandler);
		if (accountType == 9) {
			appData.mTradeqqNet.requestSmsCode(phone);
		} else {
			appData.mTradegpNet.requestSmsCode(phone);
		}
		// The send button is swapped for the countdown button, and AuthCodeTimer is given 60000 ms
		// in total with 1000 ms ticks.
		sendButton.setVisibility(View.GONE);
		countdownButton.setVisibility(View.VISIBLE);
		timer = new AuthCodeTimer(this, 60000, 1000);
		timer.start();
	}

	private void checkCode() {
		String code = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			showToast("请输入验证码");
			return;
		}
		// Without an authKey there is nothing to check the code against, so the user is told to
		// request a code first.
		if (TextUtils.isEmpty(authKey) || tradeNet() == null) {
			showToast("请先获取验证码");
			return;
		}
		// Marks a check as pending so that showAuthError accepts the next verdict.
		checking = true;
		tradeNet().setHandler(authHandler);
		if (accountType == 9) {
			appData.mTradeqqNet.send(code, authKey);
		} else {
			appData.mTradegpNet.send(code, authKey);
		}
	}

	/** 校验结果（字段 26 首位）：0 通过，1 验证码错误，2 验证码无效；未提交校验时的应答不处理 */
	void showAuthError(int code) {
		if (!checking) {
			return;
		}
		checking = false;
		if (code == 0) {
			spUtils.putString("phone", request.phone);
			tradeNet().stop();
			startActivity(new Intent(this, QLMainActivity.class));
			finish();
		} else if (code == 1) {
			showToast("验证码错误，请重新输入");
		} else {
			showToast("验证码已失效，请重新获取");
		}
	}

	@Override
	protected void release() {
		// timer is null if no code was ever requested; otherwise the countdown is cancelled so it
		// stops ticking against a destroyed screen.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
	}
}
