/*
 * A title-less DialogFragment that shows an order for confirmation. The title comes from the
 * "order_name" argument (default 委托确认), followed by one inflated line per string in
 * "order_content". Both buttons close the dialog, and only OK calls the OrderConfirmListener's
 * onConfirm, whose defaults fall through to onRefresh and then onReset. The listener is a plain
 * field rather than an argument, so it is set on the instance returned by newInstance.
 */
package com.sellalia.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;

import java.util.ArrayList;

/**
 * 委托确认框：标题 order_name，逐行显示 order_content，确定后回调 OrderConfirmListener。
 */
public class OrderConfirmDialog extends DialogFragment implements View.OnClickListener {
	private OrderConfirmListener listener;

	public static OrderConfirmDialog newInstance(Bundle args) {
		OrderConfirmDialog dialog = new OrderConfirmDialog();
		dialog.setArguments(args);
		return dialog;
	}

	public void setOnConfirmListener(OrderConfirmListener listener) {
		this.listener = listener;
	}

	/**
	 * Alias: all three setters write the same listener field.
	 */
	public void setConfirmListener(OrderConfirmListener listener) { setOnConfirmListener(listener); }

	public void setOrderConfirmListener(OrderConfirmListener listener) { setOnConfirmListener(listener); }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ql_dialog_order_confirm, container, false);
		// Missing arguments are treated as an empty Bundle, so the default title is used and no
		// content lines are shown.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		((TextView) view.findViewById(R.id.tv_order_name)).setText(args.getString("order_name", "委托确认"));
		LinearLayout content = (LinearLayout) view.findViewById(R.id.ll_order_content);
		ArrayList<String> lines = args.getStringArrayList("order_content");
		// Without an "order_content" list the dialog shows only the title and the buttons.
		if (lines != null) {
			for (String line : lines) {
				TextView tv = (TextView) inflater.inflate(R.layout.ql_item_order_confirm_line, content, false);
				tv.setText(line);
				content.addView(tv);
			}
		}
		view.findViewById(R.id.btn_order_ok).setOnClickListener(this);
		view.findViewById(R.id.btn_order_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Dismissing with state loss allowed avoids the exception a plain dismiss throws when
		// clicked after the host's state has been saved.
		dismissAllowingStateLoss();
		// Cancel, or OK with no listener, only closes the dialog.
		if (v.getId() == R.id.btn_order_ok && listener != null) {
			listener.onConfirm();
		}
	}
}
