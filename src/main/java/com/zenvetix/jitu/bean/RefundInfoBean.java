/*
 * Holds one refund's details under a result code and a message. The details sit in a single info
 * object rather than a list, with amounts, counts, identifiers, times, status, reasons,
 * description and mark all held as text. The info object also carries a list of action entries,
 * each a remark with a time, and a list of norms entries. The nested types are inner classes, so
 * each needs an instance of its enclosing type before it can be created. Nothing is parsed,
 * defaulted or checked, fields stay null until set, and lists are shared by reference.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class RefundInfoBean {
    private String resCode;
    private String resMsg;
    /**
     * A single object, not a list, and null until setInfo runs; a chained call such as
     * getInfo().getName() throws NullPointerException in that case.
     */
    private InfoEntity info;

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Created from the outer bean, as in refundInfoBean.new InfoEntity().
     */
    public class InfoEntity {
        private String refundMoney;
        private String refundSn;
        private String refundReasons;
        /**
         * A count held as text. Comparing it with a quantity needs Integer.parseInt, which throws
         * NumberFormatException on null or non-numeric input.
         */
        private String refundNum;
        private String orderSn;
        private String photo;
        /**
         * payTime and refundTime are plain strings with no format enforced, so ordering or
         * formatting them requires the caller to parse them.
         */
        private String payTime;
        private String refundTime;
        private String refundStatus;
        private String description;
        private String refundMark;
        private String name;
        /**
         * Keeps whatever order the setter was given, since nothing here sorts the entries.
         */
        private List<ActionEntity> action;
        private List<NormsValueEntity> normsValue;
        /**
         * Separate from refundStatus; the two values are neither linked nor checked against each
         * other.
         */
        private String shippingStatus;

        public void setRefundMoney(String refundMoney) {
            this.refundMoney = refundMoney;
        }

        public void setRefundSn(String refundSn) {
            this.refundSn = refundSn;
        }

        public void setRefundReasons(String refundReasons) {
            this.refundReasons = refundReasons;
        }

        public void setRefundNum(String refundNum) {
            this.refundNum = refundNum;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public void setRefundTime(String refundTime) {
            this.refundTime = refundTime;
        }

        public void setRefundStatus(String refundStatus) {
            this.refundStatus = refundStatus;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRefundMark(String refundMark) {
            this.refundMark = refundMark;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAction(List<ActionEntity> action) {
            this.action = action;
        }

        public void setNormsValue(List<NormsValueEntity> normsValue) {
            this.normsValue = normsValue;
        }

        public void setShippingStatus(String shippingStatus) {
            this.shippingStatus = shippingStatus;
        }

        public String getRefundMoney() {
            return refundMoney;
        }

        public String getRefundSn() {
            return refundSn;
        }

        public String getRefundReasons() {
            return refundReasons;
        }

        public String getRefundNum() {
            return refundNum;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public String getRefundStatus() {
            return refundStatus;
        }

        public String getDescription() {
            return description;
        }

        public String getRefundMark() {
            return refundMark;
        }

        public String getName() {
            return name;
        }

        public List<ActionEntity> getAction() {
            return action;
        }

        public List<NormsValueEntity> getNormsValue() {
            return normsValue;
        }

        public String getShippingStatus() {
            return shippingStatus;
        }

        /**
         * Built from an InfoEntity, as in infoEntity.new ActionEntity(). Its remark and time are
         * independent strings.
         */
        public class ActionEntity {
            private String frontRemark;
            private String addTime;

            public void setFrontRemark(String frontRemark) {
                this.frontRemark = frontRemark;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public String getFrontRemark() {
                return frontRemark;
            }

            public String getAddTime() {
                return addTime;
            }
        }
        public class NormsValueEntity {

        }
    }
}
