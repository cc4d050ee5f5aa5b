/*
 * One detail record: time, price, volume, holding and position changes, with byte codes and
 * boolean flags.
 */
package com.sellalia.bean;

public class DetailRecord {
	public int time, price;
	public byte typeCode, direction;
	public long volume;
	public int holdingChange;
	public int intAt22;
	public long hands;
	public int change, quantity, positionChange;
	public byte nature, side;
	public boolean full, isBuy, isNew;
}
