/*
 * Describes a store's detail page: three summary counts, whether the store is collected, and a
 * list of goods. Each Goods entry carries a name, type, two prices, a cover photo, a sold count, a
 * promotion reason, start and end times and two flags. Every accessor passes its value through
 * unchanged. Counts, prices and times are all Strings, so callers must parse them before doing
 * arithmetic or comparisons.
 */
package com.melbebex.wyy_ov.data.bean;

import java.util.List;

public class StoreDetailBean {

    /**
     * Total and the two counts below are text; a null or non-numeric value reaches the caller as
     * is.
     */
    private String Total;
    private String GroupBuyingCount;
    private String SalesPromotionCount;
    private List<Goods> GoodsList;
    /**
     * Read through isIsCollect and set through setIsCollect; false until set.
     */
    private boolean IsCollect;

    /**
     * A non-static inner class: each Goods holds a reference to its enclosing StoreDetailBean and
     * can only be built through one, as in detail.new Goods().
     */
    public class Goods {
        private String CoverPhoto;
        private String EndTime;
        private String GoodsName;
        /**
         * GoodsPrice and GroupBuyingPrice are stored side by side; nothing here decides which of
         * them applies.
         */
        private String GoodsPrice;
        private String GoodsType;
        private String GroupBuyingPrice;
        private String ID;
        private boolean IsGroupBuying;
        /**
         * Exposed through isIsIsSalesPromotion and setIsIsSalesPromotion; SalesPromotionReason is
         * stored separately, so it can be set while this flag is false.
         */
        private boolean IsIsSalesPromotion;
        private String SalesPromotionReason;
        private String Sold;
        /**
         * StartTime and EndTime are plain strings; no format is checked here, and nothing checks
         * that one comes before the other.
         */
        private String StartTime;

        public String getCoverPhoto() {
            return CoverPhoto;
        }

        public void setCoverPhoto(String coverPhoto) {
            CoverPhoto = coverPhoto;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String goodsName) {
            GoodsName = goodsName;
        }

        public String getGoodsType() {
            return GoodsType;
        }

        public void setGoodsType(String goodstype) {
            GoodsType = goodstype;
        }

        public boolean isIsGroupBuying() {
            return IsGroupBuying;
        }

        public void setIsGroupBuying(boolean isGroupBuing) {
            IsGroupBuying = isGroupBuing;
        }

        public boolean isIsIsSalesPromotion() {
            return IsIsSalesPromotion;
        }

        public void setIsIsSalesPromotion(boolean isSales) {
            IsIsSalesPromotion = isSales;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public String getGoodsPrice() {
            return GoodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            GoodsPrice = goodsPrice;
        }

        public String getGroupBuyingPrice() {
            return GroupBuyingPrice;
        }

        public void setGroupBuyingPrice(String groupBuyingPrice) {
            GroupBuyingPrice = groupBuyingPrice;
        }

        public String getSalesPromotionReason() {
            return SalesPromotionReason;
        }

        public void setSalesPromotionReason(String salesPromotionReason) {
            SalesPromotionReason = salesPromotionReason;
        }

        public String getID() {
            return ID;
        }

        public void setID(String id) {
            ID = id;
        }

        public String getSold() {
            return Sold;
        }

        public void setSold(String sold) {
            Sold = sold;
        }
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getGroupBuyingCount() {
        return GroupBuyingCount;
    }

    public void setGroupBuyingCount(String groupBuyingCount) {
        GroupBuyingCount = groupBuyingCount;
    }

    public String getSalesPromotionCount() {
        return SalesPromotionCount;
    }

    public void setSalesPromotionCount(String salesPromotionCount) {
        SalesPromotionCount = salesPromotionCount;
    }

    public boolean isIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(boolean isCollect) {
        IsCollect = isCollect;
    }

    public List<Goods> getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        GoodsList = goodsList;
    }
}
