/*
 * Pairs a file name with an int file type.
 */
package com.sellalia.bean;

public class FileInfo {
	public String fileName;
	public int fileType;
}
