/*
 * Lets the user pick a bank from a list. initExtra takes the bank list from the Bank_Lst extra and
 * otherwise keeps an empty list. initData maps each BankInfo to its bankName in the same order, so
 * a row position is also the index into banks that BankNameItemClickListener receives.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.BankInfo;

import java.util.ArrayList;

/**
 * 选择银行：列出 Bank_Lst 中的银行，点选后以 Bank_Name 返回
 */
public class BankNameActivity extends BaseActivity implements View.OnClickListener {

	Intent resultIntent;
	private ArrayList<BankInfo> banks = new ArrayList<BankInfo>();
	private ListView listView;

	@Override
	@SuppressWarnings("unchecked")
	protected void initExtra() {
		Bundle bundle = getIntent().getExtras();
		// The instanceof test also covers missing extras or a missing key, which leave the list
		// empty and the screen blank.
		if (bundle != null && bundle.getSerializable("Bank_Lst") instanceof ArrayList) {
			banks = (ArrayList<BankInfo>) bundle.getSerializable("Bank_Lst");
		}
	}

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_bank_name);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("选择银行");
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		listView.setOnItemClickListener(new BankNameItemClickListener(this, banks));
	}

	@Override
	protected void initData() {
		// Names are copied in list order so that adapter positions line up with banks.
		ArrayList<String> names = new ArrayList<String>();
		for (BankInfo bank : banks) {
			names.add(bank.bankName);
		}
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.ql_item_bank_name, R.id.tv_name, names));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
