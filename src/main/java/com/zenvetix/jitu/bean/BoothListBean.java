/*
 * Holds a response made of a result code, a result message and a list of feature entries, each
 * carrying feat, featName and photo strings. Every member is a plain setter/getter pair with no
 * checks, so each field stays null until it is set.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class BoothListBean {

	private String resCode;
	private String resMsg;
	/**
	 * The list is stored and returned by reference with no copy, so changes made through either
	 * reference are shared, and null passes straight through.
	 */
	private List<FeatListEntity> featList;

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public void setFeatList(List<FeatListEntity> featList) {
		this.featList = featList;
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public List<FeatListEntity> getFeatList() {
		return featList;
	}

	/**
	 * Nested entry type with three string fields, none of them required.
	 */
	public static class FeatListEntity {

		private String feat;
		private String featName;
		private String photo;

		public void setFeat(String feat) {
			this.feat = feat;
		}

		public void setFeatName(String featName) {
			this.featName = featName;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public String getFeat() {
			return feat;
		}

		public String getFeatName() {
			return featName;
		}

		public String getPhoto() {
			return photo;
		}
	}
}
