/*
 * Holds one product entry with all twelve data fields typed as String, including the two flags and
 * the price. It is Serializable with a fixed version id. Accessors store and return values exactly
 * as given, and toString renders every field into one line.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class GoodsList implements Serializable {

    /**
     * Fixed at 1L, so the stream version check does not change when fields are added. On reading,
     * fields missing from older data are left null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Documented as a number but held as text, as are Sold and GroupBuyingPrice.
     */
    private String GoodsPrice;// : (number型, 可选) - 商品价格,
    /**
     * Both flags are Strings, so getting a boolean means parsing. Boolean.parseBoolean yields true
     * only for "true" in any letter case, so "1" gives false.
     */
    private String IsGroupBuying;// : (boolean型, 可选) - 是否拼团,
    private String ID;
    private String EndTime;// : (date型, 可选) - 结束时间,
    private String StartTime;// : (date型, 可选) - 开始时间,
    private String GroupBuyingPrice;// : (string型, 可选) - 拼团原价,
    private String CoverPhoto;// : (string型, 可选) - 封面照片,
    private String GoodsType;// : (string型, 可选) - 商品类型,
    private String SalesPromotionReason;// : (string型, 可选) - 促销原因,
    private String Sold;// : (string型, 可选) - 已售数量,
    private String GoodsName;// : (string型, 可选) - 商品名称
    private String IsIsSalesPromotion;// : (string型, 可选) - 促销标记

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public String getIsGroupBuying() {
        return IsGroupBuying;
    }

    public void setIsGroupBuying(String isGroupBuying) {
        IsGroupBuying = isGroupBuying;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getGroupBuyingPrice() {
        return GroupBuyingPrice;
    }

    public void setGroupBuyingPrice(String groupBuyingPrice) {
        GroupBuyingPrice = groupBuyingPrice;
    }

    public String getCoverPhoto() {
        return CoverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        CoverPhoto = coverPhoto;
    }

    public String getGoodsType() {
        return GoodsType;
    }

    public void setGoodsType(String goodsType) {
        GoodsType = goodsType;
    }

    public String getSalesPromotionReason() {
        return SalesPromotionReason;
    }

    public void setSalesPromotionReason(String salesPromotionReason) {
        SalesPromotionReason = salesPromotionReason;
    }

    public String getSold() {
        return Sold;
    }

    public void setSold(String sold) {
        Sold = sold;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getIsIsSalesPromotion() {
        return IsIsSalesPromotion;
    }

    public void setIsIsSalesPromotion(String isIsSalesPromotion) {
        IsIsSalesPromotion = isIsSalesPromotion;
    }

    /**
     * Concatenates all twelve fields in declaration order, and a null field prints as the text
     * null. A bean with only GoodsName set to Tea yields "GoodsList [GoodsPrice=null,
     * IsGroupBuying=null, ..., GoodsName=Tea, IsIsSalesPromotion=null]".
     */
    @Override
    public String toString() {
        return "GoodsList [GoodsPrice=" + GoodsPrice + ", IsGroupBuying="
                + IsGroupBuying + ", ID=" + ID + ", EndTime=" + EndTime
                + ", StartTime=" + StartTime + ", GroupBuyingPrice="
                + GroupBuyingPrice + ", CoverPhoto=" + CoverPhoto
                + ", GoodsType=" + GoodsType + ", SalesPromotionReason="
                + SalesPromotionReason + ", Sold=" + Sold
                + ", GoodsName=" + GoodsName + ", IsIsSalesPromotion="
                + IsIsSalesPromotion + "]";
    }


}
