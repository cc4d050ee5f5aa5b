/*
 * Builds the column list from the saved selection, followed by every other positive id from the
 * config section, and tracks the shown columns in chosen. A tap toggles a column's membership in
 * chosen, and a drop reorders fieldList through FiledManageDragListener. onPause writes the chosen
 * ids in fieldList order as JSON under prefKey(). prefKey, configSection, titleText and
 * savedFields are protected hooks, so a subclass can point the same screen at another field set.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.utils.SPUtils;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.dslv.DragSortController;
import com.sellalia.view.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * T型报价字段: every column the T-quote can show (config [txbj_filed] ids), the shown ones first in
 * their order. A tap shows or hides a column, a drag moves it; the shown columns are saved in
 * order when the screen is left.
 */
public class TxbjFiledManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * The display order of all columns, which is also the order in which chosen ids are saved.
	 */
	List<Integer> fieldList = new ArrayList<>();
	/**
	 * The ids currently shown. Being a set, it holds no order; order lives only in fieldList.
	 */
	final Set<Integer> chosen = new HashSet<>();
	FiledManageAdapter adapter;
	private DragSortListView listView;

	protected String prefKey() {
		return SPUtils.TXBJ_FIELDS;
	}

	protected String configSection() {
		return "txbj_filed";
	}

	protected String titleText() {
		return "T型报价字段";
	}

	protected List<Integer> savedFields() {
		return app.spUtils.getTxbjFields();
	}

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_filed_manage);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText(titleText());
		listView = (DragSortListView) findViewById(R.id.dslv);
		DragSortController controller = new DragSortController(listView);
		controller.setDragHandleId(R.id.iv_handle);
		listView.setFloatViewManager(controller);
		listView.setOnTouchListener(controller);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(new FiledManageCloseListener(this));
		listView.setDropListener(new FiledManageDragListener(this));
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		List<Integer> saved = savedFields();
		chosen.addAll(saved);
		fieldList.addAll(saved);
		String ids = app.getMIniFile().getString(configSection(), "ids", "");
		for (String id : ids.split(",")) {
			// Each comma-split piece is passed to StringUtils.getIntField with 1 and ','. A result
			// is appended only if it is above zero and not already listed, so saved ids and
			// duplicates are not added twice.
			int field = StringUtils.getIntField(id, 1, ',');
			if (field > 0 && !fieldList.contains(field)) {
				fieldList.add(field);
			}
		}
		adapter = new FiledManageAdapter(this, fieldList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Integer field = fieldList.get(position);
		// remove returns false when the field was hidden, so it is then added. If removing would
		// leave the set empty, the field is put back and a toast is shown, so at least one column
		// always stays chosen.
		if (!chosen.remove(field)) {
			chosen.add(field);
		} else if (chosen.isEmpty()) {
			chosen.add(field);
			showToast("至少保留一个字段");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause. fieldList is filtered by chosen, so the stored order follows the
		// dragged order.
		List<Integer> shown = new ArrayList<>();
		for (Integer field : fieldList) {
			if (chosen.contains(field)) {
				shown.add(field);
			}
		}
		app.spUtils.putString(prefKey(), new Gson().toJson(shown));
	}
}
