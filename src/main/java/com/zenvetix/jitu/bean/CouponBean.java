/*
 * One page of coupons, each with money, code, end_time and coupon_id strings, plus a lastPage
 * string.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class CouponBean {

	private List<DataEntity> data;
	private String lastPage;

	public List<DataEntity> getData() {
		return data;
	}

	public String getLastPage() {
		return lastPage;
	}

	public static class DataEntity {

		private String money;
		private String code;
		/**
		 * end_time is held as raw text; nothing here parses it into a date.
		 */
		private String end_time;
		private String coupon_id;

		public String getMoney() {
			return money;
		}

		public String getCode() {
			return code;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getCoupon_id() {
			return coupon_id;
		}
	}
}
