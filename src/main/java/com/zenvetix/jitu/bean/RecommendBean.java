/*
 * Holds a result code and a message plus a flat list of recommended entries. Each entry has a
 * name, url, photo, photo alt text, sales, description, price, market price and goods id. The
 * single nested type is static, so entries are created without a RecommendBean. Every value is
 * text and is stored and returned unchanged.
 */
package com.zenvetix.jitu.bean;

import java.util.List;

public class RecommendBean {
    private String resCode;
    private String resMsg;
    /**
     * Kept by reference and null until set; getGoodsList returns the very instance that was passed
     * in.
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

    public static class GoodsListEntity {
        private String name;
        private String url;
        private String photo;
        /**
         * Sales, price and marketPrice are all text. Comparing price with marketPrice needs both
         * parsed, and nothing here guarantees that either one is numeric.
         */
        private String sales;
        private String price;
        private String desc;
        private String photoAlt;
        private String marketPrice;
        private String goodsId;

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setPhotoAlt(String photoAlt) {
            this.photoAlt = photoAlt;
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

        public String getUrl() {
            return url;
        }

        public String getPhoto() {
            return photo;
        }

        public String getSales() {
            return sales;
        }

        public String getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }

        public String getPhotoAlt() {
            return photoAlt;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getGoodsId() {
            return goodsId;
        }
    }
}
