/*
 * Only a resCode and a resMsg string, each with a getter.
 */
package com.zenvetix.jitu.bean;

public class SendSMSBean {

	private String resCode;
	private String resMsg;

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}
}
