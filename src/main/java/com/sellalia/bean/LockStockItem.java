package com.sellalia.bean;

public class LockStockItem {
	public String code, name, lockQty, lockedQty;
	public int market;
	// a code, b name, c market, d shareholder account, e unlockable, f lockable
	public String a, b, d, e, f;
	public int c;
}
