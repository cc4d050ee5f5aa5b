/*
 * Hosts a HistoryQueryFragment under a title cut from the "query_type" intent extra, and for
 * history types adds a start/end date bar. readIntent must run before initViews and initData,
 * since both read queryType. initViews must run before initData, because it creates the Bundle
 * that initData fills and hands to the fragment. Tapping a date label opens a DatePickerDialog
 * seeded from that label's text. Tapping query checks that the end is not before the start, then
 * passes both yyyy/MM/dd strings to the listener registered through setQueryCallback.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anxin.qqb.R;
import com.sellalia.fragment.BaseFragment;
import com.sellalia.fragment.HistoryQueryFragment;
import com.sellalia.utils.DateUtils;
import com.sellalia.view.DatePickerDialog;

import java.util.Calendar;

public class StockHistoryQueryActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootLayout;//根布局
    private LinearLayout llDate;//日期布局
    public TextView tvTitle;
    public TextView tvBack;
    private TextView tvStart, tvEnd, tvQuery;
    private String queryType;
    /**
     * Start of the range in yyyy/MM/dd form, the form onClick parses; initData sets it for history
     * types and leaves it null for other types.
     */
    String startDate;
    String endDate;
    private BaseFragment currentFragment;
    private Bundle bundle;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_options_query_manage);
    }

    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        llDate = (LinearLayout) findViewById(R.id.ll_date);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvBack = (TextView) findViewById(R.id.tv_back);

        tvStart = (TextView) findViewById(R.id.tv_start);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        tvQuery = (TextView) findViewById(R.id.tv_query);

        // Drops the six leading characters of "tra_股票", so "tra_股票历史成交" gives the title "历史成交"; a
        // query_type shorter than six characters makes substring throw.
        tvTitle.setText(queryType.substring("tra_股票".length(), queryType.length()));

        bundle = new Bundle();
    }

    @Override
    protected void initData() {
        bundle.putString("query_type", queryType);
        // Only types containing "历史" get default dates in the bundle and a visible date bar; the
        // labels show yyyy年MM月dd日 while startDate and endDate keep yyyy/MM/dd.
        if (queryType.contains("历史")) {
            tvStart.setText(DateUtils.convertFormat(DateUtils.getPastDate(1, "yyyyMMdd"), "yyyyMMdd", "yyyy年MM月dd日"));
            tvEnd.setText(DateUtils.convertFormat(DateUtils.getToday(), "yyyyMMdd", "yyyy年MM月dd日"));
            // startDate is the date getPastDate returns for 1 and endDate is today, so the
            // fragment's first load covers that range.
            startDate = DateUtils.getPastDate(1, "yyyy/MM/dd");
            endDate = DateUtils.convertFormat(DateUtils.getToday(), "yyyyMMdd", "yyyy/MM/dd");
            bundle.putString("startdate", startDate);
            bundle.putString("enddate", endDate);
            llDate.setVisibility(View.VISIBLE);
            currentFragment = HistoryQueryFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, currentFragment).commit();
        } else {
            // Other types get a bundle holding only query_type, and the date bar keeps its layout
            // visibility.
            currentFragment = HistoryQueryFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, currentFragment).commit();
        }
    }

    @Override
    protected void bindListeners() {
        tvBack.setOnClickListener(this);
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        tvQuery.setOnClickListener(this);
    }

    @Override
    protected void readIntent() {
        queryType = getIntent().getStringExtra("query_type");
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.tv_start) {
            showDatePicker(tvStart.getText().toString().trim(), tvStart);
        } else if (view.getId() == R.id.tv_end) {
            showDatePicker(tvEnd.getText().toString().trim(), tvEnd);
        } else if (view.getId() == R.id.tv_query) {
            long timeInMillis1 = DateUtils.toCalendar(startDate, "yyyy/MM/dd").getTimeInMillis();
            long timeInMillis2 = DateUtils.toCalendar(endDate, "yyyy/MM/dd").getTimeInMillis();
            // Equal dates give 0 and pass, and so does any end after the start; an end one day
            // before the start gives -86,400,000 ms and is rejected. Only an end more than a
            // second before the start counts as earlier.
            if (timeInMillis2 - timeInMillis1 < -1000) {
                Toast.makeText(this, "结束日期小于开始日期", Toast.LENGTH_LONG).show();
            } else {
                // queryCallback stays null until setQueryCallback is called.
                queryCallback.onResult(startDate, endDate);
            }
        }
    }

    private void showDatePicker(String tvEd, final TextView textView) {
        // The label text is parsed back with the same yyyy年MM月dd日 pattern that initData wrote it
        // in.
        Calendar calendar = DateUtils.toCalendar(tvEd, "yyyy年MM月dd日");
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 70% opacity before the picker opens.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // Calendar.MONTH is zero-based, so adding 1 gives the dialog a 1-based month, e.g. January
        // as 1.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(StockHistoryQueryActivity.this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                new StockDateSelectListener(this, textView));
        datePickerDialog.showAt(rootLayout);
        datePickerDialog.setOnDismissListener(new DatePopupDismissListener(this));
    }

    //查询回调
    private TwoStringListener queryCallback;

    public void setQueryCallback(TwoStringListener queryCallback) {
        this.queryCallback = queryCallback;
    }

}
