/*
 * On a row tap, stores the chosen price name as dp_name with dp_change set to true and returns the
 * name with result code 101. It also posts the name on the default EventBus as an EventMessage of
 * type 3, then finishes the activity.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellalia.app.EventMessage;

import org.greenrobot.eventbus.EventBus;

class DefaultPriceItemClickListener implements AdapterView.OnItemClickListener {

	final DefalutPriceActivity activity;

	DefaultPriceItemClickListener(DefalutPriceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.app.spUtils.put("dp_name", activity.items.get(position));
		activity.app.spUtils.put("dp_change", true);
		Intent intent = new Intent();
		intent.putExtra("dp_name", activity.items.get(position));
		activity.setResult(101, intent);
		EventMessage msg = new EventMessage();
		msg.setType(3);
		msg.setData(activity.items.get(position));
		EventBus.getDefault().post(msg);
		activity.finish();
	}
}
