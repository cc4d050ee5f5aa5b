/*
 * Event whose final field holds the given BrokerBean reference exactly as it was passed in.
 */
package com.sellalia.bean;

public class BrokerSelectedEvent {
	public final BrokerBean broker;

	public BrokerSelectedEvent(BrokerBean broker) {
		this.broker = broker;
	}
}
