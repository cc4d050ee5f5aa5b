package com.sellalia.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sellalia.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that keeps its activity only weakly: once that activity has been
 * destroyed or collected, messages are dropped instead of reaching handleMessage.
 */
public class SafeHandler extends Handler {

	private final WeakReference<BaseActivity> activityRef;
	private final boolean hasActivity;

	public SafeHandler(BaseActivity activity) {
		super(Looper.getMainLooper());
		activityRef = new WeakReference<>(activity);
		hasActivity = activity != null;
	}

	@Override
	public void dispatchMessage(Message msg) {
		BaseActivity activity = activityRef.get();
		if (hasActivity && (activity == null || activity.isDestroyed())) {
			Logger.d("SafeHandler", "dropped what:" + msg.what + " arg1:" + msg.arg1);
			return;
		}
		super.dispatchMessage(msg);
	}
}
