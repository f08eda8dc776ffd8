/*
 * Carries a single cartId string, exposed by one getter.
 */
package com.zenvetix.jitu.bean;

public class BuyNowBean {

	private String cartId;

	public String getCartId() {
		return cartId;
	}
}
