package com.sellalia.order;

import java.util.ArrayList;
import java.util.List;

/** The legs of one strategy order, sent in list order. */
public class OrderGroup {
	public final List<OrderLeg> legs = new ArrayList<OrderLeg>();
}
