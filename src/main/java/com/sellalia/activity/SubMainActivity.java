/*
 * Shows one contract, read as JSON from the "hyinfo" preference each time getHyInfo is called, in
 * a pager whose fifth page depends on the market code. Markets 18 and 19 get an order page,
 * markets 1 and 2 get a subject page, and any other market loses the fifth tab. The radio tabs
 * drive the pager through selectPage. The right drawer's menu toggles watchlist membership:
 * toggleWatchlist edits app.mZxStockInfos and uploads the code list, and handleMessage completes
 * the round trip when the reply arrives.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.os.Message;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.WatchlistRequest;
import com.sellalia.fragment.BaseFragment;
import com.sellalia.fragment.DetailFragment;
import com.sellalia.fragment.DishFragment;
import com.sellalia.fragment.KLineFragment;
import com.sellalia.fragment.MenuRightFragment;
import com.sellalia.fragment.OrderOptionsFragment;
import com.sellalia.fragment.SubjectFragment;
import com.sellalia.fragment.ToggleCallback;
import com.sellalia.fragment.TrendFragment;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.Logger;
import com.sellalia.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of the contract stored as "hyinfo": pages 明细 0, 盘口 1, 分时 2, K线 3 and, for options
 * and stocks, 下单 4, opened on "sub_index"; the right drawer holds MenuRightFragment.
 */
public class SubMainActivity extends BaseActivity {

	public static final String TAG = SubMainActivity.class.getSimpleName();

	DrawerLayout contentLayout;
	RadioGroup tabGroup;
	View searchLayout;
	EditText searchText;
	TextView titleText;
	private View searchButton;
	private TextView noticeView;
	private CustomViewPager viewPager;
	CustomViewPager tabController;
	MenuRightFragment menuFragment;
	private SubMainFragmentAdapter adapter;

	boolean drawerOpen;
	/**
	 * Read by refreshNavigation to decide whether the pager may be swiped.
	 */
	boolean toggleEnabled;
	/**
	 * Set when the stock login screen comes back without a login; see onActivityResult.
	 */
	boolean isGpPrompted;
	/**
	 * Cached watchlist membership, recomputed on every resume and again when the watchlist reply
	 * arrives.
	 */
	boolean favorite;
	RefreshCallback refreshCallback;
	private ToggleCallback tabVisibleListener = new SubMainTabVisibleListener(this);

	/** The page in front, under the names the pages read it by. */
	public int checkId, currentPage, currentTab, currentIndex;
	public boolean isBusy, isLoading, isLocked, isLandscape;
	/**
	 * All four names point to the single SubMainFavorite created in initView.
	 */
	public SubMainFavorite favoriteView, titleBar, watchlistView, zxCallback;

	private int startIndex;

