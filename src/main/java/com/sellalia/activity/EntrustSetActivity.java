/*
 * Shows and edits the order settings kept in preferences. Text rows show the saved string, or a
 * default when it is empty. Each check box carries its preference key as a tag, so one listener
 * can write any of them. The price and reverse-order rows open chooser screens for a result. The
 * two quantity rows open a dialog of 1 to 10 whose pick goes to EntrustSetNumberCallback with the
 * id of the view to update.
 */
package com.sellalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.view.OnItemSelectListener;

/**
 * 委托设置：默认价格、默认数量、自动拆单与每笔数量、下单确认、风险提示和反手方式，委托界面读取这些设置。
 */
public class EntrustSetActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Offered by both quantity pickers; a row's index here is also the position passed along with
     * its text.
     */
    private static final String[] NUMBERS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    private TextView priceNameView;
    private TextView backHandView;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_entrust_set);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("委托设置");
        findViewById(R.id.tv_back).setOnClickListener(new EntrustSetCloseListener(this));
        priceNameView = (TextView) findViewById(R.id.tv_dp_name);
        backHandView = (TextView) findViewById(R.id.tv_bh_name);
        showSetting(priceNameView, "dp_name", "对手价");
        showSetting(backHandView, "bh_name", "对手价");
        showSetting((TextView) findViewById(R.id.tv_num), "dp_number", "1");
        showSetting((TextView) findViewById(R.id.tv_Dividenum), "dp_divide_number", "10");
        bindCheck(R.id.cb_divide, "dp_is_divide", false);
        bindCheck(R.id.cb_order_confirm, "is_order_confirm", true);
        bindCheck(R.id.cb_risk_remind, "is_risk_remind", true);
        findViewById(R.id.rl_default_price).setOnClickListener(this);
        findViewById(R.id.rl_back_hand).setOnClickListener(this);
        findViewById(R.id.rl_num).setOnClickListener(this);
        findViewById(R.id.rl_divide_num).setOnClickListener(this);
    }

    private void showSetting(TextView view, String key, String def) {
        String value = app.spUtils.getString(key);
        // The default is only displayed; nothing is stored until the user changes the setting.
        view.setText(TextUtils.isEmpty(value) ? def : value);
    }

    private void bindCheck(int id, String key, boolean def) {
        CheckBox box = (CheckBox) findViewById(id);
        // The key tag and the saved state are both set before the listener attaches, so loading
        // the box does not write to preferences.
        box.setTag(key);
        box.setChecked(app.spUtils.getBoolean(key, def));
        box.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Works for every box set up by bindCheck, because its tag holds the preference key.
        app.spUtils.putBoolean((String) buttonView.getTag(), isChecked);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_default_price) {
            // The request codes 1 and 2 are not checked on return; the result codes 101 and 102
            // decide which label updates.
            startActivityForResult(new Intent(this, DefalutPriceActivity.class), 1);
        } else if (id == R.id.rl_back_hand) {
            startActivityForResult(new Intent(this, BackHandOrderWayActivity.class), 2);
        } else if (id == R.id.rl_num) {
            pickNumber("默认委托数量", new EntrustSetNumberCallback(this, R.id.tv_num));
        } else if (id == R.id.rl_divide_num) {
            pickNumber("拆单每笔数量", new EntrustSetNumberCallback(this, R.id.tv_Dividenum));
        }
    }

    private void pickNumber(String title, final OnItemSelectListener listener) {
        new AlertDialog.Builder(this).setTitle(title).setItems(NUMBERS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row index; for example, the fourth row passes "4" and 3.
                listener.onItemSelected(NUMBERS[which], which);
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without a result delivers null data, and nothing changes.
        if (data == null) return;
        if (resultCode == 101) {
            priceNameView.setText(data.getStringExtra("dp_name"));
        } else if (resultCode == 102) {
            backHandView.setText(data.getStringExtra("bh_name"));
        }
    }
}
