package com.sellalia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a final list of DetailRecord entries that starts empty.
 */
public class StockBatch {
	public final List<DetailRecord> records = new ArrayList<DetailRecord>();
}
