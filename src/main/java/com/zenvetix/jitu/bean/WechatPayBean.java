/*
 * Wraps one data object holding four strings, key, mch_id, prepay_id and nonce_str, each read
 * through a plain getter.
 */
package com.zenvetix.jitu.bean;

public class WechatPayBean {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {

		private String key;
		private String mch_id;
		private String prepay_id;
		private String nonce_str;

		public String getKey() {
			return key;
		}

		public String getMch_id() {
			return mch_id;
		}

		public String getPrepay_id() {
			return prepay_id;
		}

		public String getNonce_str() {
			return nonce_str;
		}
	}
}
