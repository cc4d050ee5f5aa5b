/*
 * Turns a tapped broker row into a BrokerSelectedEvent posted on the default EventBus, then closes
 * the screen.
 */
package com.sellalia.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.bean.BrokerBean;
import com.sellalia.bean.BrokerSelectedEvent;

import org.greenrobot.eventbus.EventBus;

class BrokerItemClickListener implements AdapterView.OnItemClickListener {
    final QLSelectBrokersActivity activity;

    BrokerItemClickListener(QLSelectBrokersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no brokers loaded the tap is ignored and the screen stays open. position is used
        // directly as an index into brokers.
        if (activity.brokers == null || activity.brokers.size() == 0) {
            return;
        }
        BrokerBean brokerBean = activity.brokers.get(position);
        BrokerSelectedEvent event = new BrokerSelectedEvent(brokerBean);
        EventBus.getDefault().post(event);
        activity.finish();
    }
}
