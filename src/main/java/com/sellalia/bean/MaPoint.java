/*
 * An int value paired with a flag telling whether the value is valid.
 */
package com.sellalia.bean;

public class MaPoint {
	public int value;
	public boolean valid;
}
