/*
 * Opens the query screen for a tapped row. The class name comes from queryCodes and the query_type
 * extra from queryNames, both at the same position.
 */
package com.sellalia.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OptionsQueryItemListener implements AdapterView.OnItemClickListener {
    final OptionsQueryActivity activity;

    OptionsQueryItemListener(OptionsQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The component is built from a class name string, so the code entry must name an existing
        // activity in this package, or startActivity fails.
        intent.setComponent(new ComponentName(activity, ("com.sellalia.activity." + activity.queryCodes.get(position))));
        intent.putExtra("query_type", ("opt_期权" + activity.queryNames.get(position)));
        activity.startActivity(intent);
    }
}
