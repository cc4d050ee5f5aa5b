/*
 * Lock row: code, name, holder account, unlockable and lockable quantities as strings, and market.
 */
package com.sellalia.bean;

public class LockStockItem {
	public String code, name, holderAccount, unlockableQty, lockableQty;
	public int market;
}
