/*
 * Holds KLine entries in one list; items, kLineList and kLines are other names for that same list
 * object.
 */
package com.sellalia.bean;

import java.util.ArrayList;
import java.util.List;

public class KLineData {
	public final List<KLine> lines = new ArrayList<KLine>();
	public final List<KLine> items = lines;
	public final List<KLine> kLineList = lines;
	public final List<KLine> kLines = lines;
}
