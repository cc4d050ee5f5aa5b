/*
 * A title-less Dialog built in code, with a centred title above a ListView. setItems installs both
 * the labels and the OnItemSelectListener. A tap dismisses the dialog, then reports
 * items[position] with its index. Until setItems is called the list is empty and taps report
 * nothing.
 */
package com.sellalia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;

/** A titled list of choices; a tap closes the dialog and reports the item and its index. */
public class PeriodDialog extends Dialog implements AdapterView.OnItemClickListener {
	private final TextView titleView;
	private final ListView listView;
	private String[] items;
	private OnItemSelectListener listener;

	public PeriodDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// One dimension resource, converted to pixels, pads all four sides of the title.
		int pad = (int) context.getResources().getDimension(R.dimen.SPACE_10);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(pad, pad, pad, pad);
		titleView.setTextSize(18);
		root.addView(titleView);
		listView = new ListView(context);
		listView.setOnItemClickListener(this);
		root.addView(listView);
		setContentView(root);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	/**
	 * Alias of setTitleText.
	 */
	public void setDialogTitle(String title) {
		setTitleText(title);
	}

	public void setItems(String[] items, OnItemSelectListener listener) {
		this.items = items;
		this.listener = listener;
		// Each call installs a new adapter and replaces the earlier list. The array is kept so
		// that onItemClick reports the label from the same array that is displayed.
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (listener != null) {
			// The adapter shows items in array order, so the list position indexes the array
			// directly.
			listener.onItemSelected(items[position], position);
		}
	}
}
