/*
 * Holds one order's detail response in a single object: identifiers and status, a set of btn
 * strings, time and amounts, the shipping choice, a receiving address, a store, invoice data and
 * the list of ordered goods, plus a result code and message. Nested static classes model the
 * receiving party, the store, the invoice and each goods line. Each goods line in turn holds a
 * typed list of norms entries. Every leaf value is a string, and the bean only stores and returns
 * what it is given, with no validation or cross-field checks.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class OrderDetailBean {

	/**
	 * id and orderSn are two separate identifiers, both kept as text.
	 */
	private String id;
	private String orderSn;
	private String statusName;
	/**
	 * Each btn field is an independent string. The bean attaches no meaning to their values, so
	 * any reading of them is left to callers.
	 */
	private String btnPay;
	private String btnCancel;
	private String btnReceipt;
	private String btnDel;
	private String btnShow;
	private String btnReturns;
	/**
	 * addTime is kept as raw text; no date parsing or time zone handling happens here.
	 */
	private String addTime;
	/**
	 * price, couponPrice and integralPrice are strings, so any total or discount must be parsed by
	 * the caller, and nothing here checks that they add up.
	 */
	private String price;
	private String couponPrice;
	private String integralPrice;
	private String postscript;
	/**
	 * shippingType is free text. receiving and stores sit side by side, and neither is required or
	 * cleared because of its value.
	 */
	private String shippingType;
	private ReceivingEntity receiving;
	private StoresEntity stores;
	/**
	 * needsInvoice and invoice are independent: the invoice object may be set or null whatever
	 * needsInvoice holds.
	 */
	private String needsInvoice;
	private InvoiceEntity invoice;
	private String resCode;
	private String resMsg;
	/**
	 * Stored by reference and null until set; the order of lines is whatever order the list was
	 * given in.
	 */
	private List<GoodsEntity> goods;

	public void setId(String id) {
		this.id = id;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setBtnPay(String btnPay) {
		this.btnPay = btnPay;
	}

	public void setBtnCancel(String btnCancel) {
		this.btnCancel = btnCancel;
	}

	public void setBtnReceipt(String btnReceipt) {
		this.btnReceipt = btnReceipt;
	}

	public void setBtnDel(String btnDel) {
		this.btnDel = btnDel;
	}

	public void setBtnShow(String btnShow) {
		this.btnShow = btnShow;
	}

	public void setBtnReturns(String btnReturns) {
		this.btnReturns = btnReturns;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}

	public void setIntegralPrice(String integralPrice) {
		this.integralPrice = integralPrice;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public void setShippingType(String shippingType) {
		this.shippingType = shippingType;
	}

	public void setReceiving(ReceivingEntity receiving) {
		this.receiving = receiving;
	}

	public void setStores(StoresEntity stores) {
		this.stores = stores;
	}

	public void setNeedsInvoice(String needsInvoice) {
		this.needsInvoice = needsInvoice;
	}

	public void setInvoice(InvoiceEntity invoice) {
		this.invoice = invoice;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public void setGoods(List<GoodsEntity> goods) {
		this.goods = goods;
	}

	public String getId() {
		return id;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getBtnPay() {
		return btnPay;
	}

	public String getBtnCancel() {
		return btnCancel;
	}

	public String getBtnReceipt() {
		return btnReceipt;
	}

	public String getBtnDel() {
		return btnDel;
	}

	public String getBtnShow() {
		return btnShow;
	}

	public String getBtnReturns() {
		return btnReturns;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getPrice() {
		return price;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public String getIntegralPrice() {
		return integralPrice;
	}

	public String getPostscript() {
		return postscript;
	}

	public String getShippingType() {
		return shippingType;
	}

	public ReceivingEntity getReceiving() {
		return receiving;
	}

	public StoresEntity getStores() {
		return stores;
	}

	public String getNeedsInvoice() {
		return needsInvoice;
	}

	public InvoiceEntity getInvoice() {
		return invoice;
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public List<GoodsEntity> getGoods() {
		return goods;
	}

	/**
	 * Receiving party contact and address, held as four strings; localtion keeps that spelling in
	 * its accessor names.
	 */
	public static class ReceivingEntity {

		private String username;
		private String mobile;
		private String localtion;
		private String address;

		public void setUsername(String username) {
			this.username = username;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setLocaltion(String localtion) {
			this.localtion = localtion;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getUsername() {
			return username;
		}

		public String getMobile() {
			return mobile;
		}

		public String getLocaltion() {
			return localtion;
		}

		public String getAddress() {
			return address;
		}
	}

	/**
	 * Nested store record with name, mobile, localtion, address and time strings. It is a separate
	 * type from GetStoresBean.StoresEntity, so code that uses both must qualify it as
	 * OrderDetailBean.StoresEntity.
	 */
	public static class StoresEntity {

		private String name;
		private String mobile;
		private String localtion;
		private String address;
		private String time;

		public void setName(String name) {
			this.name = name;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setLocaltion(String localtion) {
			this.localtion = localtion;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getName() {
			return name;
		}

		public String getMobile() {
			return mobile;
		}

		public String getLocaltion() {
			return localtion;
		}

		public String getAddress() {
			return address;
		}

		public String getTime() {
			return time;
		}
	}

	/**
	 * Invoice attached to the order, reduced to a type string and a payee string.
	 */
	public static class InvoiceEntity {

		private String type;
		private String invoicePayee;

		public void setType(String type) {
			this.type = type;
		}

		public void setInvoicePayee(String invoicePayee) {
			this.invoicePayee = invoicePayee;
		}

		public String getType() {
			return type;
		}

		public String getInvoicePayee() {
			return invoicePayee;
		}
	}

	/**
	 * One goods line of the order, carrying item data plus the per-line strings recId, number,
	 * isRefund and comment_status.
	 */
	public static class GoodsEntity {

		private String id;
		private String name;
		private String marketPrice;
		private String price;
		private String photo;
		/**
		 * recId is a separate field from id, so the two can hold different values for the same
		 * line.
		 */
		private String recId;
		private String number;
		/**
		 * isRefund is a string, not a boolean, so callers compare its text themselves.
		 */
		private String isRefund;
		/**
		 * The underscore carries into the accessors setComment_status and getComment_status, so
		 * renaming the field without renaming them would split the property name.
		 */
		private String comment_status;
		/**
		 * Typed as List<NormsListEntity>, so elements come back as NormsListEntity without
		 * casting; the list is null until set.
		 */
		private List<NormsListEntity> normsList;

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

		public void setRecId(String recId) {
			this.recId = recId;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public void setIsRefund(String isRefund) {
			this.isRefund = isRefund;
		}

		public void setComment_status(String comment_status) {
			this.comment_status = comment_status;
		}

		public void setNormsList(List<NormsListEntity> normsList) {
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

		public String getRecId() {
			return recId;
		}

		public String getNumber() {
			return number;
		}

		public String getIsRefund() {
			return isRefund;
		}

		public String getComment_status() {
			return comment_status;
		}

		public List<NormsListEntity> getNormsList() {
			return normsList;
		}

		/**
		 * One norms entry with id, name, value and photo strings. Entries are kept in the order
		 * given, and duplicates are not removed.
		 */
		public static class NormsListEntity {

			private String id;
			private String name;
			private String value;
			private String photo;

			public void setId(String id) {
				this.id = id;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setValue(String value) {
				this.value = value;
			}

			public void setPhoto(String photo) {
				this.photo = photo;
			}

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public String getValue() {
				return value;
			}

			public String getPhoto() {
				return photo;
			}
		}
	}
}
