/*
 * Nests three levels: pay and goods prices at the top, a list of lines with number and price, and
 * per line a goods entry with name, photo and name-value pairs.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class ClearBean {

	/**
	 * Prices and counts are strings here, so any sum or comparison needs them parsed first.
	 */
	private String payPrice;
	private String goodsPrice;
	private List<GoodsListEntity> goodsList;

	public String getPayPrice() {
		return payPrice;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public List<GoodsListEntity> getGoodsList() {
		return goodsList;
	}

	public static class GoodsListEntity {

		private String number;
		private String price;
		private GoodsEntity goods;

		public String getNumber() {
			return number;
		}

		public String getPrice() {
			return price;
		}

		public GoodsEntity getGoods() {
			return goods;
		}

		public static class GoodsEntity {

			private String name;
			private String photo;
			private List<NormsListEntity> normsList;

			public String getName() {
				return name;
			}

			public String getPhoto() {
				return photo;
			}

			public List<NormsListEntity> getNormsList() {
				return normsList;
			}

			/**
			 * Each NormsListEntity is one name and value pair listed under a goods entry.
			 */
			public static class NormsListEntity {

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
}
