/*
 * Holds an invoice list response: a result code, a result message and a list of invoice entries.
 * Each entry has an id, a type, a payee and an invoice type, all kept as strings through plain
 * setter/getter pairs.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class GetInvoiceBean {

	private String resCode;
	private String resMsg;
	/**
	 * Kept by reference and null until set; an empty list and a missing one are both passed
	 * through unchanged.
	 */
	private List<InvoiceListEntity> invoiceList;

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public void setInvoiceList(List<InvoiceListEntity> invoiceList) {
		this.invoiceList = invoiceList;
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public List<InvoiceListEntity> getInvoiceList() {
		return invoiceList;
	}

	public static class InvoiceListEntity {

		private String id;
		/**
		 * type and invoiceType are two separate string fields, and nothing here links or checks
		 * one against the other.
		 */
		private String type;
		private String invoicePayee;
		private String invoiceType;

		public void setId(String id) {
			this.id = id;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setInvoicePayee(String invoicePayee) {
			this.invoicePayee = invoicePayee;
		}

		public void setInvoiceType(String invoiceType) {
			this.invoiceType = invoiceType;
		}

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getInvoicePayee() {
			return invoicePayee;
		}

		public String getInvoiceType() {
			return invoiceType;
		}
	}
}
