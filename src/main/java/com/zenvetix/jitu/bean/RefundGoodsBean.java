/*
 * Holds a page of refund records with a last-page value, a result code and a message. Each record
 * carries refund and order identifiers, a status, a money amount, a photo, a name and a list of
 * norms entries. The nested types are non-static inner classes, so a Norms_valueEntity needs a
 * DataEntity, which in turn needs a RefundGoodsBean. All values are text, setters store references
 * unchanged, and fields stay null until set.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class RefundGoodsBean {

    /**
     * getData returns this same instance that setData stored, which may be null or empty.
     */
    private List<DataEntity> data;
    /**
     * Text, so comparing it with a page number needs the caller to parse it.
     */
    private String lastPage;
    private String resCode;
    private String resMsg;
    public List<DataEntity> getData() {
        return data;
    }
    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public String getLastPage() {
        return lastPage;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    /**
     * Creating one needs an outer bean, as in refundGoodsBean.new DataEntity().
     */
    public class DataEntity {
        private String refundId;
        private String orderSn;
        private String refundSn;
        private String refundStatus;
        private String photo;
        private String name;
        /**
         * The field and its accessors keep the underscore spelling, setNorms_value and
         * getNorms_value, and the three names match each other exactly.
         */
        private List<Norms_valueEntity> norms_value;
        /**
         * The money amount is text, so sums or number formatting need it parsed first.
         */
        private String refundMoney;

        public void setRefundId(String refundId) {
            this.refundId = refundId;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public void setRefundSn(String refundSn) {
            this.refundSn = refundSn;
        }

        public void setRefundStatus(String refundStatus) {
            this.refundStatus = refundStatus;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNorms_value(List<Norms_valueEntity> norms_value) {
            this.norms_value = norms_value;
        }

        public void setRefundMoney(String refundMoney) {
            this.refundMoney = refundMoney;
        }

        public String getRefundId() {
            return refundId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getRefundSn() {
            return refundSn;
        }

        public String getRefundStatus() {
            return refundStatus;
        }

        public String getPhoto() {
            return photo;
        }

        public String getName() {
            return name;
        }

        public List<Norms_valueEntity> getNorms_value() {
            return norms_value;
        }

        public String getRefundMoney() {
            return refundMoney;
        }

        /**
         * Also inner, so it is built from a DataEntity, as in dataEntity.new Norms_valueEntity().
         */
        public class Norms_valueEntity {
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
