/*
 * Holds a store lookup response with two parallel lists, stores and counties, next to a result
 * code and message. A store refers to its county only through a countyId string, which can match
 * the countyId of a county entry. The bean never joins the two lists, so callers must do any
 * lookup themselves. Values are stored as given, without checks.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class GetStoresBean {

	private String resCode;
	private String resMsg;
	/**
	 * Both lists are held by reference and each stays null independently until its own setter
	 * runs.
	 */
	private List<StoresEntity> stores;
	private List<CountyEntity> county;

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public void setStores(List<StoresEntity> stores) {
		this.stores = stores;
	}

	public void setCounty(List<CountyEntity> county) {
		this.county = county;
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public List<StoresEntity> getStores() {
		return stores;
	}

	public List<CountyEntity> getCounty() {
		return county;
	}

	public static class StoresEntity {

		private String storesId;
		private String name;
		/**
		 * This is the join key to CountyEntity.countyId. A store whose id matches no county is
		 * kept as it is, with no error raised.
		 */
		private String countyId;
		/**
		 * The field keeps the spelling localtion in its accessor names too, so renaming it also
		 * changes the property name that callers use.
		 */
		private String localtion;
		private String address;
		private String phone;

		public void setStoresId(String storesId) {
			this.storesId = storesId;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setCountyId(String countyId) {
			this.countyId = countyId;
		}

		public void setLocaltion(String localtion) {
			this.localtion = localtion;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getStoresId() {
			return storesId;
		}

		public String getName() {
			return name;
		}

		public String getCountyId() {
			return countyId;
		}

		public String getLocaltion() {
			return localtion;
		}

		public String getAddress() {
			return address;
		}

		public String getPhone() {
			return phone;
		}
	}

	public static class CountyEntity {

		/**
		 * Two strings, an id and a display name. Duplicate ids in the list are not detected here.
		 */
		private String countyId;
		private String countyName;

		public void setCountyId(String countyId) {
			this.countyId = countyId;
		}

		public void setCountyName(String countyName) {
			this.countyName = countyName;
		}

		public String getCountyId() {
			return countyId;
		}

		public String getCountyName() {
			return countyName;
		}
	}
}
