/*
 * Fetches an important notice once per start over the app's message connection. onStartCommand
 * points the connection's handler at this service and sends the broker code; on the 110 reply the
 * first record with flag 0 and a name is requested, and on the 111 reply the text stored under
 * "MESSAGE" in spUtils is trimmed into app.notificationMsg. Errors, no matching file and the final
 * reply all stop the service.
 */
package com.sellalia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sellalia.app.QlMobileApp;
import com.sellalia.protocol.RequestSender;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;

import java.util.List;

/**
 * 启动时从资讯服务器取文本通告（145/110 文件列表，145/111 文本），放入 notificationMsg 由首页以“重要通告”弹出。
 */
public class ImportantNoticeService extends Service {
	private static final String TAG = ImportantNoticeService.class.getSimpleName();

	private QlMobileApp app;
	private int brokerCode;
	/**
	 * NoticeHandler uses the main looper, so onReply runs on the main thread whatever thread posts
	 * the reply.
	 */
	private final Handler handler = new NoticeHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Clears the connection's handler only while it is still this service's, leaving one set
		// by another component in place.
		if (app != null && app.mMessageNet != null && app.mMessageNet.getHandler() == handler) {
			app.mMessageNet.setHandler(null);
		}
		// Drops queued replies so onReply cannot run after the service is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		app = QlMobileApp.getInstance();
		List<String> addrs = app.spUtils.getStringList("addr_message");
		// Without configured message addresses nothing can be sent, so the service stops at once.
		if (addrs.isEmpty()) {
			stopSelf();
			return START_NOT_STICKY;
		}
		if (app.mMessageNet == null) {
			app.initMessageNet(addrs);
		}
		// Broker code from the login section of the INI file, 0 when missing.
		brokerCode = app.getMIniFile().getInt("login", "qsdm", 0);
		app.mMessageNet.setHandler(handler);
		RequestSender.sendCode(app.mMessageNet, brokerCode);
		Logger.debug(TAG, "正在发送145,110 qsdm: " + brokerCode);
		// START_NOT_STICKY: the system does not restart the service if its process is killed.
		return START_NOT_STICKY;
	}

	void onReply(Message msg) {
		// Any what other than 100 counts as failure and ends the service.
		if (msg.what != 100) {
			stopSelf();
			return;
		}
		// A reply with what 100 that is neither 110 carrying a TradeResponse nor 111 is ignored
		// and the service keeps waiting.
		if (msg.arg1 == 110 && msg.obj instanceof TradeResponse) {
			TradeResponse files = (TradeResponse) msg.obj;
			for (int i = 0; i < files.getRecordCount(); i++) {
				files.moveToRecord(i);
				String name = files.getString(20).trim();
				// Only the first matching record is requested; returning here keeps the service
				// alive for the next reply, while no match falls through to stopSelf.
				if (files.getInt(21) == 0 && !TextUtils.isEmpty(name)) {
					RequestSender.sendSubscribe(app.mMessageNet, name, brokerCode);
					return;
				}
			}
			stopSelf();
		} else if (msg.arg1 == 111) {
			String text = app.spUtils.getString("MESSAGE");
			// A blank message leaves any earlier notificationMsg unchanged.
			if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
				app.notificationMsg = text.trim();
			}
			stopSelf();
		}
	}

	static class NoticeHandler extends Handler {
		final ImportantNoticeService service;

		NoticeHandler(ImportantNoticeService service) {
			super(Looper.getMainLooper());
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			service.onReply(msg);
		}
	}
}
