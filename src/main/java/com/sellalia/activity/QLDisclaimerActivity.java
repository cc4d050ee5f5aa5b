/*
 * Shows the app's disclaimer page under a fixed title, with the body text read from the
 * "disclaimer" asset through AssetUtil. The back button is wired to DisclaimerCloseListener.
 */
package com.sellalia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.utils.AssetUtil;

/**
 * 程序免责条款
 */

public class QLDisclaimerActivity extends Activity
{
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ql_activity_disclaimer);
        TextView titleTv = (TextView)findViewById(R.id.tv_title);
        titleTv.setText("免责条款");
        findViewById(R.id.tv_back).setOnClickListener(new DisclaimerCloseListener(this));
        
        TextView contentTv = (TextView)findViewById(R.id.tv_content);
        // The whole asset is read here when the screen is created.
        contentTv.setText(AssetUtil.readText(this,"disclaimer"));
    }
    
}
