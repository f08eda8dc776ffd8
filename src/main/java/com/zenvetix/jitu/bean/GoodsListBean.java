/*
 * One page of goods, each with goodsId, name, price, marketPrice and photo strings, plus a
 * lastPage string for paging.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class GoodsListBean {

	private List<DataEntity> data;
	private String lastPage;

	public List<DataEntity> getData() {
		return data;
	}

	public String getLastPage() {
		return lastPage;
	}

	public static class DataEntity {

		private String goodsId;
		private String name;
		private String price;
		/**
		 * price and marketPrice are both strings, so arithmetic on them needs parsing first.
		 */
		private String marketPrice;
		private String photo;

		public String getGoodsId() {
			return goodsId;
		}

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}

		public String getMarketPrice() {
			return marketPrice;
		}

		public String getPhoto() {
			return photo;
		}
	}
}
