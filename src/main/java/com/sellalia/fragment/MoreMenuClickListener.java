/*
 * Opens the screen for a More menu entry by looking for keywords inside the stored title; a title
 * containing none of them does nothing.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.view.View;

import com.sellalia.activity.EducationActivity;
import com.sellalia.activity.HybjActivity;
import com.sellalia.activity.ImportantNoticeActivity;
import com.sellalia.activity.SettingActivity;
import com.sellalia.activity.ShareActivity;

class MoreMenuClickListener implements View.OnClickListener {
    final MoreFragment fragment;
    String title;

    public MoreMenuClickListener(MoreFragment fragment, String title){
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and the first match wins, so a title holding two keywords opens the
        // earlier screen and "设置" is tested last; a null title throws here.
        if (title.contains("投资者教育")) {
            fragment.startActivity(new Intent(fragment.getActivity(), EducationActivity.class));
        } else if (title.contains("合约筛选")) {
            fragment.startActivity(new Intent(fragment.getActivity(), HybjActivity.class));
        } else if (title.contains("重要通告")) {
            fragment.startActivity(new Intent(fragment.getActivity(), ImportantNoticeActivity.class));
        } else if (title.contains("二维码分享")) {
            fragment.startActivity(new Intent(fragment.getActivity(), ShareActivity.class));
        } else if (title.contains("设置")) {
            fragment.startActivity(new Intent(fragment.getActivity(), SettingActivity.class));
        }
    }
}
