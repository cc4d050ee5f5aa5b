package com.sellalia.activity;

import android.app.Activity;
import android.os.Bundle;

import com.anxin.qqb.R;
import com.sellalia.app.QLDataLoad;

/**
 * The launcher: shows the app name while QLDataLoad runs the start-up, and closes once the load
 * has opened the first screen.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ql_activity_splash);
		QLDataLoad dataLoad = QLDataLoad.getInstance(this);
		dataLoad.setOnDataLoadFinishListener(new SplashFinishListener(this));
		dataLoad.init();
	}
}
