/*
 * Holds a list of entries, each pairing a provice_id with a provice_name, both kept as strings.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class ProvinceBean {

	private List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	public static class DataEntity {

		private String provice_id;
		private String provice_name;

		public String getProvice_id() {
			return provice_id;
		}

		public String getProvice_name() {
			return provice_name;
		}
	}
}
