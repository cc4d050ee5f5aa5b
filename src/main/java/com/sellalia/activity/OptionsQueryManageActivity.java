/*
 * Hosts the result page for one options query, named by the "query_type" extra read in initOther.
 * initData depends on that value to choose the fragment. Queries whose type contains "历史" also
 * show a date range bar, and tapping the query button checks the range and passes it to the
 * callback a fragment registers through setQueryCallback.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anxin.qqb.R;
import com.sellalia.fragment.BaseFragment;
import com.sellalia.fragment.QueryAuthorityEntrustedFragment;
import com.sellalia.fragment.QueryFragment;
import com.sellalia.fragment.QueryLockFragment;
import com.sellalia.utils.DateUtil;
import com.sellalia.view.DatePickerPopup;

import java.util.Calendar;

public class OptionsQueryManageActivity extends BaseActivity implements View.OnClickListener
{
    
    static final String LOG_TAG = OptionsQueryManageActivity.class.getSimpleName();
    
    private LinearLayout rootLayout;
    
    private LinearLayout dateLayout;
    
    private TextView startDateView, endDateView;
    
    private TextView queryButton;
    
    private Bundle extras;
    
    /**
     * 标题
     */
    public TextView titleView;
    
    public TextView backView;
    
    /**
     * Holds the config section name, such as "opt_期权" plus a menu label. It is matched by
     * substring to choose the layout and the fragment.
     */
    private String queryType;
    
    private BaseFragment currentFragment;
    
    /**
     * Dates are kept as yyyyMMdd, while the bar shows them as yyyy年MM月dd日. They are assigned in
     * initData only for history queries.
     */
    String startDate;
    
    String endDate;
    
    /**
     * Stays null until a fragment registers itself through setQueryCallback. The query button
     * branch calls it.
     */
    private TwoStringCallback queryCallback;
    
    @Override
    protected void initLayout(Bundle savedInstanceState)
    {
        setContentView(R.layout.ql_activity_options_query_manage);
    }
    
    @Override
    protected void initView()
    {
        rootLayout = (LinearLayout)findViewById(R.id.ll_root);
        dateLayout = (LinearLayout)findViewById(R.id.ll_date);
        titleView = (TextView)findViewById(R.id.tv_title);
        backView = (TextView)findViewById(R.id.tv_back);
        startDateView = (TextView)findViewById(R.id.tv_start);
        endDateView = (TextView)findViewById(R.id.tv_end);
        queryButton = (TextView)findViewById(R.id.tv_query);
        extras = new Bundle();
    }
    
    @Override
    protected void initData()
    {
        // query_type goes into the arguments for every kind of query, history or not.
        extras.putString("query_type",queryType);
        if (queryType.contains("历史"))
        {
            startDateView.setText(DateUtil.convert(DateUtil.getPastDate(1,"yyyyMMdd"),"yyyyMMdd","yyyy年MM月dd日"));
            endDateView.setText(DateUtil.convert(DateUtil.getToday(),"yyyyMMdd","yyyy年MM月dd日"));
            
            // The default range runs from the DateUtil.getPastDate(1, …) value to today, and both
            // ends are also placed in the fragment arguments.
            startDate = DateUtil.getPastDate(1,"yyyyMMdd");
            endDate = DateUtil.getToday();
            extras.putString("startdate",startDate);
            extras.putString("enddate",endDate);
            
            dateLayout.setVisibility(View.VISIBLE);
            
            currentFragment = newQueryFragment(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,currentFragment).commit();
        }
        else
        {
            currentFragment = newQueryFragment(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,currentFragment).commit();
        }
        
    }
    
    @Override
    protected void initListener()
    {
        backView.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        queryButton.setOnClickListener(this);
    }

    @Override
    protected void handleMessage(Message msg)
    {
    }
    
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.tv_back)
        {
            finish();
        }
        else if (view.getId() == R.id.tv_start)
        {
            String dateStr = startDateView.getText().toString().trim();
            showDatePicker(dateStr,startDateView);
            
        }
        else if (view.getId() == R.id.tv_end)
        {
            String dateStr = endDateView.getText().toString().trim();
            showDatePicker(dateStr,endDateView);
        }
        else if (view.getId() == R.id.tv_query)
        {
            long startMillis = DateUtil.toCalendar(startDate,"yyyyMMdd").getTimeInMillis();
            // The range is rejected only when the end is more than a second before the start.
            // Equal dates pass, while an end one day earlier gives −86,400,000 ms and shows the
            // toast.
            if(DateUtil.toCalendar(endDate,"yyyyMMdd").getTimeInMillis()-startMillis<-1000){
                Toast.makeText(this, "结束日期小于开始日期", Toast.LENGTH_LONG).show();
            }else {
                queryCallback.onResult(startDate, endDate);
            }


        }
    }
    
    private void showDatePicker(String dateStr, TextView dateView)
    {
        // The picker starts from the date text currently shown, so that text must stay in the
        // yyyy年MM月dd日 form.
        Calendar calendar = DateUtil.toCalendar(dateStr,"yyyy年MM月dd日");

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The window is dimmed while the picker is open, and AlphaResetListener runs when the
        // picker is dismissed.
        params.alpha = 0.7f;
        this.getWindow().setAttributes(params);
        //设置日期简单的弹出层
        DatePickerPopup datePicker = new DatePickerPopup(this,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,
                calendar.get(Calendar.DAY_OF_MONTH),new DateSelectCallback(this,dateView));
        datePicker.showAt(rootLayout);
        datePicker.setOnDismissListener(new AlphaResetListener(this));
    }
    
    @Override
    protected void initOther()
    {
        Intent intent = getIntent();
        queryType = intent.getStringExtra("query_type");
    }
    
    /** 锁定、授权委托查询用各自的表格页，其余查询用 QueryFragment */
    private BaseFragment newQueryFragment(Bundle args)
    {
        // The first substring match decides the fragment: "锁定" comes first, then "授权委托", and
        // anything else gets a QueryFragment.
        BaseFragment fragment = queryType.contains("锁定") ? new QueryLockFragment()
                : queryType.contains("授权委托") ? new QueryAuthorityEntrustedFragment() : QueryFragment.newInstance(args);
        // The arguments are set on all three kinds of fragment, including the QueryFragment that
        // newInstance already received them in.
        fragment.setArguments(args);
        return fragment;
    }
    
    public void setQueryCallback(TwoStringCallback queryCallback)
    {
        this.queryCallback = queryCallback;
    }
}
