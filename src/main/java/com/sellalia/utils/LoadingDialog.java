/*
 * Builds a titleless progress dialog entirely in code: one horizontal row holding a spinner and
 * then the message, padded 16 dp on every side, with text and background colours taken from app
 * colour resources.
 */
package com.sellalia.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.anxin.qqb.R;

/** A spinner with a message; the back key cancels it, a touch outside does not. */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context ctx, String msg) {
		super(ctx);
		// Must come before setContentView below, because Android refuses window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This one 16 dp value, converted to pixels, pads the row and also separates the text from
		// the spinner.
		int pad = (int) DensityUtils.dip2px(ctx, 16);
		LinearLayout root = new LinearLayout(ctx);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.addView(new ProgressBar(ctx));
		TextView tv = new TextView(ctx);
		tv.setText(msg);
		tv.setTextSize(16);
		tv.setTextColor(ctx.getResources().getColor(R.color.utils_dialog_text));
		tv.setPadding(pad, 0, 0, 0);
		root.addView(tv);
		setContentView(root);
		setCanceledOnTouchOutside(false);
		// The background is replaced only when the dialog has a window.
		if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.utils_dialog_bg)));
	}
}
