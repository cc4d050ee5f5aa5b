/*
 * Database row kept through LitePal: extending DataSupport gives it save, update and query
 * support, and LitePal maps the private fields to table columns. It holds a name, a code, data
 * text, a double yesterday value and five int fields, each behind a setter.
 */
package com.sellalia.bean;

import org.litepal.crud.DataSupport;

public class Notice extends DataSupport {
	private String name;
	private String code;
	private String data;
	private double yesterday;
	private int xg;
	private int tp;
	private int dq;
	private int cq;
	private int xq;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public double getYesterday() {
		return yesterday;
	}

	public void setYesterday(double yesterday) {
		this.yesterday = yesterday;
	}

	/**
	 * xg has a setter but no getter in this class.
	 */
	public void setXg(int xg) {
		this.xg = xg;
	}

	public int getTp() {
		return tp;
	}

	public void setTp(int tp) {
		this.tp = tp;
	}

	public int getDq() {
		return dq;
	}

	public void setDq(int dq) {
		this.dq = dq;
	}

	public int getCq() {
		return cq;
	}

	public void setCq(int cq) {
		this.cq = cq;
	}

	/**
	 * xq also has a setter but no getter.
	 */
	public void setXq(int xq) {
		this.xq = xq;
	}
}
