/*
 * Holds a list of entries, each pairing a county_id with a county_name, both kept as strings.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class CountyBean {

	private List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	public static class DataEntity {

		private String county_id;
		private String county_name;

		public String getCounty_id() {
			return county_id;
		}

		public String getCounty_name() {
			return county_name;
		}
	}
}
