/*
 * Lets the user set up or remove exercise settings for an option contract. initViews builds the
 * two tab buttons and pages, and initData loads three option lists from the trade config file and
 * picks the first entry of each. A page then supplies the chosen row through onSettingSelected or
 * onPositionSelected. confirmSetting checks the input and opens OrderConfirmDialog with a summary,
 * and submitExercise turns the current row and selector positions into an ExerciseSettingRequest
 * for the shared trade connection. A success reply for function 231 shows the reply text and
 * reloads the settings page.
 */
package com.sellalia.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.ExerciseSettingRequest;
import com.sellalia.bean.OrderItem;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.OrderConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议行权：选中设置或持仓后，按设置方式(szfs)、控制开关(kzkg)、策略类型(cllx)和策略值提交设置（146/231），
 * 下方两页为已有设置（232）和持仓（218）。
 */
public class AutoExerciseFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = AutoExerciseFragment.class.getSimpleName();

	/**
	 * Positions (not keys) of the option last chosen in each section; submitExercise passes them
	 * to valueAt. They are package-private, so the helper listener classes in this package can
	 * reach them.
	 */
	int selectedModeIndex, selectedActionIndex, selectedTypeIndex;
	/**
	 * Options per config section, keyed 0..num-1 in file order: szfs fills modeItems, kzkg fills
	 * actionItems and cllx fills typeItems.
	 */
	SparseArray<AutoExerciseItem> modeItems = new SparseArray<AutoExerciseItem>();
	SparseArray<AutoExerciseItem> actionItems = new SparseArray<AutoExerciseItem>();
	SparseArray<AutoExerciseItem> typeItems = new SparseArray<AutoExerciseItem>();
	TextView modeText, actionText, typeText;
	/**
	 * Each tap on a selector replaces the matching field with the popup it has just shown.
	 */
	PopupWindow modePopup, actionPopup, typePopup;
	View hintView, percentView;
	ImageView cursorView;
	List<BaseFragment> fragments;
	int cursorWidth;
	/**
	 * Space in dp taken off the tab width before centering the cursor; see the cursorWidth example
	 * in initViews.
	 */
	int paddingDp = 60;
	int currentTab = -1;

	private TextView contractText;
	private EditText valueEdit;
	private RadioGroup tabGroup;
	/**
	 * Row picked on either page; it stays null until then, and both confirmSetting and
	 * submitExercise stop while it is null.
	 */
	private OrderItem selectedItem;
	/**
	 * The index of each title doubles as its RadioButton id, and fragments is built in the same
	 * order.
	 */
	private final String[] tabTitles = new String[]{"协议设置", "持仓"};

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ql_fragment_auto_exercise, container, false);
	}

	@Override
	public void initViews() {
		contractText = (TextView) rootView.findViewById(R.id.tv_contract);
		modeText = (TextView) rootView.findViewById(R.id.tv_mode);
		actionText = (TextView) rootView.findViewById(R.id.tv_action);
		typeText = (TextView) rootView.findViewById(R.id.tv_type);
		hintView = rootView.findViewById(R.id.ll_hint);
		percentView = rootView.findViewById(R.id.tv_percent);
		valueEdit = (EditText) rootView.findViewById(R.id.et_value);
		cursorView = (ImageView) rootView.findViewById(R.id.cursor);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.rl_tab);
		modeText.setOnClickListener(this);
		actionText.setOnClickListener(this);
		typeText.setOnClickListener(this);
		rootView.findViewById(R.id.btn_ok).setOnClickListener(this);

		// Selector color list from the skin manager, so the tab text color follows the checked
		// state.
		ColorStateList colors = cn.feng.skin.manager.loader.SkinManager.getInstance().convertToColorStateList(R.color.text_main_red_selector);
		for (int i = 0; i < tabTitles.length; i++) {
			RadioButton radioButton = new RadioButton(context);
			// Ids 0 and 1 instead of resource ids; AutoExerciseTabCheckListener receives this
			// value as the checked id.
			radioButton.setId(i);
			// A transparent button drawable hides the radio circle, so each button shows as a
			// plain text tab.
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setText(tabTitles[i]);
			radioButton.setTextColor(colors);
			radioButton.setTextSize(18);
			// Each tab gets an equal share of the screen width; for example 1080 px / 2 = 540 px.
			tabGroup.addView(radioButton, screenWidth / tabTitles.length, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Both pages receive this fragment; handleTradeResponse casts index 0 to the settings
		// page, so this order must match tabTitles.
		fragments = new ArrayList<BaseFragment>();
		fragments.add(AutoExerciseModifyFragment.newInstance(this));
		fragments.add(AutoExercisePositionFragment.newInstance(this));

		// x offset that centers the cursor image in the first tab: (tab width minus padding) / 2.
		// For example, on a 1080 px screen at density 3: (540 - 180) / 2.0 = 180 px.
		cursorWidth = (int) ((screenWidth / tabTitles.length - DensityUtils.dip2px(context, paddingDp)) / 2.0f);
		Matrix matrix = new Matrix();
		// Moves the cursor drawable right by cursorWidth inside its ImageView, so it starts under
		// tab 0.
		matrix.postTranslate(cursorWidth, 0);
		cursorView.setImageMatrix(matrix);
		// Registered before initData runs, so the setChecked call at the end of initData already
		// reaches this listener.
		tabGroup.setOnCheckedChangeListener(new AutoExerciseTabCheckListener(this));
	}

	@Override
	public void initData() {
		// All three sections must be loaded before the default choices below read from them.
		loadItems("szfs", modeItems);
		loadItems("kzkg", actionItems);
		loadItems("cllx", typeItems);
		// Runs the same listener a tap on option 0 would use, so each selector starts on its first
		// entry; an empty section is skipped, since it has no option 0.
		if (modeItems.size() > 0) new AutoExerciseOptionClickListener(this, 0, "szfs").onClick(modeText);
		if (actionItems.size() > 0) new AutoExerciseOptionClickListener(this, 0, "kzkg").onClick(actionText);
		if (typeItems.size() > 0) new AutoExerciseOptionClickListener(this, 0, "cllx").onClick(typeText);
		((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
	}

	/** 选项段：num 项，wayN = "名称,代码" */
	private void loadItems(String section, SparseArray<AutoExerciseItem> items) {
		// Fetches tradeCfg from the app on every call; the field is inherited, so this also
		// replaces it for other code in the base class.
		tradeCfg = app.getTradMIniFile();
		// A missing num key reads as 0, which leaves the array empty.
		int num = tradeCfg.readInt(section, "num", 0);
		for (int i = 0; i < num; i++) {
			// Config keys are 1-based (way1..wayN) while array keys are 0-based; a missing key
			// reads as an empty string.
			String value = tradeCfg.readString(section, "way" + (i + 1), "");
			AutoExerciseItem item = new AutoExerciseItem(this);
			// Comma-separated fields: for example, the value "A,2" gives the text A and the code
			// 2.
			item.text = StringUtils.getField(value, 1, ',');
			item.code = StringUtils.getIntField(value, 2, ',');
			// Keys run 0..num-1 with no gaps, so valueAt(i) and get(i) pick the same item, which
			// the index fields depend on.
			items.put(i, item);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each selector tap builds and shows a new popup from its option list and stores it in the
		// matching field.
		if (id == R.id.tv_mode) {
			modePopup = showOptions(v, modeItems, "szfs");
		} else if (id == R.id.tv_action) {
			actionPopup = showOptions(v, actionItems, "kzkg");
		} else if (id == R.id.tv_type) {
			typePopup = showOptions(v, typeItems, "cllx");
		} else if (id == R.id.btn_ok) {
			confirmSetting();
		}
	}

	private PopupWindow showOptions(View anchor, SparseArray<AutoExerciseItem> items, String type) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.WHITE);
		int padding = (int) DensityUtils.dip2px(context, 10);
		for (int i = 0; i < items.size(); i++) {
			TextView option = new TextView(context);
			option.setText(items.valueAt(i).text);
			option.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
			option.setPadding(padding, padding, padding, padding);
			// Each option's listener gets its position i and the section key, the same pair
			// initData uses for the default choice.
			option.setOnClickListener(new AutoExerciseOptionClickListener(this, i, type));
			list.addView(option);
		}
		// The popup is as wide as the tapped text view; focusable is true, so it takes touches and
		// the back key.
		PopupWindow popup = new PopupWindow(list, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Setting a background lets outside touches and back dismiss the popup on older platform
		// versions.
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor);
		return popup;
	}

	/**
	 * Delete mode is decided by the shown action text containing 删除 (delete) or 取消 (cancel), so it
	 * depends on the option names in the config file, not on their codes.
	 */
	private boolean isDeleting() {
		String text = actionText.getText().toString();
		return text.contains("删除") || text.contains("取消");
	}

	private void confirmSetting() {
		if (selectedItem == null) {
			showToast("请选择合约");
			return;
		}
		String value = valueEdit.getText().toString().trim();
		// A strategy value is required only when not deleting; a delete may go ahead with an empty
		// value.
		if (!isDeleting() && TextUtils.isEmpty(value)) {
			showToast("请输入策略值");
			return;
		}
		// A null contract code becomes an empty string, which is shown as 全部 (all) and sent as
		// empty.
		String code = selectedItem.contractCode == null ? "" : selectedItem.contractCode;
		ArrayList<String> content = new ArrayList<String>();
		// Reads the fund account from the shared account info, which must already be set at this
		// point.
		content.add("资金账号：" + app.qqAccountInfo.account.fundAccount);
		content.add("股东账号：" + holderAccount());
		// Market 1 is labelled Shanghai options; any other value is labelled Shenzhen options.
		content.add("市场类别：" + (selectedItem.market == 1 ? "上海期权" : "深圳期权"));
		content.add("设置方式：" + modeText.getText());
		content.add("合约代码：" + (TextUtils.isEmpty(code) ? "全部" : code + "(" + selectedItem.contractName + ")"));
		// Strategy lines are left out for deletes, matching the relaxed value check above.
		if (!isDeleting()) {
			content.add("策略类别：" + typeText.getText());
			content.add("策略值：" + value);
		}
		content.add("操作类别：" + actionText.getText());
		Bundle data = new Bundle();
		data.putString("order_name", "协议行权");
		data.putStringArrayList("order_content", content);
		OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(data);
		// The confirm listener receives code and value as they are at this moment.
		dialog.setOnConfirmListener(new AutoExerciseActionListener(this, code, value));
		dialog.show(getFragmentManager(), "orderConfirmDialog");
	}

	/**
	 * Uses the row's own shareholder account, and falls back to the account info's account for the
	 * row's market when that is null or empty.
	 */
	private String holderAccount() {
		return TextUtils.isEmpty(selectedItem.shareholderAccount)
				? app.qqAccountInfo.getShareholderAccount(selectedItem.market) : selectedItem.shareholderAccount;
	}

	/** 发送协议行权设置（146/231） */
	void submitExercise(String contractCode, String strategyValue) {
		// Guards against a call that arrives while no row is selected.
		if (selectedItem == null) return;
		ExerciseSettingRequest request = new ExerciseSettingRequest();
		request.fundAccount = app.qqAccountInfo.account.fundAccount;
		request.tradePassword = app.qqAccountInfo.account.tradePassword;
		request.shareholderAccount = holderAccount();
		request.market = selectedItem.market;
		request.contractCode = contractCode;
		request.contractType = selectedItem.contractType;
		request.strategyValue = strategyValue;
		// Turns the chosen positions into config codes; for an empty section the fallbacks are 0
		// for the setting way, 1 for the operation and 0 for the strategy.
		request.settingWay = modeItems.size() > 0 ? modeItems.valueAt(selectedModeIndex).code : 0;
		request.operationType = actionItems.size() > 0 ? actionItems.valueAt(selectedActionIndex).code : 1;
		// On a delete, a non-zero strategy code stored on the row wins over the selector; for
		// example, a row with code 3 sends 3 even if the selected type has code 1.
		request.strategyCode = isDeleting() && selectedItem.strategyCode != 0 ? selectedItem.strategyCode
				: typeItems.size() > 0 ? typeItems.valueAt(selectedTypeIndex).code : 0;
		Logger.info(TAG, "协议行权设置 合约:" + contractCode + " 市场:" + request.market + " 操作:" + request.operationType
				+ " 策略:" + request.strategyCode + " 值:" + strategyValue);
		showLoading("请求数据,请稍后...");
		// The handler is set before the send, so that even an early reply goes to tradeCallback.
		app.mTradeqqNet.setHandler(tradeCallback);
		app.mTradeqqNet.sendExerciseSetting(request);
	}

	/** 选中一条已有设置 */
	public void onSettingSelected(OrderItem item) {
		selectedItem = item;
		// An empty code means the setting covers all contracts and is shown as 全部; otherwise the
		// label is code(name).
		contractText.setText(TextUtils.isEmpty(item.contractCode) ? "全部" : item.contractCode + "(" + item.contractName + ")");
		// Selects the strategy type whose code matches the row, through the same listener as a
		// tap; with no match the previous choice stays, and if several codes match, the last one
		// wins.
		for (int i = 0; i < typeItems.size(); i++) {
			if (typeItems.valueAt(i).code == item.strategyCode) {
				new AutoExerciseOptionClickListener(this, i, "cllx").onClick(typeText);
			}
		}
		// Fills the value box with the stored strategy value; a null value leaves it empty.
		valueEdit.setText(item.strategyValue);
	}

	/**
	 * Same effect as onSettingSelected.
	 */
	public void setModifyItem(OrderItem item) {
		onSettingSelected(item);
	}

	/** 选中一条持仓 */
	public void onPositionSelected(OrderItem item) {
		// Only the row and the label change; the selectors and the value box keep what they show.
		selectedItem = item;
		// The label is name(code), the reverse order of the label in onSettingSelected.
		contractText.setText(item.contractName + "(" + item.contractCode + ")");
	}

	/**
	 * Same effect as onPositionSelected.
	 */
	public void setPositionItem(OrderItem item) {
		onPositionSelected(item);
	}

	/** 设置结果：提示应答文字，并刷新设置列表 */
	public void handleTradeResponse(TradeResponse response) {
		// Rewinds to the first record, then shows its field 19 in a toast.
		response.moveToFirst();
		showToast(response.getString(19));
		// The cast depends on index 0 being the settings page built in initViews; the refresh runs
		// only while that page is attached.
		AutoExerciseModifyFragment modifyFragment = (AutoExerciseModifyFragment) fragments.get(0);
		if (modifyFragment.isAdded()) {
			modifyFragment.queryExerciseList();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Acts only on what 100, which NetEvent's notes call success, for function 231 with a
		// TradeResponse payload; error replies and other functions are ignored here.
		if (msg.what == 100 && msg.arg1 == 231 && msg.obj instanceof TradeResponse) {
			handleTradeResponse((TradeResponse) msg.obj);
		}
	}
}
