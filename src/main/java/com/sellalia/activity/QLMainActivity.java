/*
 * Builds the app's main screen: a bottom bar of radio buttons made from the "main" config section,
 * where each button's id indexes a list of five fragments that are shown and hidden in one content
 * frame. Picking the trade tab first checks the shared login flags in appState, and opens the
 * login screen instead of switching when no login exists. Login outcomes come back through
 * onActivityResult, handler messages and LoginEvent posts, and each of these ends in
 * onCheckedChanged or selectTab. The shown index is saved with instance state and restored as the
 * starting tab.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.anxin.qqb.R;
import com.sellalia.app.QLDataLoad;
import com.sellalia.fragment.BaseFragment;
import com.sellalia.fragment.MoreFragment;
import com.sellalia.fragment.PolicySelectFragment;
import com.sellalia.fragment.QQBDFragment;
import com.sellalia.fragment.SettingFragment;
import com.sellalia.fragment.SyFragment;
import com.sellalia.fragment.TradeFragment;
import com.sellalia.fragment.ZxFragment;
import com.sellalia.login.LoginEvent;
import com.sellalia.login.QLLoginForAllActivity;
import com.sellalia.utils.DrawableUtils;
import com.sellalia.utils.IconUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QLMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	private static final String TAG = QLMainActivity.class.getSimpleName();
	private RadioGroup bottomBarGroup;
	/**
	 * Number of bar entries read from config; it bounds the button-building loop.
	 */
	private int menuCount = 0;
	/**
	 * Time of the last back press in milliseconds, used by the two-press exit in onBackPressed.
	 */
	private long lastBackPressTime = 0L;
	/**
	 * Positions must line up with the radio button ids, because onCheckedChanged uses checkedId
	 * directly as an index here.
	 */
	public List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
	/**
	 * -1 means no fragment has been shown yet, so the first switch has nothing to hide.
	 */
	private int currentIndex = -1;
	/**
	 * Tab to check at startup; it is 0 unless saved state supplies another.
	 */
	private int initialPosition = 0;
	private TradeFragment tradeFragment = null;
	/**
	 * Stays -1 when no menu entry is titled 交易, so no checked id matches it and the trade branch
	 * never runs.
	 */
	private int tradeTabId = -1;

	@Override
	public void initLayout(Bundle savedInstanceState) {
		// "position" is the value onSaveInstanceState wrote from currentIndex.
		if (savedInstanceState != null) {
			initialPosition = savedInstanceState.getInt("position");
			Logger.i(TAG, "savedInstanceState index:" + initialPosition);
		}
		// In SDK mode, a missing quote connection or an empty T menu triggers a reload, and the
		// list is cleared first so the loader starts from empty.
		if (appState.getIsOpenSdk()) {
			if (appState.mHqNet == null || appState.mTMenu.menuList.size() == 0) {
				Logger.d(TAG, "认证请求T型菜单" + appState.mHqNet + "tmenu:" + appState.mTMenu);
				appState.mTMenu.menuList.clear();
				QLDataLoad.getInstance(this).init();
			}
		}
		setContentView(R.layout.ql_activity_main);
	}

	@Override
	public void initView() {
		Logger.d(TAG, "----initView----");
		bottomBarGroup = (RadioGroup) findViewById(R.id.rl_btm);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.d(TAG, "----onConfigurationChanged----");
	}

	@Override
	public void initData() {
		Logger.d(TAG, "----initData----");
		ColorStateList colors = getBaseContext().getResources().getColorStateList(R.color.btmbar_text_selector);
		RadioButton radioButton;
		menuCount = config.readInt("main", "num", 0);
		for (int i = 0; i < menuCount; i++) {

			// Keys are one-based: menu1 up to menuN.
			String strCfg = "menu" + (i + 1);
			String menuName = config.readString("main", strCfg, "");
			// Empty entries get no button, but ids still follow the loop index i, not the count of
			// buttons added.
			if (menuName.length() > 0) {
				// Each entry is "title,value": for example "Quotes,3" gives the title Quotes and
				// the icon IconUtils.icons[3].
				String title = StringUtils.getField(menuName, 1, ',');
				int value = StringUtils.getFieldInt(menuName, 2, ',');
				if (title.equals("交易"))
					tradeTabId = value;
				radioButton = new RadioButton(this);
				// The id equals i, so the checked id doubles as the fragment index.
				radioButton.setId(i);
				// A transparent button drawable hides the radio circle, leaving only the icon set
				// above the text.
				radioButton.setButtonDrawable(android.R.color.transparent);
				DrawableUtils.setDrawables(context, radioButton, 0, IconUtils.icons[value], 0, 0);
				radioButton.setCompoundDrawablePadding(10);
				radioButton.setGravity(Gravity.CENTER);
				radioButton.setText(title);
				radioButton.setTextColor(colors);
				radioButton.setBackgroundResource(R.color.btmbar_bg_selector);
				radioButton.setPadding(0, 10, 0, 10);
				// Weight 1.0 with wrap width splits the bar width evenly between buttons.
				bottomBarGroup.addView(radioButton, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			}
		}
		// Fragments must exist before selectTab, because checking a button can reach
		// onCheckedChanged, which indexes fragmentList.
		initFragments();
		selectTab(initialPosition);
		// The notice is shown once and then cleared, so a later initData does not repeat it.
		if (!TextUtils.isEmpty(appState.notificationMsg)) {
			showMessageDialog("重要通告", appState.notificationMsg, true);
			appState.notificationMsg = "";
		}
	}

	@Override
	public void initListener() {

		bottomBarGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void initExtra() {
	}

	@Override
	public void handleMessage(Message msg) {
		// -19 is posted after an OK result and retries the trade tab; -18 follows a cancel and
		// re-checks the shown tab so the bar matches the visible fragment.
		switch (msg.what) {
		case -19:
			onCheckedChanged(bottomBarGroup, tradeTabId);
			break;
		case -18:
			selectTab(currentIndex);
			break;
		default:
			break;
		}
	}

	/**
	 * Works by child position, not by id; an out-of-range position or a null bar changes nothing,
	 * and checking a new button reaches onCheckedChanged through the group listener.
	 */
	public void selectTab(int position) {
		if (bottomBarGroup != null) {
			View view = bottomBarGroup.getChildAt(position);
			if (view instanceof RadioButton) {
				RadioButton button = (RadioButton) view;
				button.setChecked(true);
			}
		}
	}

	private void initFragments() {

		SyFragment sy = new SyFragment();
		ZxFragment zx = new ZxFragment().newInstance(false);
		QQBDFragment qqbd = new QQBDFragment();
		PolicySelectFragment policy = new PolicySelectFragment();
		MoreFragment more = new MoreFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isshowback", false);
		SettingFragment setting = SettingFragment.newInstance(bundle);
		int lastSelectFirm = config.readInt("login", "qsdm", 0);

		// Firm code 61 gets zx, qqbd, trade, policy and more; any other value gets sy, zx, qqbd,
		// trade and setting. Both lists hold five entries, with the trade fragment at position 2
		// or 3.
		if (lastSelectFirm == 61) {
			fragmentList.add(zx);
			fragmentList.add(qqbd);
			tradeFragment = new TradeFragment();
			fragmentList.add(tradeFragment);
			fragmentList.add(policy);
			fragmentList.add(more);
		} else {
			fragmentList.add(sy);
			fragmentList.add(zx);
			fragmentList.add(qqbd);
			tradeFragment = new TradeFragment();
			fragmentList.add(tradeFragment);
			fragmentList.add(setting);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Logger.d(TAG, "onCheckedChanged--->checkedId:" + checkedId + ",交易入口tradeId====>" + tradeTabId);
		// LoginWay is derived here: 0 when neither login flag is set, 2 whenever isGpLogin is set
		// (even with both), otherwise 1; the trade fragment's sub-tab follows it.
		if (checkedId == tradeTabId) {
			Logger.d(TAG, "LoginWay:" + appState.LoginWay);
			if (!appState.isTradeLogin && !appState.isGpLogin) {
				appState.LoginWay = 0;
			} else if (appState.isGpLogin) {
				appState.LoginWay = 2;
				tradeFragment.currentTab = 1;
			} else {
				appState.LoginWay = 1;
				tradeFragment.currentTab = 0;
			}
		}
		// Without a login the trade tab opens the login screen, and currentIndex and the shown
		// fragment stay as they were.
		if (checkedId == tradeTabId && appState.LoginWay == 0) {
			Intent intent = new Intent(this, QLLoginForAllActivity.class);
			startActivity(intent);
		} else if (currentIndex != checkedId) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (currentIndex != -1) {
				ft.hide(fragmentList.get(currentIndex));

			}

			// A fragment is added on its first show and afterwards only hidden or shown, so it
			// keeps its state between switches.
			if (!fragmentList.get(checkedId).isAdded()) {
				ft.add(R.id.fl_content, fragmentList.get(checkedId));

			}
			ft.show(fragmentList.get(checkedId)).commit();
			currentIndex = checkedId;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.i(TAG, "onActivityResult");
		// Result codes become handler messages, so the tab change runs later on the main loop.
		if (resultCode == RESULT_OK) {
			handler.sendEmptyMessage(-19);
		} else if (resultCode == RESULT_CANCELED) {
			handler.sendEmptyMessage(-18);
		}
		// Any exception from forwarding is ignored, including the index -1 case when no fragment
		// has been shown.
		try {
			fragmentList.get(currentIndex).onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// SDK mode closes at once. Otherwise the first press shows a toast, and a second press
		// within 2000 ms exits: a press at 0 then at 1500 exits, while 0 then 2500 shows the toast
		// again and restarts the window.
		if (appState.getIsOpenSdk()) {
			finish();
		} else {
			if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
				showToast("再按一次退出程序");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("position", currentIndex);
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Each timeout flag is cleared so this runs once; the screen switches to fragment 0 and
		// then checks the matching button so the bar agrees.
		if (appState.IsQQTimeOut || appState.IsGPTimeOut) {
			if (appState.IsQQTimeOut) {
				appState.IsQQTimeOut = false;
			}
			if (appState.IsGPTimeOut) {
				appState.IsGPTimeOut = false;
			}
			onCheckedChanged(bottomBarGroup, 0);
			selectTab(currentIndex);
		}
	};

	/**
	 * Runs on the main thread. Type 0 re-checks the current tab, and types 1 and 2 set LoginWay
	 * and open the trade tab, where onCheckedChanged then derives LoginWay again from the login
	 * flags.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LoginEvent event){
		switch (event.getType()){
			case 0:
				selectTab(currentIndex);
				break;
			case 1:
				appState.LoginWay = 1;
				onCheckedChanged(bottomBarGroup, tradeTabId);
				break;
			case 2:
				appState.LoginWay = 2;
				onCheckedChanged(bottomBarGroup, tradeTabId);
				break;
			default:
				break;

		}
		com.sellalia.utils.Logger.d(com.sellalia.activity.QLMainActivity.TAG,"LoginWay:" + appState.LoginWay);
	}

}
