/*
 * Holds a list of address entries, each with contact fields, location parts and a default flag,
 * all kept as strings.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class AddresListBean {

	private List<RecaddressListEntity> recaddressList;

	public List<RecaddressListEntity> getRecaddressList() {
		return recaddressList;
	}

	public static class RecaddressListEntity {

		private String id;
		private String name;
		private String mobile;
		private String localtion;
		private String address;
		private String provice;
		private String city;
		private String county;
		/**
		 * isDefault is text, not a boolean, so telling the default entry apart means comparing
		 * strings.
		 */
		private String isDefault;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getMobile() {
			return mobile;
		}

		public String getLocaltion() {
			return localtion;
		}

		public String getAddress() {
			return address;
		}

		public String getProvice() {
			return provice;
		}

		public String getCity() {
			return city;
		}

		public String getCounty() {
			return county;
		}

		public String getIsDefault() {
			return isDefault;
		}
	}
}
