/*
 * Trading login host screen. It loads the option login fragment into the content frame, and a tap
 * on the title toggles a popup listing the available logins. initListener uses the title view that
 * initView creates, so it depends on initView having run first. A back press posts LoginEvent(0)
 * before the activity closes, and the popup is dismissed on destroy.
 */
package com.sellalia.login;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 交易登录：标题下拉切换期权/股票登录（[HaveStock] isHave=1 时隐藏股票），关闭时发 LoginEvent(0)。
 */
public class QLLoginForAllActivity extends BaseActivity {

	TextView tvLoginType;
	PopupWindow loginTypePopup;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_login_all);
	}

	@Override
	protected void initView() {
		tvLoginType = (TextView) findViewById(R.id.tv_login_type);
		tvLoginType.setText("期权交易登录");
		findViewById(R.id.tv_back).setOnClickListener(new CloseEventClickListener(this));
		LinearLayout types = new LinearLayout(this);
		types.setOrientation(LinearLayout.VERTICAL);
		addLoginType(types, "期权交易登录");
		// The stock entry is added only when isHave reads as anything other than 1, including the
		// default 0 when the setting is missing.
		if (config.readInt("HaveStock", "isHave", 0) != 1) {
			addLoginType(types, "股票交易登录");
		}
		loginTypePopup = new PopupWindow(types, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches can dismiss the popup; on older platform versions this also needs a
		// background drawable.
		loginTypePopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		loginTypePopup.setOutsideTouchable(true);
	}

	private void addLoginType(LinearLayout types, String name) {
		// The dimension is truncated to whole pixels and used once vertically and twice
		// horizontally, giving a wider horizontal inset.
		int pad = (int) getResources().getDimension(R.dimen.SPACE_10);
		TextView item = new TextView(this);
		item.setText(name);
		item.setTextSize(16);
		item.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
		item.setPadding(pad * 2, pad, pad * 2, pad);
		// Each item carries its own name, so the shared listener type can tell which login was
		// picked.
		item.setOnClickListener(new BrokerItemClickListener(this, name));
		types.addView(item);
	}

	@Override
	protected void initListener() {
		tvLoginType.setOnClickListener(new DropDownToggleListener(this));
	}

	@Override
	protected void initData() {
		// replace keeps a single login fragment in the frame, and the option login is the first
		// one shown.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new QLLoginQQFragment()).commit();
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	@Override
	public void onBackPressed() {
		// The event is posted before super.onBackPressed, so subscribers get it before the
		// activity finishes.
		EventBus.getDefault().post(new LoginEvent(0));
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a popup that is still showing so its window does not outlive the activity.
		if (loginTypePopup != null) loginTypePopup.dismiss();
		super.onDestroy();
	}
}
