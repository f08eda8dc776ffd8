/*
 * Holds a home banner response: a result code, a message and a list of banner entries. Each entry
 * carries display and link strings: a colour, a link id and point, a name, a photo, a url and its
 * type. Every field is a string set and read through plain accessors, with no validation.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class HomebannerBean {

	private String resCode;
	private String resMsg;
	/**
	 * Null until set; the list passed in is the one returned, with the same order and the same
	 * elements.
	 */
	private List<BannerListEntity> bannerList;

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public void setBannerList(List<BannerListEntity> bannerList) {
		this.bannerList = bannerList;
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public List<BannerListEntity> getBannerList() {
		return bannerList;
	}

	public static class BannerListEntity {

		private String bdColor;
		private String linkId;
		private String linkPoint;
		private String name;
		/**
		 * Unlike the other fields this one is public, so code can read or write photo directly as
		 * well as through setPhoto and getPhoto. Both routes touch the same value.
		 */
		public String photo;
		private String url;
		/**
		 * urlType is a free string, and nothing here checks it against url.
		 */
		private String urlType;

		public void setBdColor(String bdColor) {
			this.bdColor = bdColor;
		}

		public void setLinkId(String linkId) {
			this.linkId = linkId;
		}

		public void setLinkPoint(String linkPoint) {
			this.linkPoint = linkPoint;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setUrlType(String urlType) {
			this.urlType = urlType;
		}

		public String getBdColor() {
			return bdColor;
		}

		public String getLinkId() {
			return linkId;
		}

		public String getLinkPoint() {
			return linkPoint;
		}

		public String getName() {
			return name;
		}

		public String getPhoto() {
			return photo;
		}

		public String getUrl() {
			return url;
		}

		public String getUrlType() {
			return urlType;
		}
	}
}
