/*
 * Hosts the four exercise pages behind a radio-button tab bar and swaps them inside fl_content. A
 * page is created and added only the first time its tab is checked. After that, tab changes hide
 * the previous page and show the chosen one, so each fragment keeps its state. initData checks
 * rbtn_1 so the first page appears, and the back button finishes the activity.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.fragment.AutoExerciseFragment;
import com.sellalia.fragment.ExerciseAssignedHistoryFragment;
import com.sellalia.fragment.ExerciseCancelFragment;
import com.sellalia.fragment.ExerciseFragment;

/**
 * 行权：行权委托（持仓/被指派）、行权撤单、指派历史、协议行权四页。
 * 从行权提醒进入时 select_item 是预选的持仓。
 */
public class ExerciseActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Indexed by tab position 0..3; an entry stays null until its tab is first checked.
	 */
	private final Fragment[] pages = new Fragment[4];
	private Fragment currentPage;
	private RadioGroup tabGroup;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_exercise);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("行权");
		tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initData() {
		((RadioButton) findViewById(R.id.rbtn_1)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only rbtn_2..rbtn_4 map to 1..3; any other id falls back to 0. For example, rbtn_3 gives
		// 2, which is the assigned-history page.
		int index = checkedId == R.id.rbtn_2 ? 1 : checkedId == R.id.rbtn_3 ? 2 : checkedId == R.id.rbtn_4 ? 3 : 0;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The previous page is hidden first so two pages never overlap in the same container.
		if (currentPage != null) {
			ft.hide(currentPage);
		}
		// The add happens only on first use; later visits show the existing instance rather than
		// adding a duplicate.
		if (pages[index] == null) {
			pages[index] = index == 1 ? new ExerciseCancelFragment() : index == 2 ? new ExerciseAssignedHistoryFragment()
					: index == 3 ? new AutoExerciseFragment() : new ExerciseFragment();
			ft.add(R.id.fl_content, pages[index]);
		} else {
			ft.show(pages[index]);
		}
		// This is recorded before commit so the next tab change knows which page to hide.
		currentPage = pages[index];
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
