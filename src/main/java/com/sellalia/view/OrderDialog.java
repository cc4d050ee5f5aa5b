/*
 * A bottom popup for one position. setPosition fills the title with name(code) and a detail line
 * with the side and the available quantity, and the user then picks close, reverse or cancel.
 * Every tap dismisses first; close reports 0 and reverse reports 1 through
 * HeaderListener.onTabSelected, while cancel reports nothing.
 */
package com.sellalia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.PositionInfo;

/**
 * 持仓委托弹窗：显示所选持仓，选择平仓（0）或反手（1，先平仓再同向开仓）。
 */
public class OrderDialog extends PopupWindow implements View.OnClickListener {
	private final TextView titleView;
	private final TextView detailView;
	private HeaderListener listener;

	public OrderDialog(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.ql_popup_order_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		titleView = (TextView) view.findViewById(R.id.tv_order_title);
		detailView = (TextView) view.findViewById(R.id.tv_order_detail);
		view.findViewById(R.id.tv_order_close).setOnClickListener(this);
		view.findViewById(R.id.tv_order_back_hand).setOnClickListener(this);
		view.findViewById(R.id.tv_order_cancel).setOnClickListener(this);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.PopupAnimation);
	}

	public void setListener(HeaderListener listener) {
		this.listener = listener;
	}

	public void setPosition(PositionInfo position) {
		titleView.setText(position.contractName + "(" + position.contractCode + ")");
		// Direction 0 shows 权利仓 and any other value shows 义务仓; for example, direction 1 with
		// availableQty 5 reads "义务仓  可用:5".
		detailView.setText((position.direction == 0 ? "权利仓" : "义务仓") + "  可用:" + position.availableQty);
	}

	public void showAt(View anchor) {
		// A null anchor leaves the popup hidden instead of calling showAtLocation.
		if (anchor != null) {
			showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
		int id = v.getId();
		// After dismissing, a missing listener or the cancel button ends here.
		if (listener == null || id == R.id.tv_order_cancel) {
			return;
		}
		// Only close and reverse reach this point, so every id other than close maps to 1.
		listener.onTabSelected(id == R.id.tv_order_close ? 0 : 1);
	}
}
