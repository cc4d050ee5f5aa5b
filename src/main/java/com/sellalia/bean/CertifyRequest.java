/*
 * Holds the broker code and version string for a certify request.
 */
package com.sellalia.bean;

public class CertifyRequest {
	public int brokerCode;
	public String version;
}
