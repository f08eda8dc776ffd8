/*
 * Holds a list of entries, each pairing a city_id with a city_name, both stored as strings.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class CityBean {

	private List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	public static class DataEntity {

		private String city_id;
		private String city_name;

		public String getCity_id() {
			return city_id;
		}

		public String getCity_name() {
			return city_name;
		}
	}
}
