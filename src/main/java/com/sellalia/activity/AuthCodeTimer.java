/*
 * Counts down on the auth code screen. Each tick keeps both buttons disabled and shows the seconds
 * left. When time runs out, both buttons are enabled again and the countdown button shows a retry
 * label.
 */
package com.sellalia.activity;

import android.os.CountDownTimer;

/**
 * 定时器 计时
 */
class AuthCodeTimer extends CountDownTimer {

	final AuthCodeActivity activity;

	public AuthCodeTimer(AuthCodeActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendButton.setEnabled(false);
		activity.countdownButton.setEnabled(false);
		// Integer division drops the remainder, so 4,999 ms left shows as 4秒.
		activity.countdownButton.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		activity.sendButton.setEnabled(true);
		activity.countdownButton.setText("重新获取");
		activity.countdownButton.setEnabled(true);
	}
}
