/*
 * A bottom popup keypad for security codes: twelve keys, three per row, built from KEYS below an
 * input text view and a done button. Each key tap passes its label to the NumberKeyListener, with
 * 删除 and 清空 first swapped for their marker strings. Done only dismisses. The keypad never edits
 * the input text itself; the owner sets it through setInputText, usually in response to onKey.
 */
package com.sellalia.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.protocol.PacketProcessor;

/**
 * 证券代码数字键盘：数字键原样回调，删除回调 "##"，清空回调 "**"，完成关闭键盘。
 */
public class Keyboard extends PopupWindow implements View.OnClickListener {
	/**
	 * The order gives a phone-style grid of 1-2-3, 4-5-6, 7-8-9 and 清空-0-删除.
	 */
	private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "清空", "0", "删除"};

	private final TextView inputView;
	private NumberKeyListener keyListener;

	public Keyboard(Activity activity, PacketProcessor net) {
		// Created non-focusable, so the window behind keeps input focus while the keypad is up.
		super(LayoutInflater.from(activity).inflate(R.layout.ql_popup_keyboard, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		View view = getContentView();
		inputView = (TextView) view.findViewById(R.id.tv_keyboard_input);
		view.findViewById(R.id.tv_keyboard_done).setOnClickListener(this);
		LinearLayout keys = (LinearLayout) view.findViewById(R.id.ll_keyboard_keys);
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length; i++) {
			// A new row starts at i = 0, 3, 6 and 9, giving four rows. The row exists before its
			// first key is added because i = 0 always creates one.
			if (i % 3 == 0) {
				row = new LinearLayout(activity);
				keys.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			TextView key = (TextView) LayoutInflater.from(activity).inflate(R.layout.ql_item_price_key, row, false);
			key.setText(KEYS[i]);
			key.setOnClickListener(this);
			row.addView(key);
		}
		// The transparent background plus outside-touchable lets a tap outside the keypad close
		// it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.PopupAnimation);
	}

	public void setInputText(String text) {
		inputView.setText(text);
	}

	public void setKeyListener(NumberKeyListener listener) {
		this.keyListener = listener;
	}

	public void show(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Done is matched by id first; every other view wired to this listener is a key TextView,
		// so the cast below holds.
		if (v.getId() == R.id.tv_keyboard_done) {
			dismiss();
			return;
		}
		String key = ((TextView) v).getText().toString();
		// The listener never sees the Chinese labels for delete and clear, only "##" and "**";
		// digit labels pass through unchanged.
		if ("删除".equals(key)) key = "##";
		else if ("清空".equals(key)) key = "**";
		if (keyListener != null) {
			keyListener.onKey(key);
		}
	}
}
