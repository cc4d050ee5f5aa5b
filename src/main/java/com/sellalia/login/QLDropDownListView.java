/*
 * Builds a single-line account EditText with a fixed id, followed by an arrow TextView whose
 * clicks go to DropDownClickListener. showPopup builds a new list popup each time, as wide as this
 * view, and sends item clicks to DropDownItemClickListener. The open popup is kept in popupWindow
 * so that dismissPopup and detaching from the window can close it.
 */
package com.sellalia.login;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anxin.qqb.R;

import java.util.List;

/** An account field with a drop-down list of the accounts used before; a pick fills the field. */
public class QLDropDownListView extends LinearLayout {
	EditText editText;
	PopupWindow popupWindow;
	DropDownAdapter adapter;

	public QLDropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) getResources().getDimension(R.dimen.SPACE_10);
		editText = new EditText(context);
		editText.setId(R.id.d_et_account);
		editText.setHint("请输入账号");
		editText.setSingleLine(true);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setBackgroundColor(0);
		editText.setPadding(pad, 0, pad, 0);
		// A weight of 1 with zero width lets the field take all the width the arrow leaves.
		addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		TextView arrow = new TextView(context);
		arrow.setText("▼");
		arrow.setGravity(Gravity.CENTER);
		arrow.setPadding(pad, 0, pad, 0);
		arrow.setOnClickListener(new DropDownClickListener(this));
		addView(arrow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		adapter = new DropDownAdapter(this, context, R.layout.ql_item_listview_textview);
	}

	public void setItems(List<String> items) {
		adapter.setData(items);
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setText(String text) {
		editText.setText(text);
	}

	void showPopup() {
		// With no saved accounts, no popup opens.
		if (adapter.getCount() == 0) return;
		ListView list = new ListView(getContext());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new DropDownItemClickListener(this));
		// Matches the popup to this view's current width and drops it directly below the view.
		popupWindow = new PopupWindow(list, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		popupWindow.showAsDropDown(this);
	}

	void dismissPopup() {
		// The null check lets dismissPopup run repeatedly or with no popup open.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Closes the popup so it does not outlive the window of its anchor view.
		dismissPopup();
		super.onDetachedFromWindow();
	}
}
