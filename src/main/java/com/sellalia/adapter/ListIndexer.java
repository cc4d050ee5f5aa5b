/*
 * Declares a generic interface: a size plus two int-returning item lookups.
 */
package com.sellalia.adapter;

public interface ListIndexer<T> {
	public int size();
	public int indexOfItem(int index, T item);
	public int lastIndexOfItem(int index, T item);
}
