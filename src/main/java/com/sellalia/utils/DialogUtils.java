/*
 * Builds its layout in code: a bold title, a scrolling body holding the message and each extra
 * line, and a button row. okButton is kept so onClick can tell OK from Cancel; the callback is
 * given separately through setonClick and may be left unset.
 */
package com.sellalia.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.app.IClickCallBack;

import java.util.List;

/**
 * A message dialog: title, message, optional lines, and an OK button; a tip (tipOnly true) has
 * OK alone, otherwise there is also a Cancel button. Either button closes the dialog and then
 * tells the callback.
 */
public class DialogUtils extends Dialog implements View.OnClickListener {

	private final TextView okButton;
	private IClickCallBack callBack;

	public DialogUtils(Context ctx, String title, String msg, List<String> lines, boolean tipOnly) {
		super(ctx);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels, e.g. 48 at density 3.0, used to pad the title and body.
		int pad = (int) DensityUtils.dip2px(ctx, 16);
		int textColor = ctx.getResources().getColor(R.color.utils_dialog_text);

		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		// Keeps the dialog at least 280 dp wide even for short text.
		root.setMinimumWidth((int) DensityUtils.dip2px(ctx, 280));

		TextView titleView = text(ctx, title, 18, textColor);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setPadding(pad, pad, pad, pad / 2);
		root.addView(titleView);

		LinearLayout body = new LinearLayout(ctx);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(pad, 0, pad, pad);
		// A null or empty message adds no view; a null lines list adds nothing.
		if (!TextUtils.isEmpty(msg)) body.addView(text(ctx, msg, 16, textColor));
		if (lines != null) {
			for (String line : lines) body.addView(text(ctx, line, 15, textColor));
		}
		ScrollView scroll = new ScrollView(ctx);
		scroll.addView(body);
		// Weight 1 gives the scroll area the height left after title and buttons, so a long body
		// scrolls instead of pushing the buttons off.
		root.addView(scroll, new LinearLayout.LayoutParams(-1, -2, 1));

		LinearLayout buttons = new LinearLayout(ctx);
		buttons.setBackgroundColor(ctx.getResources().getColor(R.color.utils_dialog_divider));
		// The 1 px top padding lets the row's divider colour show as a line above the buttons,
		// whose own background covers the rest.
		buttons.setPadding(0, 1, 0, 0);
		// Cancel is added first, so in a two-button dialog OK sits on the right; weight 1 gives
		// both equal width.
		if (!tipOnly) buttons.addView(button(ctx, "取消", false), new LinearLayout.LayoutParams(0, -2, 1));
		okButton = button(ctx, "确定", true);
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, -2, 1));
		root.addView(buttons);

		setContentView(root);
		if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.utils_dialog_bg)));
	}

	private static TextView text(Context ctx, String s, int sp, int color) {
		TextView tv = new TextView(ctx);
		tv.setText(s);
		tv.setTextSize(sp);
		tv.setTextColor(color);
		return tv;
	}

	private TextView button(Context ctx, String label, boolean ok) {
		// OK text takes the price-up colour, Cancel the normal text colour.
		TextView b = text(ctx, label, 16, ctx.getResources().getColor(ok ? R.color.utils_price_up : R.color.utils_dialog_text));
		b.setGravity(Gravity.CENTER);
		int pad = (int) DensityUtils.dip2px(ctx, 12);
		b.setPadding(pad, pad, pad, pad);
		b.setBackgroundColor(ctx.getResources().getColor(R.color.utils_dialog_bg));
		b.setOnClickListener(this);
		return b;
	}

	public void setonClick(IClickCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, so the dialog is already closing when the callback runs; with no
		// callback a tap just closes it.
		dismiss();
		if (callBack == null) return;
		// Any other view, that is Cancel, reports onClickCancel.
		if (v == okButton) callBack.onClickOk();
		else callBack.onClickCancel();
	}
}
