/*
 * Carries a cart response: a result code and message plus a list of cart lines. Each line holds
 * its own id, number and price and nests one goods record. All state lives in private fields
 * behind setter/getter pairs that store values as given, without validation or copying.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class CartBean {

	private String resCode;
	private String resMsg;
	/**
	 * Null until setCartList is called; getCartList returns that same list object, so edits
	 * through either reference are shared.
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
		 * Number and price are held as text, so any arithmetic needs the caller to parse them and
		 * to handle empty or malformed strings.
		 */
		private String number;
		private String price;
		/**
		 * Each cart line holds one goods object. Its price can differ from the line's own price
		 * field, and nothing here ties the two together.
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
			 * The element type is left open as List<?>, so readers must cast each element
			 * themselves and cannot add anything but null through this reference.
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
