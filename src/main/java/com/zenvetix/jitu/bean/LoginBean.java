/*
 * Holds a login response: a user id, a token, an alias name, an account status and a mobile
 * number, alongside a result code and message. Fields are plain strings with setters and getters
 * and no checks, so an unset value reads as null.
 */
package com.zenvetix.jitu.bean;

public class LoginBean {

	private String uid;
	/**
	 * Returned exactly as stored; nothing here trims, validates or clears it.
	 */
	private String token;
	private String aliasname;
	private String accountStatus;
	private String mobile;
	private String resCode;
	private String resMsg;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setAliasname(String aliasname) {
		this.aliasname = aliasname;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getAliasname() {
		return aliasname;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public String getMobile() {
		return mobile;
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}
}
