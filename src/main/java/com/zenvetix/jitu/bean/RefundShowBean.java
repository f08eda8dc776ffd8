/*
 * Holds one data object with photo, name, maxNum and price strings, a list of name-value reasons
 * and a list of unspecified element type.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class RefundShowBean {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {

		private String photo;
		private String name;
		private String maxNum;
		private String price;
		private List<ReasonEntity> reason;
		/**
		 * normsValue is List<?>, so its elements come out as Object and must be cast by whoever
		 * reads them.
		 */
		private List<?> normsValue;

		public String getPhoto() {
			return photo;
		}

		public String getName() {
			return name;
		}

		public String getMaxNum() {
			return maxNum;
		}

		public String getPrice() {
			return price;
		}

		public List<ReasonEntity> getReason() {
			return reason;
		}

		public List<?> getNormsValue() {
			return normsValue;
		}

		public static class ReasonEntity {

			private String name;
			private String value;

			public String getName() {
				return name;
			}

			public String getValue() {
				return value;
			}
		}
	}
}
