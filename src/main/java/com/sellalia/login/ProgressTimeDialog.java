/*
 * Builds its layout in code: a title, a centred minute readout, a seek bar and an OK text. The
 * seek bar runs from 0 to MAX-MIN, and progress p stands for p+MIN minutes in both the readout and
 * the result. The listener hears only the value confirmed with OK; moving the bar just updates the
 * readout.
 */
package com.sellalia.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.utils.DensityUtils;
import com.sellalia.view.OnProgressListener;

/** Picks the idle minutes (1 to 60) before a trade session is logged out; OK reports them. */
class ProgressTimeDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	/**
	 * The allowed range is inclusive at both ends.
	 */
	static final int MIN = 1, MAX = 60;
	private final TextView valueView;
	private final SeekBar seekBar;
	private final OnProgressListener listener;

	ProgressTimeDialog(Context ctx, String title, String minutes, OnProgressListener listener) {
		super(ctx);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) DensityUtils.dip2px(ctx, 16);
		int color = ctx.getResources().getColor(R.color.utils_dialog_text);
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.setMinimumWidth((int) DensityUtils.dip2px(ctx, 280));
		TextView titleView = new TextView(ctx);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setTextColor(color);
		root.addView(titleView);
		valueView = new TextView(ctx);
		valueView.setGravity(Gravity.CENTER);
		valueView.setTextSize(20);
		valueView.setTextColor(color);
		root.addView(valueView);
		seekBar = new SeekBar(ctx);
		// SeekBar starts at 0, so the bar is shifted by MIN: a maximum of 59 covers 1 to 60
		// minutes.
		seekBar.setMax(MAX - MIN);
		seekBar.setOnSeekBarChangeListener(this);
		int value;
		try {
			value = Integer.parseInt(minutes);
		} catch (NumberFormatException e) {
			// A missing or unparsable start value, for example "", falls back to 30.
			value = 30;
		}
		// Clamps before shifting: "90" gives 60 and progress 59, while "0" gives 1 and progress 0.
		seekBar.setProgress(Math.max(MIN, Math.min(MAX, value)) - MIN);
		// Set explicitly because setProgress(0) on a new bar fires no change callback, which would
		// leave the readout empty.
		valueView.setText((seekBar.getProgress() + MIN) + "分钟");
		root.addView(seekBar);
		TextView ok = new TextView(ctx);
		ok.setText("确定");
		ok.setTextSize(16);
		ok.setTextColor(ctx.getResources().getColor(R.color.utils_price_up));
		ok.setGravity(Gravity.CENTER);
		ok.setPadding(pad, pad, pad, 0);
		ok.setOnClickListener(this);
		root.addView(ok);
		setContentView(root);
		if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.utils_dialog_bg)));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		valueView.setText((progress + MIN) + "分钟");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// For example, progress 29 reports "30".
		listener.onProgressChanged(String.valueOf(seekBar.getProgress() + MIN));
	}
}
