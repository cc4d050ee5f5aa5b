/*
 * Holds TickRecord entries; records is another name for the same ticks list.
 */
package com.sellalia.bean;

import java.util.ArrayList;
import java.util.List;

public class TrendData {
	public final List<TickRecord> ticks = new ArrayList<TickRecord>();
	public final List<TickRecord> records = ticks;
}
