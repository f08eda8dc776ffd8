/*
 * Wraps a single string field, data, read through its getter.
 */
package com.zenvetix.jitu.bean;

public class AlipayBean {

	private String data;

	public String getData() {
		return data;
	}
}
