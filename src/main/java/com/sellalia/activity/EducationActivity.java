/*
 * Builds a paged reader from the i_education_pages string array. Each entry is split on '|' into a
 * title and a content field, as StringUtils.getField numbers them 1 and 2, and is inflated into
 * one page. Each page also gets a dot in the indicator row. EducationPagerAdapter serves the
 * pages, and EducationPageIndicatorListener receives the same dots list to update as pages change.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资者教育：分页浏览，底部圆点指示当前页。
 */
public class EducationActivity extends BaseActivity {

	private ViewPager viewPager;
	private LinearLayout dotsLayout;
	private final List<View> pages = new ArrayList<View>();
	private final List<ImageView> dots = new ArrayList<ImageView>();

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_education);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("投资者教育");
		viewPager = (ViewPager) findViewById(R.id.vp_education);
		dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(new EducationCloseListener(this));
	}

	@Override
	protected void initData() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// 8 dp is converted to pixels for each dot's width and height. Half of it becomes the
		// margin on each side, so neighbouring dots sit one dot-width apart: 4 dp plus 4 dp.
		int size = (int) DensityUtils.dip2px(this, 8);
		for (String page : getResources().getStringArray(R.array.i_education_pages)) {
			View view = inflater.inflate(R.layout.ql_item_education_page, viewPager, false);
			((TextView) view.findViewById(R.id.tv_page_title)).setText(StringUtils.getField(page, 1, '|'));
			((TextView) view.findViewById(R.id.tv_page_content)).setText(StringUtils.getField(page, 2, '|'));
			pages.add(view);

			ImageView dot = new ImageView(this);
			// The first dot starts selected because the pager opens on page 0.
			dot.setImageResource(dots.isEmpty() ? R.drawable.dot_select : R.drawable.dot_normal);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			dotsLayout.addView(dot, params);
			dots.add(dot);
		}
		viewPager.setAdapter(new EducationPagerAdapter(this, pages));
		viewPager.addOnPageChangeListener(new EducationPageIndicatorListener(this, dots));
	}

	@Override
	protected void handleMessage(Message msg) {
	}
}
