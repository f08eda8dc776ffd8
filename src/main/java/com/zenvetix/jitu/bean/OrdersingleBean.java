/*
 * Holds four text values (an order id, a pay flag, a result code and a message), each null until
 * set and returned unchanged, with no parsing or checks.
 */
package com.zenvetix.jitu.bean;

public class OrdersingleBean {

    private String orderId;
    /**
     * A flag held as text; nothing here converts it to a boolean.
     */
    private String isPay;
    private String resCode;
    private String resMsg;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }
}
