package com.sellalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped underlying's position in the T menu to the policy select screen.
 */
class PolicyTitleItemClickListener implements AdapterView.OnItemClickListener {
	final QLPolicyTitleActivity activity;

	PolicyTitleItemClickListener(QLPolicyTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("position", position);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
