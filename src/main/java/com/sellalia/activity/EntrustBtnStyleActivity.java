/*
 * Lets the user choose between two order-button styles with a radio group. The initial check comes
 * from the entrust_btn_style preference, which defaults to true. Every change is written back at
 * once, so leaving the screen needs no save step.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;

/**
 * 委托风格：三键下单或传统下单，存为 entrust_btn_style（true 为三键），返回时结果码 222。
 */
public class EntrustBtnStyleActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_entrust_btn_style);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("委托风格");
        findViewById(R.id.tv_back).setOnClickListener(new EntrustBtnStyleCloseListener(this));
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_style);
        // The saved choice is checked before the listener is attached, so restoring it does not
        // write it back.
        group.check(app.spUtils.getBoolean("entrust_btn_style", true) ? R.id.rb_three_key : R.id.rb_traditional);
        group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        app.spUtils.putBoolean("entrust_btn_style", checkedId == R.id.rb_three_key);
    }
}
