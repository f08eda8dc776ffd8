package com.zenvetix.jitu.bean;

public class RegisterBean {

	private String token;
	private String uid;
	private String resMsg;

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public String getResMsg() {
		return resMsg;
	}
}
