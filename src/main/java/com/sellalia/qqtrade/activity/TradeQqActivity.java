/*
 * Builds a trading screen whose bottom radio tabs, read from the "trade" section of config, switch
 * between four fragment pages in a ViewPager. initView finds the tab group and the pager. initData
 * then creates the fragments, adds the tabs and attaches the adapter, so initView must have run
 * before initData. Two listener objects hold this activity and keep tabs and pages in step: a
 * checked tab moves the pager, and a selected page checks the tab at the same child index.
 */
package com.sellalia.qqtrade.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.anxin.qqb.R;
import com.sellalia.activity.BaseActivity;
import com.sellalia.adapter.FragmentListPagerAdapter;
import com.sellalia.qqtrade.fragment.BankYanTransferFragment;
import com.sellalia.qqtrade.fragment.ExerciseFragment;
import com.sellalia.qqtrade.fragment.LockUnlockFragment;
import com.sellalia.qqtrade.fragment.OrderQqFragment;
import com.sellalia.utils.DrawableUtils;
import com.sellalia.utils.IconUtils;
import com.sellalia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeQqActivity extends BaseActivity{
    /**
     * The order of this list is the pager position, and the tab ids, which are set to the config
     * index, are used as those positions.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RadioGroup.OnCheckedChangeListener tabListener = new TradeQqCheckListener(this);
    private ViewPager.OnPageChangeListener pageListener = new TradeQqPageListener(this);
    RadioGroup tabGroup;

    ViewPager viewPager;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_trade_qq);
    }

    @Override
    protected void initView() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_btm);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        createFragments();

        setupTabs();

        setupViewPager();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * Each menuN entry is comma-separated: field 1 is the tab text and field 2 indexes
     * IconUtils.menuIcons for the tab's top icon. Empty entries add no tab but still count in num,
     * so each width stays screenWidth / num; for num 4 on a 1080-pixel screen, each tab is 270
     * wide. With num 0 the loop never runs, so the division is never reached.
     */
    private void setupTabs() {
        ColorStateList colors = getBaseContext().getResources().getColorStateList(R.color.btmbar_text_selector);
        int num = config.getInt("trade","num",0);
        for (int i = 0; i < num; i++) {
            String name = config.getString("trade","menu"+(i+1),"");
            if(name.length() >0){
                String title = StringUtils.getValue(name,1,',');
                int code = StringUtils.getIntValue(name,2,',');
                RadioButton rb = new RadioButton(this);
                rb.setId(i);
                rb.setButtonDrawable(android.R.color.transparent);
                DrawableUtils.setDrawables(context,rb,0, IconUtils.menuIcons[code],0,0);
                rb.setCompoundDrawablePadding(5);
                rb.setGravity(Gravity.CENTER);
                rb.setText(title);
                rb.setTextColor(colors);
                rb.setBackgroundResource(R.color.btmbar_bg_selector);
                rb.setPadding(0,15,0,10);
                tabGroup.addView(rb, screenWidth / num, RadioGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // The listener is attached before the first tab is checked, so that check goes through
        // tabListener to the pager. With no tabs, getChildAt returns null and nothing is checked.
        tabGroup.setOnCheckedChangeListener(tabListener);

        View firstTab = tabGroup.getChildAt(0);
        if (firstTab instanceof RadioButton){
            ((RadioButton) firstTab).setChecked(true);
        }
    }

    private void createFragments() {
        OrderQqFragment orderFragment = new OrderQqFragment();
        BankYanTransferFragment tansferFragment = new BankYanTransferFragment();
        LockUnlockFragment lockFragment = new LockUnlockFragment();
        ExerciseFragment exerciseFragment = new ExerciseFragment();
        fragments.add(orderFragment);
        fragments.add(tansferFragment);
        fragments.add(lockFragment);
        fragments.add(exerciseFragment);
    }

    private void setupViewPager() {
        // A limit of 3 with four pages keeps every fragment alive while switching.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(),fragments));
        viewPager.addOnPageChangeListener(pageListener);
    }
}
