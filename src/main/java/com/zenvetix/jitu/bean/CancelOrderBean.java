/*
 * Carries only a resMsg string, readable through its single getter.
 */
package com.zenvetix.jitu.bean;

public class CancelOrderBean {

	private String resMsg;

	public String getResMsg() {
		return resMsg;
	}
}
