/*
 * One resMsg string and its getter, nothing more.
 */
package com.zenvetix.jitu.bean;

public class CartaddBean {

	private String resMsg;

	public String getResMsg() {
		return resMsg;
	}
}