	@Override
	protected void initExtra() {
		// When the extra is absent this defaults to page 2 (分时). initData also maps out-of-range
		// values back to 2.
		startIndex = getIntent().getIntExtra("sub_index", 2);
	}

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_sub_main);
	}

	@Override
	protected void initView() {
		contentLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
		tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
		searchLayout = findViewById(R.id.ll_search);
		searchText = (EditText) findViewById(R.id.et_search);
		titleText = (TextView) findViewById(R.id.tv_title);
		searchButton = findViewById(R.id.iv_search);
		noticeView = (TextView) findViewById(R.id.tv_notice);
		viewPager = (CustomViewPager) findViewById(R.id.vp_content);
		// A second reference to the same pager, not a separate view.
		tabController = viewPager;
		menuFragment = (MenuRightFragment) getSupportFragmentManager().findFragmentById(R.id.fg_menu_right);
		favoriteView = titleBar = watchlistView = zxCallback = new SubMainFavorite(this);

		List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		fragments.add(DetailFragment.newInstance());
		fragments.add(DishFragment.newInstance());
		fragments.add(TrendFragment.newInstance());
		fragments.add(KLineFragment.newInstance());
		// With an option or a stock a fifth fragment is added. For any other market the adapter
		// has four pages and the fifth tab is hidden.
		if (isOption()) {
			fragments.add(new OrderOptionsFragment());
		} else if (isStock()) {
			fragments.add(SubjectFragment.newInstance());
		} else {
			tabGroup.getChildAt(4).setVisibility(View.GONE);
		}
		adapter = new SubMainFragmentAdapter(this, getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		contentLayout.addDrawerListener(new SubMainDrawerListener(this));
		viewPager.addOnPageChangeListener(new SubMainPageChangeListener(this));
		viewPager.setOnLoginListener(new SubMainLoginChecker(this));
		tabGroup.setOnCheckedChangeListener(new SubMainTabCheckListener(this));
		View.OnClickListener toolbarListener = new SubMainToolbarClickListener(this);
		findViewById(R.id.tv_back).setOnClickListener(toolbarListener);
		findViewById(R.id.iv_more).setOnClickListener(toolbarListener);
		titleText.setOnClickListener(toolbarListener);
		searchButton.setOnClickListener(new SubMainSearchClickListener(this));
		View.OnClickListener searchListener = new SubMainSearchActionListener(this);
		findViewById(R.id.tv_search_ok).setOnClickListener(searchListener);
		findViewById(R.id.tv_search_cancel).setOnClickListener(searchListener);
		noticeView.setOnClickListener(new SubMainNoticeClickListener(this));
		if (menuFragment != null) {
			menuFragment.setMenuListener(new SubMainWatchlistToggle(this));
		}
	}

	@Override
	protected void initData() {
		HyInfo info = getHyInfo();
		if (info != null) {
			// With no name only the code is shown; otherwise the name and code are joined by a
			// space.
			titleText.setText(TextUtils.isEmpty(info.name) ? info.code : info.name + " " + info.code);
		}
		// The requested page is clamped to the pager's size, so with four pages a sub_index of 4
		// falls back to 2. The radio button is checked, rather than the pager moved directly, so
		// the group's change listener shows the page.
		int index = startIndex >= 0 && startIndex < adapter.getCount() ? startIndex : 2;
		((RadioButton) tabGroup.getChildAt(index)).setChecked(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login state is read again on every resume, so a login made in another screen takes
		// effect here.
		tabVisibleListener.onToggle(isTradeLoggedIn());
		favorite = inWatchlist();
		if (menuFragment != null) {
			menuFragment.setMenuItems(isOption());
			menuFragment.setFavoriteState(favorite);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A stock login left without logging in is not offered again on the next swipe.
		if (requestCode == 1 && isStock() && !app.isGpLogin) {
			isGpPrompted = true;
		}
	}

	/** Shows page index; a page already in front (after a swipe) is told again that it is visible. */
	void selectPage(int index) {
		// The four mirror fields always hold the same index; checkId is the one this class reads.
		checkId = currentPage = currentTab = currentIndex = index;
		// The pager moves without animation. When it is already on this page (for example after a
		// swipe), no page-change event follows, so the visibility hint is set by hand, and only on
		// a fragment that is already attached.
		if (viewPager.getCurrentItem() != index) {
			viewPager.setCurrentItem(index, false);
		} else if (adapter.getFragment(index).isAdded()) {
			adapter.getFragment(index).setUserVisibleHint(true);
		}
	}

	/** Title or search bar, and whether the pager may be swiped freely (only once logged in to trade this contract). */
	void refreshNavigation() {
		// The search icon is hidden while the search bar is open.
		boolean searching = searchLayout.getVisibility() == View.VISIBLE;
		searchButton.setVisibility(searching ? View.GONE : View.VISIBLE);
		viewPager.setCanScroll(toggleEnabled);
	}

	void showMoreMenu() {
		contentLayout.openDrawer(GravityCompat.END);
	}

	public void closeRightMenu() {
		contentLayout.closeDrawer(GravityCompat.END);
	}

	public void setRefreshCallback(RefreshCallback callback) {
		refreshCallback = callback;
	}

	/** A price tapped in the depth page goes to the order page as its price. */
	public void onDishTitleClick(String title) {
		// With only four pages there is no order page, so the tap is ignored.
		if (adapter.getCount() < 5) {
			return;
		}
		// Only text that parses as a double is stored as app.dishPrice. Non-numeric text is
		// logged, and the order tab is still selected.
		try {
			Double.parseDouble(title);
			app.dishPrice = title;
		} catch (Exception e) {
			Logger.debug(TAG, "not a price: " + title);
		}
		((RadioButton) tabGroup.getChildAt(4)).setChecked(true);
	}

	public HyInfo getHyInfo() {
		String json = app.spUtils.getString("hyinfo");
		// The JSON is parsed again on every call, so isOption, isStock and inWatchlist each
		// re-read the preference. An empty or missing value gives null.
		return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, HyInfo.class);
	}

	boolean isOption() {
		HyInfo info = getHyInfo();
		// Markets 18 and 19 count as options, and markets 1 and 2 as stocks. With no contract the
		// result is neither.
		return info != null && (info.market == 18 || info.market == 19);
	}

	boolean isStock() {
		HyInfo info = getHyInfo();
		return info != null && (info.market == 1 || info.market == 2);
	}

	private boolean isTradeLoggedIn() {
		// Options use app.isTradeLogin and stocks use app.isGpLogin. Any other market is never
		// treated as logged in here.
		return isOption() ? app.isTradeLogin : isStock() && app.isGpLogin;
	}

	private boolean inWatchlist() {
		HyInfo info = getHyInfo();
		if (info != null) {
			// Membership is decided by code alone; the market is not compared.
			for (HyInfo item : app.mZxStockInfos) {
				if (TextUtils.equals(item.code, info.code)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Adds or removes the contract and uploads the whole watchlist; the menu row spins until the reply. */
	void toggleWatchlist(boolean wasFavorite) {
		HyInfo info = getHyInfo();
		if (info == null) {
			return;
		}
		// Only the first entry with the code is removed. Breaking right after remove also stops
		// the for-each loop from continuing over a changed list.
		if (wasFavorite) {
			for (HyInfo item : app.mZxStockInfos) {
				if (TextUtils.equals(item.code, info.code)) {
					app.mZxStockInfos.remove(item);
					break;
				}
			}
		} else {
			// A fresh entry holding only the market, code and name is appended.
			HyInfo added = new HyInfo();
			added.market = info.market;
			added.code = info.code;
			added.name = info.name;
			app.mZxStockInfos.add(added);
		}
		// Paired with setTradeEnabled(false) in handleMessage, which runs when the reply arrives.
		menuFragment.setTradeEnabled(true);
		WatchlistRequest request = new WatchlistRequest();
		// A null or empty code list is sent as an empty string.
		request.codeList = TextUtils.isEmpty(app.getZxCodeList()) ? "" : app.getZxCodeList();
		// Pointing the quote link at this activity's handler is what delivers the reply to
		// handleMessage.
		app.mHqNet.setHandler(handler);
		QuoteSubscriber.updateWatchlist(app.mHqNet, request);
	}

	/** Looks the code up in the watchlist and the T-quote menu and shows that contract. */
	void searchContract(String code) {
		HyInfo found = null;
		// This loop does not break, so when codes are duplicated the last watchlist match wins.
		// The T-menu loop fills found only while it is null, so there the first match wins, and
		// only when the watchlist had none.
		for (HyInfo item : app.mZxStockInfos) {
			if (TextUtils.equals(item.code, code)) {
				found = item;
			}
		}
		for (MenuItem item : app.mTMenu.items) {
			if (found == null && TextUtils.equals(item.code, code)) {
				found = new HyInfo();
				found.code = item.code;
				found.name = item.name;
				found.market = item.market;
			}
		}
		if (found == null) {
			showToast("未找到该合约");
			return;
		}
		// The chosen contract replaces "hyinfo", and a new instance of this activity opens on the
		// same page index while this one finishes.
		app.spUtils.putString("hyinfo", new Gson().toJson(found));
		Intent intent = new Intent(this, SubMainActivity.class);
		intent.putExtra("sub_index", checkId);
		startActivity(intent);
		finish();
	}

	/** A touch outside the chart in front hides its crosshair and info panel, as in the landscape view. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is inspected, and only once the adapter exists and checkId is a valid
		// page.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && adapter != null && checkId >= 0 && checkId < adapter.getCount()) {
			BaseFragment page = adapter.getFragment(checkId);
			// A touch outside the chart's rectangle resets that chart. The event is dispatched
			// normally in every case.
			if (page instanceof TrendFragment && page.getView() != null
					&& !((TrendFragment) page).getVisibleRect().contains((int) ev.getX(), (int) ev.getY())) {
				((TrendFragment) page).resetTrend();
			} else if (page instanceof KLineFragment && page.getView() != null
					&& !((KLineFragment) page).getVisibleRect().contains((int) ev.getX(), (int) ev.getY())) {
				((KLineFragment) page).resetKLine();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** The watchlist reply; anything else (pushes while this activity holds the link) goes to the page in front. */
	@Override
	protected void handleMessage(Message msg) {
		// A message with what 100 and arg1 53 is handled here. Membership is recomputed from the
		// edited list, the menu row is stopped, the state is pushed through favoriteView, and the
		// list is saved as JSON under "zx_data".
		if (msg.what == 100 && msg.arg1 == 53) {
			favorite = inWatchlist();
			menuFragment.setTradeEnabled(false);
			favoriteView.setFavorite(favorite);
			app.spUtils.putString("zx_data", new Gson().toJson(app.mZxStockInfos));
			return;
		}
		// Any other message reaches the page at checkId only if that fragment is attached.
		BaseFragment page = adapter.getFragment(checkId);
		if (page.isAdded()) {
			page.handleMessage(msg);
		}
	}
}
