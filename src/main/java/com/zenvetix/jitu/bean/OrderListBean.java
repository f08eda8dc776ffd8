/*
 * Holds a page of order records as plain mutable state, along with a result code, a message and a
 * last-page value. Each order record carries its own list of goods, so the data nests three levels
 * deep: OrderListBean, then OrderListEntity, then GoodsEntity. Every value is stored as text.
 * Nothing here parses, checks or defaults a field, so each field stays null until its setter runs,
 * and each getter returns exactly what was set.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class OrderListBean {
    /**
     * The list reference is kept as given and not copied, so any change made through another
     * holder of the same list shows up in getOrderList.
     */
    private List<OrderListEntity> orderList;
    /**
     * Kept as text, so any page arithmetic or comparison needs the caller to parse it first.
     */
    private String lastPage;
    private String resCode;
    private String resMsg;

    public void setOrderList(List<OrderListEntity> orderList) {
        this.orderList = orderList;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    /**
     * Returns the same list instance that setOrderList stored, which may be null or empty; code
     * that iterates over it has to handle both cases.
     */
    public List<OrderListEntity> getOrderList() {
        return orderList;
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
     * A non-static inner class, so creating one needs an enclosing bean, as in bean.new
     * OrderListEntity(). Each instance keeps a reference to that outer bean.
     */
    public class OrderListEntity {
        private String id;
        private String addTime;
        private String orderSn;
        private String statusName;
        /**
         * The price is text, so totals or comparisons need it parsed first; a value such as
         * "12.50" is never checked here.
         */
        private String price;
        /**
         * The btn fields are independent strings with no rule linking them, and this class never
         * interprets their values.
         */
        private String btnCancel;
        private String btnShow;
        private String btnPay;
        private String btnDel;
        private String btnReceipt;
        private String btnReturns;
        /**
         * The goods of this one order, stored by reference and null until setGoods runs.
         */
        private List<GoodsEntity> goods;

        public void setId(String id) {
            this.id = id;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setBtnCancel(String btnCancel) {
            this.btnCancel = btnCancel;
        }

        public void setBtnShow(String btnShow) {
            this.btnShow = btnShow;
        }

        public void setBtnPay(String btnPay) {
            this.btnPay = btnPay;
        }

        public void setBtnDel(String btnDel) {
            this.btnDel = btnDel;
        }

        public void setBtnReceipt(String btnReceipt) {
            this.btnReceipt = btnReceipt;
        }

        public void setBtnReturns(String btnReturns) {
            this.btnReturns = btnReturns;
        }

        public void setGoods(List<GoodsEntity> goods) {
            this.goods = goods;
        }

        public String getId() {
            return id;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getPrice() {
            return price;
        }

        public String getBtnCancel() {
            return btnCancel;
        }

        public String getBtnShow() {
            return btnShow;
        }

        public String getBtnPay() {
            return btnPay;
        }

        public String getBtnDel() {
            return btnDel;
        }

        public String getBtnReceipt() {
            return btnReceipt;
        }

        public String getBtnReturns() {
            return btnReturns;
        }

        public List<GoodsEntity> getGoods() {
            return goods;
        }

        /**
         * Also non-static, so it needs an OrderListEntity instance, which in turn needs an
         * OrderListBean, as in entity.new GoodsEntity().
         */
        public class GoodsEntity {
            private String id;
            private String marketPrice;
            private String price;
            private String name;
            private String number;
            private String photo;
            /**
             * Uses snake_case where the other fields use camelCase, and its accessors match that
             * spelling exactly as setComment_status and getComment_status.
             */
            private String comment_status;

            public void setId(String id) {
                this.id = id;
            }

            public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setComment_status(String comment_status) {
                this.comment_status = comment_status;
            }

            public String getId() {
                return id;
            }

            public String getMarketPrice() {
                return marketPrice;
            }

            public String getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }

            public String getPhoto() {
                return photo;
            }

            public String getComment_status() {
                return comment_status;
            }
        }
    }
}
