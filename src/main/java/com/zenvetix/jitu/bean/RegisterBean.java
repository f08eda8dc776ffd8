/*
 * Carries token and uid alongside the resCode and resMsg pair, all four as strings.
 */
package com.zenvetix.jitu.bean;

public class RegisterBean {

	private String token;
	private String uid;
	private String resCode;
	private String resMsg;

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}
}
