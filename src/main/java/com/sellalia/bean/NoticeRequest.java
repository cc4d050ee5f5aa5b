/*
 * Carries a single short start value for a notice request.
 */
package com.sellalia.bean;

public class NoticeRequest {
	public short start;
}
