/*
 * Describes one goods item under a resCode and resMsg: id, name, prices, isCollect and content as
 * strings, plus a photo list, a list of name-value attributes and a NormsBean of two lists.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class GoodsDetailsBean {

	private String resCode;
	private String resMsg;
	private GoodsBean goods;

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public GoodsBean getGoods() {
		return goods;
	}

	public static class GoodsBean {

		private String goods_id;
		private String name;
		private String price;
		private String marketPrice;
		private String isCollect;
		private String content;
		private List<PhotoBean> photo;
		private List<AttrBean> attr;
		/**
		 * norms is a single NormsBean object, unlike photo and attr, which are lists.
		 */
		private NormsBean norms;

		public String getGoods_id() {
			return goods_id;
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

		public String getIsCollect() {
			return isCollect;
		}

		public String getContent() {
			return content;
		}

		public List<PhotoBean> getPhoto() {
			return photo;
		}

		public List<AttrBean> getAttr() {
			return attr;
		}

		public NormsBean getNorms() {
			return norms;
		}

		/**
		 * A photo entry exposes just one field, middle.
		 */
		public static class PhotoBean {

			private String middle;

			public String getMiddle() {
				return middle;
			}
		}

		public static class AttrBean {

			private String name;
			private String value;

			public String getName() {
				return name;
			}

			public String getValue() {
				return value;
			}
		}

		/**
		 * norms_attr entries pair a goods_norms_link string with a goods_norms_price string;
		 * norms_value entries group values under a parent_name.
		 */
		public static class NormsBean {

			private List<NormsAttrBean> norms_attr;
			private List<NormsValueBean> norms_value;

			public List<NormsAttrBean> getNorms_attr() {
				return norms_attr;
			}

			public List<NormsValueBean> getNorms_value() {
				return norms_value;
			}

			public static class NormsAttrBean {

				private String goods_norms_link;
				private String goods_norms_price;

				public String getGoods_norms_link() {
					return goods_norms_link;
				}

				public String getGoods_norms_price() {
					return goods_norms_price;
				}
			}

			/**
			 * Each NormsValueBean names one group in parent_name and lists its choices, each a
			 * norms_value text with a norms_value_id.
			 */
			public static class NormsValueBean {

				private String parent_name;
				private List<valueBean> value;

				public String getParent_name() {
					return parent_name;
				}

				public List<valueBean> getValue() {
					return value;
				}

				/**
				 * valueBean keeps its lower-case name as declared, so references to it must use
				 * that exact spelling.
				 */
				public static class valueBean {

					private String norms_value;
					private String norms_value_id;

					public String getNorms_value() {
						return norms_value;
					}

					public String getNorms_value_id() {
						return norms_value_id;
					}
				}
			}
		}
	}
}
