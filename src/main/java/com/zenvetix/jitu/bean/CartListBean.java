/*
 * Models a cart list response as a result code, a result message and a list of cart lines. Each
 * line has id, number and price strings and one nested goods record with its own id, name, prices,
 * photo and an untyped norms list. Fields are private, are written and read through plain
 * accessors, and are never validated.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class CartListBean {

	private String resCode;
	private String resMsg;
	/**
	 * The list reference is kept exactly as passed in, with no defensive copy; an empty list and a
	 * null one are both returned unchanged.
	 */
	private List<CartListEntity> cartList;

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public void setCartList(List<CartListEntity> cartList) {
		this.cartList = cartList;
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public List<CartListEntity> getCartList() {
		return cartList;
	}

	public static class CartListEntity {

		private String id;
		/**
		 * Stored as strings rather than numbers, so a value such as "2" must be parsed before it
		 * is used in any sum or total.
		 */
		private String number;
		private String price;
		/**
		 * A single nested goods object per line. It is null if never set, so callers reading goods
		 * fields should check it first.
		 */
		private GoodsEntity goods;

		public void setId(String id) {
			this.id = id;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setGoods(GoodsEntity goods) {
			this.goods = goods;
		}

		public String getId() {
			return id;
		}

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

			private String id;
			private String name;
			private String marketPrice;
			private String price;
			private String photo;
			/**
			 * Declared List<?>, so the bean puts no bound on the element type; consumers must cast
			 * each element and cannot insert anything but null.
			 */
			private List<?> normsList;

			public void setId(String id) {
				this.id = id;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setMarketPrice(String marketPrice) {
				this.marketPrice = marketPrice;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public void setPhoto(String photo) {
				this.photo = photo;
			}

			public void setNormsList(List<?> normsList) {
				this.normsList = normsList;
			}

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public String getMarketPrice() {
				return marketPrice;
			}

			public String getPrice() {
				return price;
			}

			public String getPhoto() {
				return photo;
			}

			public List<?> getNormsList() {
				return normsList;
			}
		}
	}
}
