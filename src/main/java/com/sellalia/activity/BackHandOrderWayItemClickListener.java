/*
 * On a row tap, saves the tapped item under bh_name in the app's spUtils. It also returns the item
 * in a result intent under the same key with result code 102, then finishes the activity.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BackHandOrderWayItemClickListener implements AdapterView.OnItemClickListener {

	final BackHandOrderWayActivity activity;

	BackHandOrderWayItemClickListener(BackHandOrderWayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.app.spUtils.put("bh_name", activity.items.get(position));
		Intent intent = new Intent();
		intent.putExtra("bh_name", activity.items.get(position));
		activity.setResult(102, intent);
		activity.finish();
	}
}
