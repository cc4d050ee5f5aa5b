/*
 * Public-field holder pairing an int broker id with a name and a label.
 */
package com.sellalia.bean;

public class BrokerBean {
	public int id;
	public String name, label;
}
