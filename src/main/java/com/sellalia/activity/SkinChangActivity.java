/*
 * Lets the user choose between two skins. The "skin_style" preference records the choice and
 * decides which of two check marks is visible; the default style restores the skin library's
 * built-in theme, while the second copies the bundled black.skin asset to external storage and
 * loads it from there.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.utils.AssetUtils;

import java.io.File;

public class SkinChangActivity extends BaseActivity {

	private ImageView selectedImage, selectedImage2;
	private TextView titleView;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_skin_chang);
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.tv_title);
		selectedImage = (ImageView) findViewById(R.id.iv_selected);
		selectedImage2 = (ImageView) findViewById(R.id.iv_selected2);

		// true, which is also the value when unset, means the default style; the two marks are
		// always set opposite to each other.
		boolean skinChanged = appState.spUtils.getBoolean("skin_style", true);
		if (skinChanged) {
			selectedImage.setVisibility(View.VISIBLE);
			selectedImage2.setVisibility(View.INVISIBLE);
		} else {
			selectedImage.setVisibility(View.INVISIBLE);
			selectedImage2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		titleView.setText("风格切换");
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(new SkinCloseListener(this));
	}

	@Override
	protected void initExtra() {
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	public void SelectStyle(View view) {
		selectedImage.setVisibility(View.VISIBLE);
		selectedImage2.setVisibility(View.INVISIBLE);
		// The preference is written before the theme is restored, so the next visit shows this
		// choice.
		appState.spUtils.putBoolean("skin_style", true);
		cn.feng.skin.manager.loader.SkinManager.getInstance().restoreDefaultTheme();
	}

	public void SelectStyle2(View view) {
		selectedImage2.setVisibility(View.VISIBLE);
		selectedImage.setVisibility(View.INVISIBLE);
		appState.spUtils.putBoolean("skin_style", false);
		// The asset is copied to the root of external storage and loaded from that path, so this
		// step depends on that storage being writable.
		String copypath = Environment.getExternalStorageDirectory() + File.separator + "black.skin";
		AssetUtils.copyToFile(context, "black.skin", copypath);
		File file = new File(copypath);
		cn.feng.skin.manager.loader.SkinManager.getInstance().load(file.getAbsolutePath(), null);
	}


}
