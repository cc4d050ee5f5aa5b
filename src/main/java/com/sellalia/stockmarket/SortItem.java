package com.sellalia.stockmarket;

/** A market title or a sortable column: display name, id from the config, config position, state 1 = selected. */
public class SortItem {
	private String id;
	private String index;
	private String name;
	private int state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
