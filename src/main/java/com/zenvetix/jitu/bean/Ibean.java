/*
 * Holds a result code and message plus two amounts, money and integral, kept as strings. Callers
 * must parse the amounts before any arithmetic, and any field that was never set reads as null.
 */
package com.zenvetix.jitu.bean;

public class Ibean {

	private String money;
	private String integral;
	private String resCode;
	private String resMsg;

	public void setMoney(String money) {
		this.money = money;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public String getMoney() {
		return money;
	}

	public String getIntegral() {
		return integral;
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}
}
