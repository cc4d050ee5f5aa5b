/*
 * Lets the user pick the contract filter's choices, pre-filled from intent extras. initView builds
 * one radio button per option text, giving each button its option index as its id, so the checked
 * id is the option itself. The market and underlying pop-ups report picks through listener classes
 * that work on the package-visible filteredItems, selectedItem and text views. confirm returns the
 * underlying's index in the full menu plus the four checked ids.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.MenuItem;
import com.sellalia.utils.PriceFormatUtils;
import com.sellalia.view.PopupWindowHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The choices of the contract filter: market (全部/上海/深圳) and underlying from pop-up lists, then
 * month, call or put, level and price. 确定 returns them to HybjActivity.
 */
public class HybjFilterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Starts as the whole menu; the market pick can narrow it.
	 */
	List<MenuItem> filteredItems = new ArrayList<>();
	TextView marketView;
	TextView stockView;
	MenuItem selectedItem;
	private final RadioGroup[] groups = new RadioGroup[4];
	/**
	 * Holds the incoming month, call_put, level and price choices, in the same order as groups.
	 */
	private final int[] options = new int[4];
	private int menuIndex;

	@Override
	protected void initExtra() {
		Intent intent = getIntent();
		menuIndex = intent.getIntExtra("menu_index", 0);
		options[0] = intent.getIntExtra("month", 0);
		options[1] = intent.getIntExtra("call_put", 0);
		options[2] = intent.getIntExtra("level", 0);
		options[3] = intent.getIntExtra("price_type", 0);
	}

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_hybj_filter);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("筛选条件");
		marketView = (TextView) findViewById(R.id.tv_market);
		stockView = (TextView) findViewById(R.id.tv_stock);
		groups[0] = (RadioGroup) findViewById(R.id.rg_month);
		groups[1] = (RadioGroup) findViewById(R.id.rg_type);
		groups[2] = (RadioGroup) findViewById(R.id.rg_level);
		groups[3] = (RadioGroup) findViewById(R.id.rg_price);
		for (int g = 0; g < groups.length; g++) {
			// Buttons are added until the text function returns an empty string. Each button's id
			// is its index i, so check and getCheckedRadioButtonId work directly with option
			// indices.
			for (int i = 0; ; i++) {
				String text = g == 0 ? PriceFormatUtils.getFirstOptionText(i) : g == 1 ? PriceFormatUtils.getSecondOptionText(i)
						: g == 2 ? PriceFormatUtils.getThirdOptionText(i) : PriceFormatUtils.getFourthOptionText(i);
				if (text.isEmpty()) {
					break;
				}
				RadioButton button = new RadioButton(this);
				button.setId(i);
				button.setText(text);
				button.setGravity(Gravity.CENTER);
				groups[g].addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			groups[g].check(options[g]);
		}
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.rl_market).setOnClickListener(this);
		findViewById(R.id.rl_stock).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		filteredItems.addAll(app.mTMenu.items);
		marketView.setText("全部");
		// An out-of-range index leaves no underlying selected, so confirm will ask for one.
		if (menuIndex < filteredItems.size()) {
			selectedItem = filteredItems.get(menuIndex);
			stockView.setText(selectedItem.name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.rl_market: {
				PopupWindowHelper popup = PopupWindowHelper.create(this, Arrays.asList("全部", "上海", "深圳"));
				// The pop-up marks the market currently shown.
				popup.setSelectedName(marketView.getText().toString());
				popup.setOnMarketListener(new HybjMarketFilterListener(this));
				popup.show(marketView);
				break;
			}
			case R.id.rl_stock: {
				// With no underlyings after filtering, a toast is shown instead of an empty
				// pop-up.
				if (filteredItems.isEmpty()) {
					showToast("暂无标的");
					break;
				}
				PopupWindowHelper popup = PopupWindowHelper.create(this, filteredItems);
				popup.setSelectedName(selectedItem == null ? null : selectedItem.name);
				popup.setOnPickListener(new HybjStockFilterListener(this));
				popup.show(stockView);
				break;
			}
			case R.id.btn_ok:
				confirm();
				break;
		}
	}

	private void confirm() {
		// The index is taken in app.mTMenu.items, not filteredItems, because HybjActivity indexes
		// the full menu. It is -1 when nothing is selected or the item is not in the menu.
		int index = selectedItem == null ? -1 : app.mTMenu.items.indexOf(selectedItem);
		if (index < 0) {
			showToast("请选择标的");
			return;
		}
		Intent data = new Intent();
		data.putExtra("menu_index", index);
		// Because each button's id is its option index, the checked id is returned as the choice
		// itself.
		data.putExtra("month", groups[0].getCheckedRadioButtonId());
		data.putExtra("call_put", groups[1].getCheckedRadioButtonId());
		data.putExtra("level", groups[2].getCheckedRadioButtonId());
		data.putExtra("price_type", groups[3].getCheckedRadioButtonId());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The pop-up helper is released before the activity is torn down.
		PopupWindowHelper.release();
		super.onDestroy();
	}
}
