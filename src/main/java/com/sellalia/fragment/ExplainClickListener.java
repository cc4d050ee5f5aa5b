/*
 * Click listener that opens ExplainActivity with the title and url it was built with, passed as
 * the "title" and "url" extras.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sellalia.activity.ExplainActivity;

/**
 * 打开说明页面
 */
class ExplainClickListener implements View.OnClickListener {
    private String title;
    private String url;
    final SyFragment fragment;

    ExplainClickListener(SyFragment fragment, String title, String url) {
        this.fragment = fragment;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // A null or empty url makes the tap a no-op, so no blank page is opened.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ExplainActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        fragment.startActivity(intent);
    }
}
