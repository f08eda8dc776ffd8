/*
 * Holds a result code and a message plus a list of groups. Each group has a feat value, a feat
 * name, a photo and its own list of goods. Both nested types are static, so they are created with
 * plain new and keep no reference to an outer instance. All values are text, with no parsing,
 * defaults or checks, and lists are stored and returned by reference.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class PositionBean {
    private String resCode;
    private String resMsg;
    /**
     * Null until setGoodsList runs; getGoodsList returns this same list, so a change made by any
     * holder is seen by all of them.
     */
    private List<GoodsListEntity> goodsList;

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public void setGoodsList(List<GoodsListEntity> goodsList) {
        this.goodsList = goodsList;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public List<GoodsListEntity> getGoodsList() {
        return goodsList;
    }

    /**
     * Static nested class, so new PositionBean.GoodsListEntity() works without a PositionBean,
     * unlike the inner classes in OrderListBean.
     */
    public static class GoodsListEntity {
        private String feat;
        private String featName;
        private String photo;
        /**
         * The goods for this one group. A null list and an empty list are different cases here,
         * and callers have to handle both.
         */
        private List<GoodsEntity> goods;

        public void setFeat(String feat) {
            this.feat = feat;
        }

        public void setFeatName(String featName) {
            this.featName = featName;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setGoods(List<GoodsEntity> goods) {
            this.goods = goods;
        }

        public String getFeat() {
            return feat;
        }

        public String getFeatName() {
            return featName;
        }

        public String getPhoto() {
            return photo;
        }

        public List<GoodsEntity> getGoods() {
            return goods;
        }

        /**
         * Also static, so an entry can be built on its own and attached through setGoods.
         */
        public static class GoodsEntity {
            private String name;
            private String photo;
            /**
             * The stock count is text, so a check such as stock greater than zero needs parsing
             * first. A non-numeric value only fails at that parse, not when it is set here.
             */
            private String stockNumber;
            private String price;
            private String marketPrice;
            private String goodsId;

            public void setName(String name) {
                this.name = name;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setStockNumber(String stockNumber) {
                this.stockNumber = stockNumber;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public String getStockNumber() {
                return stockNumber;
            }

            public String getPrice() {
                return price;
            }

            public String getMarketPrice() {
                return marketPrice;
            }

            public String getGoodsId() {
                return goodsId;
            }
        }
    }
}
